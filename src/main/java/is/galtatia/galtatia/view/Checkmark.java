/*
 * Draws a white tick that grows and shrinks under animation. A single value, delta, runs from 0
 * (nothing drawn) to 1 (full tick): display animates it up and hide animates it down, both through
 * ObjectAnimator on the "delta" property, whose setter redraws the view. While delta is above
 * zero, draw builds the short leg first and then the long leg, in proportion to their lengths. The
 * leg lengths come from the measured size, so display must run after the view has been measured.
 */
package is.galtatia.galtatia.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import is.galtatia.galtatia.utilities.DeviceUtils;

public class Checkmark extends View {
    /**
     * Field initializers run after the View constructor, so getContext is usable here; the stroke
     * is 8 dp converted to pixels.
     */
    private float strokeWidth = DeviceUtils.pxFromDp(getContext(), 8);
    private float firstLegLength = 0;
    private float secondLegLength = 0;
    private Paint strokePaint;
    private float delta = 0;
    private ObjectAnimator activeAnimation;

    public Checkmark(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void display() {
        // The short leg takes 30% of the width and the long leg fills the rest of the height, less
        // half a stroke. Example: 100×100 px with an 8 px stroke gives legs of 30 and 66.
        firstLegLength = getMeasuredWidth() * 0.3f;
        secondLegLength = getMeasuredHeight() - firstLegLength - (strokeWidth / 2);

        if (activeAnimation != null) {
            activeAnimation.cancel();
        }
        // Starting from the current delta lets a reversal part-way through carry on from where the
        // tick stands rather than jumping.
        activeAnimation = ObjectAnimator.ofFloat(this, "delta", delta, 1);
        activeAnimation.setDuration(400);
        activeAnimation.setInterpolator(new DecelerateInterpolator());
        activeAnimation.start();
    }

    public void hide() {
        if (activeAnimation != null) {
            activeAnimation.cancel();
        }
        activeAnimation = ObjectAnimator.ofFloat(this, "delta", delta, 0);
        activeAnimation.setDuration(250);
        activeAnimation.setInterpolator(new DecelerateInterpolator());
        activeAnimation.start();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (delta > 0) {
            // The short leg's share of the total length, so both legs grow at the same speed per
            // pixel. With legs of 30 and 66 this is 30/96 ≈ 0.31.
            float largeTickThreshold = firstLegLength / (firstLegLength + secondLegLength);
            // The short leg grows while delta goes from 0 to the threshold, then stays full.
            float smallTickDelta = Math.min(delta / largeTickThreshold, 1);

            float offsetX = strokeWidth / 2;
            // The short leg runs down and right at 45°, so starting one leg-length above the
            // bottom, less half a stroke, makes it end half a stroke above the bottom edge.
            float offsetY = canvas.getHeight() - firstLegLength - strokeWidth / 2;

            float l1 = smallTickDelta * firstLegLength;
            Path path = new Path();
            path.moveTo(offsetX, offsetY);
            path.lineTo(offsetX + l1, offsetY + l1);

            if (delta > largeTickThreshold) {
                // The delta left over after the threshold is rescaled to 0..1. With a threshold of
                // 0.31, delta 0.655 gives 0.5, so half of the long leg is drawn.
                float largeTickDelta = Math.min((delta - largeTickThreshold) / (1.0f - largeTickThreshold), 1);
                float l2 = largeTickDelta * secondLegLength;
                // The long leg starts (strokeWidth / 3) × 2.1 = 0.7 stroke widths above the end of
                // the short leg; with an 8 px stroke that is 5.6 px.
                float factor = (strokeWidth / 3) * 2.1f;
                path.moveTo(offsetX + l1, offsetY + l1 - factor);
                // The long leg rises up and right at 45° from that raised point.
                path.lineTo(offsetX + l1 + l2, offsetY + l1 - l2 - factor);
            }

            canvas.drawPath(path, strokePaint);
        }
    }

    public float getDelta() {
        return delta;
    }

    /**
     * ObjectAnimator calls this setter on each frame; invalidate is what makes the animation
     * visible.
     */
    public void setDelta(float delta) {
        this.delta = delta;
        invalidate();
    }
}
