package is.galtatia.galtatia.transit;

import android.content.Context;
import android.widget.FrameLayout;

import is.galtatia.galtatia.R;

/**
 * Shown in place of the line list when the transit search fails.
 */
public class PublicTransportationErrorView extends FrameLayout {

    public PublicTransportationErrorView(Context context) {
        super(context);
        inflate(context, R.layout.public_transportation_error, this);
    }
}
