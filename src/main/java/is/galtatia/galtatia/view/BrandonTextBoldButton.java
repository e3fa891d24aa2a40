/*
 * Sets the button's typeface once, in the constructor, from FontUtils.
 */
package is.galtatia.galtatia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import is.galtatia.galtatia.utilities.FontUtils;

/**
 * Button in the bundled Brandon bold font.
 */
public class BrandonTextBoldButton extends Button {
    public BrandonTextBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor's preview skips the font lookup and shows the default typeface.
        if (!isInEditMode()) {
            setTypeface(FontUtils.getTypefaceForFont(context, FontUtils.BRANDON_TEXT_BOLD));
        }
    }
}
