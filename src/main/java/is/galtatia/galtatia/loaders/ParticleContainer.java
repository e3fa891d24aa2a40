package is.galtatia.galtatia.loaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the loader's particle fragment; the loader scales it in and out.
 */
public class ParticleContainer extends FrameLayout {
    public ParticleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
