/*
 * Builds an analogue clock face in code and turns drags on its two hands into an hour and minutes,
 * where hours 12 and above count as PM. setTime positions both hands from the stored time. Each
 * ClockHandImageView reports drags through moved, which reads the hand's rotation back into a
 * time, keeps the hour hand in step when the minute hand moves, and tells the ChangedTimeListener.
 * stoppedMoving snaps both hands back onto the stored time, and onMeasure resizes the hands on
 * every pass from the clock's smaller side.
 */
package is.galtatia.galtatia.alarms;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.utilities.DeviceUtils;
import is.galtatia.galtatia.utilities.ResourceUtils;

/**
 * Clock with draggable hour and minute hands and a sun/moon in the middle. Each hand starts at the
 * centre and turns about it; rotation 0 points at 3 o'clock.
 */
public class ClockLayout extends FrameLayout implements ClockHandImageView.PanListener {

    public interface ChangedTimeListener {
        void changedTo(int hour, int minutes);
    }

    public ImageView celestialBodyImageView;

    private ClockHandImageView hourHand;
    private ClockHandImageView minuteHand;
    private ChangedTimeListener changedTimeListener;
    private int hour;
    private int minutes;

    public ClockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hour hand is added first, so the minute hand's wrapper and the celestial body are
        // drawn over it and are offered touches before it where they overlap.
        hourHand = addHand(R.id.hour_hand, R.color.galtatiaOrange, 6);
        minuteHand = addHand(R.id.minute_hand, R.color.galtatiaWhite, 4);

        int bodySize = DeviceUtils.pxFromDp(context, 56);
        celestialBodyImageView = new ImageView(context);
        addView(celestialBodyImageView, new LayoutParams(bodySize, bodySize, Gravity.CENTER));
    }

    /**
     * A hand is a thin coloured line inside a taller touch strip, in a LinearLayout that spans the
     * clock.
     */
    private ClockHandImageView addHand(int id, int colorResource, int thicknessDp) {
        // Example: a 6 dp hand in a 40 dp strip gets (40 - 6) / 2 = 17 dp of padding above and
        // below, so colour fills only the middle 6 dp while the whole strip catches touches.
        int touchHeight = DeviceUtils.pxFromDp(getContext(), 40);
        int inset = (touchHeight - DeviceUtils.pxFromDp(getContext(), thicknessDp)) / 2;

        ClockHandImageView hand = new ClockHandImageView(getContext(), null);
        hand.setId(id);
        hand.setImageDrawable(new ColorDrawable(ResourceUtils.colorForResource(getContext(), colorResource)));
        hand.setScaleType(ImageView.ScaleType.FIT_XY);
        hand.setPadding(0, inset, 0, inset);
        // The pivot is the left end at mid-height, which sizeHand places at the clock's centre, so
        // rotation swings the hand around the centre.
        hand.setPivotX(0);
        hand.setPivotY(touchHeight / 2f);
        hand.setPanListener(this);

        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 is only a starting value; onMeasure sets the real length before layout.
        wrapper.addView(hand, new LinearLayout.LayoutParams(0, touchHeight));
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return hand;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 300 by 400 px clock gives radius 150, so the minute hand is 120 px and the
        // hour hand 82 px long.
        int radius = Math.min(width, MeasureSpec.getSize(heightMeasureSpec)) / 2;
        sizeHand(minuteHand, width, (int) (radius * 0.8f));
        sizeHand(hourHand, width, (int) (radius * 0.55f));
        // The parent is measured after sizeHand so the children pick up the new lengths and
        // margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void sizeHand(View hand, int width, int length) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hand.getLayoutParams();
        params.width = length;
        // Half the width as left margin puts the hand's left end, its pivot, at the horizontal
        // centre; the wrapper's vertical centring does the rest.
        params.leftMargin = width / 2;
    }

    public void setChangedTimeListener(ChangedTimeListener changedTimeListener) {
        this.changedTimeListener = changedTimeListener;
    }

    /**
     * This does not call the listener; only moved does, so times set in code are not reported
     * back.
     */
    public void setTime(int hour, int minutes) {
        this.hour = hour;
        this.minutes = minutes;
        updateHands();
    }

    public void setHour(int hour) {
        setTime(hour, minutes);
    }

    public void setMinutes(int minutes) {
        setTime(hour, minutes);
    }

    /**
     * The sun for AM, the moon for PM; animated swaps shrink the old body and grow the new one.
     */
    public void updateCelestialBodyForHour(final int hour, boolean animated) {
        // setTime does not call this, so the caller keeps the sun or moon in step with the hour.
        final int resource = hour >= 12 ? R.drawable.pm_celestial_body : R.drawable.am_celestial_body;
        if (!animated) {
            celestialBodyImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resource));
            return;
        }
        // Cancelling first makes a repeated call restart from the current scale instead of running
        // two animations on the body at once.
        celestialBodyImageView.animate().cancel();
        celestialBodyImageView.animate().scaleX(0).scaleY(0).setDuration(125).withEndAction(new Runnable() {
            @Override
            public void run() {
                celestialBodyImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resource));
                celestialBodyImageView.animate().scaleX(1).scaleY(1).setDuration(125).start();
            }
        }).start();
    }

    private void updateHands() {
        // Minutes turn 6 degrees each, and the hour hand turns 30 degrees per hour plus 0.5 per
        // minute; the -90 moves 12 o'clock to rotation -90. Example: 3:30 gives a minute hand at
        // 30 * 6 - 90 = 90 and an hour hand at 90 + 15 - 90 = 15.
        minuteHand.setRotation(minutes * 6 - 90);
        hourHand.setRotation((hour % 12) * 30 + minutes * 0.5f - 90);
    }

    /**
     * Degrees clockwise from 12 o'clock, 0 to 360.
     */
    private static float clockAngle(View hand) {
        // Adding 90 undoes the offset, and the double modulo brings negative rotations into range:
        // rotation -100 gives (-10 % 360 + 360) % 360 = 350.
        return ((hand.getRotation() + 90) % 360 + 360) % 360;
    }

    @Override
    public void moved(ClockHandImageView clockHand) {
        int newHour = hour;
        int newMinutes = minutes;

        if (clockHand == minuteHand) {
            // Rounds to the nearest minute; % 60 folds 359.9 degrees, which rounds to 60, back to
            // 0.
            newMinutes = Math.round(clockAngle(clockHand) / 6) % 60;
        } else {
            // Truncates rather than rounds, so any angle from 90 up to just under 120 degrees
            // reads as 3.
            int hour12 = (int) (clockAngle(clockHand) / 30) % 12;
            int previous12 = hour % 12;
            boolean pm = hour >= 12;
            // Passing 12 either way swaps AM and PM.
            if ((previous12 == 11 && hour12 == 0) || (previous12 == 0 && hour12 == 11)) {
                pm = !pm;
            }
            // Example: at hour 23, dragging past 12 gives hour12 0 and flips pm off, so newHour is
            // 0; dragging back gives 11 with pm on again, so 23.
            newHour = hour12 + (pm ? 12 : 0);
        }

        // Only a real change of value reaches the listener, so moving within the same minute or
        // hour sends nothing.
        if (newHour != hour || newMinutes != minutes) {
            hour = newHour;
            minutes = newMinutes;
            if (clockHand == minuteHand) {
                // The dragged minute hand stays where the finger put it until stoppedMoving, but
                // the hour hand follows the new minutes at once.
                hourHand.setRotation((hour % 12) * 30 + minutes * 0.5f - 90);
            }
            if (changedTimeListener != null) {
                changedTimeListener.changedTo(hour, minutes);
            }
        }
    }

    @Override
    public void stoppedMoving(ClockHandImageView clockHand) {
        // Snaps both hands onto the whole-minute and whole-hour positions the drag ended on.
        updateHands();
    }
}
