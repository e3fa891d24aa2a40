/*
 * Lets the user drag an image around like a clock hand. Each move turns the view to point from its
 * parent's center toward the finger, and an optional PanListener hears about every move and about
 * the end of the drag. The parent must be a LinearLayout, because the cast fails otherwise.
 */
package is.galtatia.galtatia.alarms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import is.galtatia.galtatia.utilities.MathUtils;

public class ClockHandImageView extends ImageView {

    private PanListener panListener;

    public ClockHandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getActionMasked();

        switch (action) {

            case MotionEvent.ACTION_MOVE: {

                // Raw coordinates are in screen space, while the center below comes from window
                // coordinates; the two match when the window starts at the screen's origin.
                float x = event.getRawX();
                float y = event.getRawY();

                int[] location = new int[2];

                LinearLayout wrapperView = (LinearLayout)getParent();

                wrapperView.getLocationInWindow(location);

                // Rotate the hand to point from the parent's center toward the touch
                int centerX = (int)(location[0] + (wrapperView.getWidth() / 2.0F));
                int centerY = (int)(location[1] + (wrapperView.getHeight() / 2.0F));

                // Screen y grows downward. A touch 100 px right of center gives 0 degrees, and one
                // 100 px below it gives 90.
                float degreeValue = (float)Math.toDegrees(Math.atan2(y - centerY, x - centerX));

                setRotation(MathUtils.clampBetween180(degreeValue));

                if (panListener != null) {

                    panListener.moved(this);
                }

                break;
            }

            // A cancel is handled like a lift, so the listener always hears that the drag ended.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                if (panListener != null) {

                    panListener.stoppedMoving(this);
                }

                break;
            }
        }

        // Returning true for every event, including the initial down, keeps the later move and up
        // events of the gesture coming to this view.
        return true;
    }

    public PanListener getPanListener() {
        return panListener;
    }

    public void setPanListener(PanListener panListener) {
        this.panListener = panListener;
    }

    public interface PanListener {

        void moved(ClockHandImageView clockHand);

        void stoppedMoving(ClockHandImageView clockHand);
    }
}
