/*
 * Builds the app's toolbar and, when the layout sets the showBackButton attribute to true, gives
 * it a white back arrow as the navigation icon. The attribute is read once, in the constructor, so
 * it cannot be changed later through this class.
 */
package is.galtatia.galtatia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.utilities.ResourceUtils;

public class GaltatiaToolbar extends Toolbar {


    public GaltatiaToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads only the attributes declared in the galtatia_toolbar styleable from the layout's
        // attribute set.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.galtatia_toolbar);

        if (attributes != null) {
            // When the attribute is absent, the default false leaves the navigation icon unset.
            boolean showBackButton = attributes.getBoolean(R.styleable.galtatia_toolbar_showBackButton, false);
            if (showBackButton) {
                Drawable backArrow = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_material);
                // SRC_ATOP paints the white color only where the arrow has pixels, so the arrow
                // keeps its shape and transparency while taking the new color.
                backArrow.setColorFilter(ResourceUtils.colorForResource(context, R.color.galtatiaWhite), PorterDuff.Mode.SRC_ATOP);
                setNavigationIcon(backArrow);
            }
        }

        attributes.recycle();
    }
}
