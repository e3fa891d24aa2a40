/*
 * Shows a loading overlay with a message over a half-scale particle scene of shuffled weather
 * conditions, and animates it in after an optional delay once the first layout has run. The caller
 * reports the outcome through finish or fail. The two flags taskFinished and animationFinished
 * make whichever comes last, the intro's end or the outcome, call hide. On failure with a message,
 * the text is swapped before the outro. When the outro ends, the fragment removes itself from the
 * activity's fragment manager and then calls the stored completion handler.
 */
package is.galtatia.galtatia.loaders;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.Condition;
import is.galtatia.galtatia.forecast.WeatherCondition;
import is.galtatia.galtatia.particles.WeatherParticleFragment;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.utilities.DeviceUtils;
import is.galtatia.galtatia.view.GenericCompletion;
import is.galtatia.galtatia.view.SearchLoader;

import java.util.Collections;
import java.util.List;

import static android.view.View.ALPHA;
import static android.view.View.SCALE_X;
import static android.view.View.SCALE_Y;
import static android.view.View.TRANSLATION_Y;

/**
 * A loading overlay showing a message above shuffled weather particles. It animates out
 * once both the intro animation and the bound task have finished.
 */
public class IndeterminateLoaderFragment extends Fragment implements SearchLoader {

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String MESSAGE_KEY = "message";
    private static final String DELAY_KEY = "delay";

    @Bind(R.id.message_text) TextView messageText;
    @Bind(R.id.galtatia) ImageView galtatiaImageView;
    @Bind(R.id.particle_container) ParticleContainer particleContainer;
    @Bind(R.id.overlay) FrameLayout overlay;

    /**
     * Set by finish or fail.
     */
    private boolean taskFinished = false;
    /**
     * Set when the intro AnimatorSet ends or is cancelled. hide runs once both flags are true.
     */
    private boolean animationFinished = false;
    /**
     * Stays null until finish or fail is called. A later call overwrites an earlier one.
     */
    private State endState;
    /**
     * Shown only when endState is FAILURE and this is non-null.
     */
    private String failureMessage;

    private WeatherParticleFragment particleFragment;
    /**
     * May be null. The outro checks it before calling it.
     */
    private GenericCompletion completionHandler;

    public enum State {
        SUCCESS,
        FAILURE
    }

    public static IndeterminateLoaderFragment newInstance(String message) {
        // Uses a delay of 0 ms, so the intro starts right after the first layout.
        return newInstance(message, 0);
    }

    /**
     * delay is in milliseconds and becomes the intro AnimatorSet's start delay.
     */
    public static IndeterminateLoaderFragment newInstance(String message, int delay) {
        Bundle args = new Bundle();
        args.putSerializable(MESSAGE_KEY, message);
        args.putInt(DELAY_KEY, delay);
        IndeterminateLoaderFragment fragment = new IndeterminateLoaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.indeterminate_loader, container, false);
        ButterKnife.bind(this, view);
        // Stays 0 when no arguments were set.
        int delay = 0;

        Bundle args = getArguments();
        if (args != null) {
            messageText.setText(args.getString(MESSAGE_KEY));
            delay = args.getInt(DELAY_KEY);
        }

        // The layout must declare a child fragment with id weather_fragment of type
        // WeatherParticleFragment, or the cast or the field access fails.
        particleFragment = ((WeatherParticleFragment) getChildFragmentManager().findFragmentById(R.id.weather_fragment));
        particleFragment.sceneScale = 0.5F;

        List<WeatherCondition> conditions = Condition.conditionsForCycleNoYellow();

        // shuffle reorders the list in place, so conditionsForCycleNoYellow must return a
        // modifiable list.
        Collections.shuffle(conditions);

        particleFragment.setConditions(conditions);

        // The intro is started on the first global layout so the views have been measured. If the
        // observer is no longer alive, it starts at once.
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            final int finalDelay = delay;
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so later layout passes do not restart the intro.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    startIntroAnimations(finalDelay);
                }
            });
        } else {
            startIntroAnimations(delay);
        }

        return view;
    }

    /**
     * Animates to fixed end values: container scale 1, overlay alpha 0.8, message scale and alpha
     * 1, and a 10dp slide. It starts from whatever values the layout gave these views.
     */
    private void startIntroAnimations(int delay) {
        Context context = getContext();

        // The container and the slide share a tension of 1, and the message uses
        // AnimationUtils.ENTRANCE_FRICTION.
        OvershootInterpolator particleContainerOvershoot = new OvershootInterpolator(1);
        OvershootInterpolator messageOvershoot = new OvershootInterpolator(AnimationUtils.ENTRANCE_FRICTION);

        ObjectAnimator scaleXParticleContainer = ObjectAnimator.ofFloat(particleContainer, SCALE_X, 1);
        scaleXParticleContainer.setDuration(500);
        scaleXParticleContainer.setInterpolator(particleContainerOvershoot);
        ObjectAnimator scaleYParticleContainer = ObjectAnimator.ofFloat(particleContainer, SCALE_Y, 1);
        scaleYParticleContainer.setDuration(500);
        scaleYParticleContainer.setInterpolator(particleContainerOvershoot);
        ObjectAnimator fadeInOverlay = ObjectAnimator.ofFloat(overlay, ALPHA, 0.8F);
        fadeInOverlay.setDuration(500);

        ObjectAnimator scaleXMessageText = ObjectAnimator.ofFloat(messageText, SCALE_X, 1.0F);
        scaleXMessageText.setDuration(AnimationUtils.DEFAULT_ANIMATE_IN_DURATION);
        scaleXMessageText.setInterpolator(messageOvershoot);
        ObjectAnimator scaleYMessageText = ObjectAnimator.ofFloat(messageText, SCALE_Y, 1.0F);
        scaleYMessageText.setDuration(AnimationUtils.DEFAULT_ANIMATE_IN_DURATION);
        scaleYMessageText.setInterpolator(messageOvershoot);
        ObjectAnimator fadeInMessageText = ObjectAnimator.ofFloat(messageText, ALPHA, 1.0F);
        fadeInMessageText.setDuration(AnimationUtils.DEFAULT_ANIMATE_IN_DURATION);

        // Moves the galtatia image down by 10dp, converted to pixels for this screen.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(galtatiaImageView, TRANSLATION_Y, DeviceUtils.pxFromDp(context, 10));
        slideIn.setInterpolator(particleContainerOvershoot);
        slideIn.setDuration(400);

        // Timeline after the start delay: the particle container and overlay run 0–500 ms, the
        // message 250–590 ms, and the galtatia slide 500–900 ms.
        AnimatorSet introAnimations = new AnimatorSet();
        introAnimations.setStartDelay(delay);
        introAnimations.play(scaleXParticleContainer).with(scaleYParticleContainer).with(fadeInOverlay);
        // after(scaleXParticleContainer) makes the slide begin only when the 500 ms container
        // scale has ended.
        introAnimations.play(slideIn).after(scaleXParticleContainer);
        // after(250) starts the message group 250 ms into the set, measured after the start delay.
        introAnimations.play(scaleXMessageText).with(scaleYMessageText).with(fadeInMessageText).after(250);

        // End and cancel are treated alike, so a cancelled intro still lets hide run once the task
        // has reported.
        introAnimations.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationFinished = true;
                if (taskFinished) {
                    hide();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationFinished = true;
                if (taskFinished) {
                    hide();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        introAnimations.start();
    }

    @Override
    public void fail(String failureMessage, GenericCompletion completionHandler) {
        endState = State.FAILURE;
        this.failureMessage = failureMessage;
        this.completionHandler = completionHandler;
        taskFinished = true;
        if (animationFinished) {
            hide();
        }
    }

    @Override
    public void finish(GenericCompletion completionHandler) {
        endState = State.SUCCESS;
        this.completionHandler = completionHandler;
        taskFinished = true;
        if (animationFinished) {
            hide();
        }
    }

    private void hide() {
         // With a failure message, the old text animates out, the new text is set and animated in,
         // and the outro then waits 500 ms. FAILURE with a null message behaves like SUCCESS.
         if (endState == State.FAILURE && failureMessage != null) {
             AnimationUtils.animateOut(messageText, new AnimationUtils.AnimationUtilsCompletionHandler() {
                 @Override
                 public void completed(boolean finished) {
                     messageText.setText(failureMessage);
                     AnimationUtils.animateIn(messageText, new AnimationUtils.AnimationUtilsCompletionHandler() {
                         @Override
                         public void completed(boolean finished) {
                             transitionOut(500);
                         }
                     });
                 }
             });
         } else {
             transitionOut(0);
         }
    }

    /**
     * In the outro, the container first grows to 1.1 over 250 ms while the galtatia slides out.
     * The container then shrinks to 0 over 150 ms, the overlay fades over 450 ms, and the message
     * shrinks and fades, all after the given start delay.
     */
    private void transitionOut(int delay) {
        ObjectAnimator scaleXParticleContainer = ObjectAnimator.ofFloat(particleContainer, SCALE_X, 1.1F);
        scaleXParticleContainer.setDuration(250);
        ObjectAnimator scaleYParticleContainer = ObjectAnimator.ofFloat(particleContainer, SCALE_Y, 1.1F);
        scaleYParticleContainer.setDuration(250);

        // Moves the galtatia down by its own height. The anticipate interpolator pulls it up
        // slightly first.
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(galtatiaImageView, TRANSLATION_Y, galtatiaImageView.getMeasuredHeight());
        slideOut.setInterpolator(new AnticipateInterpolator(1.75F));
        slideOut.setDuration(200);

        ObjectAnimator scaleOutXParticleContainer = ObjectAnimator.ofFloat(particleContainer, SCALE_X, 0);
        scaleOutXParticleContainer.setDuration(150);
        ObjectAnimator scaleOutYParticleContainer = ObjectAnimator.ofFloat(particleContainer, SCALE_Y, 0);
        scaleOutYParticleContainer.setDuration(150);
        ObjectAnimator fadeOutOverlay = ObjectAnimator.ofFloat(overlay, ALPHA, 0.0F);
        fadeOutOverlay.setDuration(450);

        ObjectAnimator scaleXMessageText = ObjectAnimator.ofFloat(messageText, SCALE_X, AnimationUtils.DEFAULT_STARTING_SCALE);
        scaleXMessageText.setDuration(AnimationUtils.DEFAULT_ANIMATE_OUT_DURATION);
        ObjectAnimator scaleYMessageText = ObjectAnimator.ofFloat(messageText, SCALE_Y, AnimationUtils.DEFAULT_STARTING_SCALE);
        scaleYMessageText.setDuration(AnimationUtils.DEFAULT_ANIMATE_OUT_DURATION);
        ObjectAnimator fadeOutMessageText = ObjectAnimator.ofFloat(messageText, ALPHA, 0.0F);
        fadeOutMessageText.setDuration(AnimationUtils.DEFAULT_ANIMATE_OUT_DURATION);

        AnimatorSet outroAnimations = new AnimatorSet();
        outroAnimations.setStartDelay(delay);
        outroAnimations.play(scaleXParticleContainer).with(scaleYParticleContainer).with(slideOut);
        // This whole group begins when the 250 ms grow step ends. For example, with a delay of 500
        // ms it starts 750 ms after the call.
        outroAnimations.play(scaleOutXParticleContainer).with(scaleOutYParticleContainer).with(fadeOutOverlay).with(scaleXMessageText).with(scaleYMessageText).with(fadeOutMessageText).after(scaleXParticleContainer);

        outroAnimations.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Runs on both end and cancel. If the fragment is no longer attached to an activity,
            // it is neither removed nor is the handler called.
            public void finish() {
                if (getActivity() != null) {
                    // commitAllowingStateLoss lets the removal be committed even after the
                    // activity has saved its state, where commit would throw.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(IndeterminateLoaderFragment.this).commitAllowingStateLoss();
                    if (completionHandler != null) {
                        // Called right after the removal is committed. The transaction itself is
                        // carried out later by the fragment manager.
                        completionHandler.completed();
                    }
                }
            }
        });

        outroAnimations.start();
    }
}
