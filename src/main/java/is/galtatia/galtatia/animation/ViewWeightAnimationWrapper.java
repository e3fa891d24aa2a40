package is.galtatia.galtatia.animation;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Exposes the LinearLayout weight of a view as the "weight" property for ObjectAnimator.
 */
public class ViewWeightAnimationWrapper {

    private final View view;

    public ViewWeightAnimationWrapper(View view) {
        this.view = view;
    }

    public float getWeight() {
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).weight;
    }

    public void setWeight(float weight) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
        view.requestLayout();
    }
}
