/*
 * Adds a press animation to ImageButton by watching the raw touch stream before handing it on, so
 * listeners and click handling stay with the superclass.
 */
package is.galtatia.galtatia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import is.galtatia.galtatia.utilities.AnimationUtils;

/**
 * Image button that shrinks while pressed and bounces back on release; clicks work as usual.
 */
public class BounceButton extends ImageButton {
    public BounceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button gets no animation, though the event still reaches super.
        if (isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    AnimationUtils.press(this);
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP, so a touch taken over by a scrolling parent still
                // restores the button's size.
                case MotionEvent.ACTION_CANCEL:
                    AnimationUtils.depress(this);
                    break;
            }
        }
        // Always delegates, which keeps press state, click and accessibility handling intact.
        return super.onTouchEvent(event);
    }
}
