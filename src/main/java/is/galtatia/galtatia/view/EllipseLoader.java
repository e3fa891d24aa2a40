/*
 * Shows three dots in which one bright dot moves left, middle, right and back, as a loading
 * indicator for the SearchLoader contract. show fades the view in and starts rotateDot; each step
 * dims the previous dot to 0.4 alpha while brightening the next to 1 over 500 ms, and its end
 * listener starts the next step unless a cancel has been seen. finish and fail both go to stop,
 * which cancels the running step, fades the view out, runs the completion and removes the view
 * from its parent.
 */
package is.galtatia.galtatia.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.utilities.AnimationUtils;

public class EllipseLoader extends FrameLayout implements SearchLoader {
    /**
     * Fade in and fade out length, in milliseconds.
     */
    private static final int FADE_DURATION = 250;

    @Bind(R.id.left_dot)
    ImageView leftDot;

    @Bind(R.id.midle_dot)
    ImageView middleDot;

    @Bind(R.id.right_dot)
    ImageView rightDot;

    private int currentDotIndex = 0;
    private AnimatorSet currentAnimation;
    /**
     * Set when a step is cancelled; it stops the chain of rotateDot calls.
     */
    private boolean cancelled = false;

    /**
     * Chooses which layout init inflates: white or gray dots.
     */
    public enum Color {
        WHITE,
        GRAY
    }

    private Color color = Color.WHITE;

    public EllipseLoader(Context context) {
        super(context);
        init();
    }

    public EllipseLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only this constructor can choose GRAY. The field is assigned before init reads it, so the
     * gray layout is inflated.
     */
    public EllipseLoader(Context context, Color color) {
        super(context);
        this.color = color;
        init();
    }

    private void init() {
        View ellipse;
        if (color == Color.WHITE) ellipse = inflate(getContext(), R.layout.ellipse_loader, null);
        else ellipse = inflate(getContext(), R.layout.ellipse_loader_gray, null);
        addView(ellipse);
        // Fills leftDot, middleDot and rightDot from the inflated child.
        ButterKnife.bind(this, ellipse);
        // The view starts invisible; show fades it in.
        setAlpha(0);
    }

    private void rotateDot() {
        ImageView previousDot = null;
        ImageView nextDot = null;

        // Steps the bright dot 0→1→2→0: from index 0 the left dot dims, the middle one brightens
        // and the index becomes 1.
        if(currentDotIndex == 0) {
            previousDot = leftDot;
            nextDot = middleDot;
            currentDotIndex = 1;
        } else if (currentDotIndex == 1) {
            previousDot = middleDot;
            nextDot = rightDot;
            currentDotIndex = 2;
        } else if (currentDotIndex == 2) {
            previousDot = rightDot;
            nextDot = leftDot;
            currentDotIndex = 0;
        }

        // Each animator is given only an end value, so it animates from the dot's current alpha.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(previousDot, View.ALPHA, 0.4f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(nextDot, View.ALPHA, 1.0f);

        currentAnimation = new AnimatorSet();
        currentAnimation.play(fadeOut).with(fadeIn);
        currentAnimation.setDuration(500);
        currentAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Android calls onAnimationEnd after a cancel as well; because onAnimationCancel
                // has already set the flag, no further step starts.
                if(!cancelled) {
                    rotateDot();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        currentAnimation.start();
    }

    public void show() {
        AnimationUtils.fadeIn(this, FADE_DURATION, null);
        rotateDot();
    }

    @Override
    public void finish(GenericCompletion completion) {
        stop(completion);
    }

    @Override
    public void fail(String message, GenericCompletion completion) {
        stop(completion);
    }

    private void stop(GenericCompletion completion) {
        // currentAnimation is set only by rotateDot, so show must have been called before finish
        // or fail.
        currentAnimation.cancel();
        final GenericCompletion finalCompletion = completion;
        AnimationUtils.fadeOut(this, FADE_DURATION, new AnimationUtils.AnimationUtilsCompletionHandler() {
            @Override
            public void completed(boolean finished) {
                if (finalCompletion != null) {
                    finalCompletion.completed();
                }

                // The loader removes itself once the fade ends, after the completion has run.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(EllipseLoader.this);
                }
            }
        });
    }
}
