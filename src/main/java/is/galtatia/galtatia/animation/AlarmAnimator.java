/*
 * Wobbles a view like a ringing alarm. start() sets the pivot to the bottom centre and plays a
 * burst of rotation keyframes. Each burst's end listener schedules the next burst after 200 ms for
 * as long as animating stays true. stop() only clears that flag, so the running burst plays to its
 * end and no further burst follows. currentBurst ensures that after stop() and a quick start()
 * only the newest chain continues.
 */
package is.galtatia.galtatia.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import is.galtatia.galtatia.utilities.FloatUtils;

public class AlarmAnimator {

    private static final int FRAME_DURATION = 30;
    private static final int REPEAT_COUNT = 6;
    private static final int DELAY_BETWEEN_SETS = 200;
    private static final float ROTATION = 10.f;

    private boolean animating;
    private View view;
    /** The burst playing now; a burst from before a stop() and start() ends its own chain. */
    private ObjectAnimator currentBurst;

    public AlarmAnimator(View view) {
        this.view = view;
    }

    public void start() {
        if (!animating) {
            // The pivot uses measured sizes, so the view must already be measured; width/2 is
            // integer division.
            view.setPivotX(view.getMeasuredWidth() / 2);
            view.setPivotY(view.getMeasuredHeight());
            animating = true;
            // The one-cycle set of angles, in degrees, is handed to FloatUtils.createKeyframes
            // together with REPEAT_COUNT.
            float[] singleKeyframeSet = {0.f, -ROTATION, 0.f, ROTATION};
            startAlarmAnimation(0, FloatUtils.createKeyframes(singleKeyframeSet, REPEAT_COUNT));
        }
    }

    public void startAlarmAnimation(int startOffset, final float[] keyframeSet) {
        if (animating) {
            final ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", keyframeSet);
            currentBurst = anim;
            // Each keyframe gets 30 ms; for example, a 24-value array plays in 720 ms.
            anim.setDuration(keyframeSet.length * FRAME_DURATION);
            anim.setStartDelay(startOffset);
            anim.setInterpolator(new LinearInterpolator());
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ending without a restart when stopped, or when a newer burst has replaced
                    // this one, keeps an old chain from running next to a new one.
                    if (animating && currentBurst == anim) {
                        startAlarmAnimation(DELAY_BETWEEN_SETS, keyframeSet);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
        }
    }

    public void stop() {
        animating = false;
    }

}
