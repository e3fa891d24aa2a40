/*
 * Runs a two-stage onboarding intro. At creation it fades out an overlay, types a sleeping message
 * into the console view, starts the alarm clock animation, throws the sleeping mask aside and then
 * reveals the action button. Tapping the button moves currentStage from FIRST to SECOND, which
 * zooms the bed scene and types two messages; a second tap opens SignUpAccountActivity. Back or
 * the exit button set activityFinished, stop the alarm and fade an overlay in before finishing
 * with RESULT_CANCELED. Each stage is a chain of nested completion callbacks, and the button stays
 * unclickable until a chain's last output completes.
 */
package is.galtatia.galtatia.activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.animation.AlarmAnimator;
import is.galtatia.galtatia.animation.Rotate3dAnimation;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.view.ConsoleView;

public class SignUpActivity extends AppCompatActivity {

    @Bind(R.id.galtatia_bed)
    ImageView ponchosBed;
    @Bind(R.id.galtatia)
    ImageView galtatia;
    @Bind(R.id.alarm_clock)
    ImageView alarmClock;
    @Bind(R.id.sleeping_mask)
    ImageView sleepingMask;
    @Bind(R.id.action_button)
    Button actionButton;
    @Bind(R.id.bed_scene_layout)
    ViewGroup bedSceneContainer;
    @Bind(R.id.sign_up_content_view)
    RelativeLayout contentView;
    @Bind(R.id.console_view)
    ConsoleView consoleView;

    /**
     * Null until onCreate starts FIRST; goToStage acts only on a change, so a repeated request
     * cannot restart a stage.
     */
    private SignUpIntroductionStage currentStage;
    /**
     * Created only when the sleeping output finishes and null before that, which is why
     * onBackPressed checks it; startStageTwo uses it unchecked because the button cannot be
     * clicked before it exists.
     */
    private AlarmAnimator alarmAnimator;
    /**
     * Start delay for the sleeping text; the next two replace the console's typing delays for that
     * text, until resetTiming is called after it completes.
     */
    private static final int DELAY_FOR_SLEEPING_OUTPUT = 600;
    private static final int REGULAR_DELAY_DURING_SLEEPING_OUTPUT = 100;
    private static final int END_OF_SENTENCE_DELAY_DURING_SLEEPING_OUTPUT = 120;
    private static final int DELAY_BEFORE_CLEAR_AFTER_SLEEPING_OUTPUT = 400;
    /**
     * Set only by onBackPressed; the stage-one callbacks check it so no further intro steps start
     * while the exit overlay fades in.
     */
    private boolean activityFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        consoleView.lockHeightAfterOutput = false;
        // currentStage is still null here, so FIRST always runs.
        goToStage(SignUpIntroductionStage.FIRST);
    }

    // Program Flow
    private void goToStage(SignUpIntroductionStage stage)
    {
        if (stage != currentStage)
        {
            if (stage == SignUpIntroductionStage.FIRST)
            {
                startStageOne();
            }
            else if (stage == SignUpIntroductionStage.SECOND)
            {
                startStageTwo();
            }
            // Set after the stage method returns, which only schedules asynchronous work, so
            // actionButtonPressed already sees the new stage.
            currentStage = stage;
        }
    }

    public void startStageOne()
    {
        // Stays unclickable until the greeting message after the mask animation has been typed.
        actionButton.setClickable(false);
        final ViewGroup overlay = (ViewGroup) findViewById(R.id.overlay);
        AnimationUtils.fadeOut(overlay, AnimationUtils.OVERLAY_FADE_DURATION, new AnimationUtils.AnimationUtilsCompletionHandler() {
            @Override
            public void completed(boolean finished) {
                if (!activityFinished) {
                    if (overlay != null) {
                        ViewGroup parent = (ViewGroup) overlay.getParent();
                        if (parent != null) {
                            // Removing the overlay means a later onBackPressed finds none under
                            // contentView and inflates a fresh one.
                            parent.removeView(overlay);
                        }
                    }

                    // Reached only if back was not pressed during the fade; otherwise the overlay
                    // stays for the exit fade.
                    Poncholytics.tagEvent(getString(R.string.arrived_onboarding_screen_1));
                    consoleView.delay = REGULAR_DELAY_DURING_SLEEPING_OUTPUT;
                    consoleView.endOfSentenceDelay = END_OF_SENTENCE_DELAY_DURING_SLEEPING_OUTPUT;
                    consoleView.outputStringToConsole(getString(R.string.galtatia_sleeping_output), DELAY_FOR_SLEEPING_OUTPUT, new ConsoleView.ConsoleViewCompletion() {

                        @Override
                        public void completed()
                        {
                            if (!activityFinished) {
                                // Timing is reset before the next output so later messages use the
                                // console's normal delays.
                                consoleView.resetTiming();
                                consoleView.clearConsole(DELAY_BEFORE_CLEAR_AFTER_SLEEPING_OUTPUT, null);
                                alarmAnimator = new AlarmAnimator(alarmClock);
                                alarmAnimator.start();

                                // Throw the sleeping mask off to the side after a short pause
                                final ViewGroup sleepingMaskContainer = (ViewGroup) sleepingMask.getParent();
                                // The parent can be null if the mask is detached, in which case
                                // the mask never moves and the button is never enabled.
                                if (sleepingMaskContainer != null) {
                                    AnimationSet animationSet = new AnimationSet(true);
                                    // Fill-after keeps the mask at its end position off screen,
                                    // and the 2000 ms offset is the pause before the throw.
                                    animationSet.setFillAfter(true);
                                    animationSet.setStartOffset(2000);
                                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Nothing follows once exit has begun during the wait.
                                            if (activityFinished) {
                                                return;
                                            }
                                            consoleView.outputStringToConsole(getString(R.string.hi_im_galtatia), 0, new ConsoleView.ConsoleViewCompletion() {

                                                @Override
                                                public void completed() {
                                                    // From here the first tap moves to stage two.
                                                    actionButton.setClickable(true);
                                                    AnimationUtils.animateIn(actionButton, AnimationUtils.DEFAULT_ANIMATE_IN_DURATION, 0, null);

                                                    Poncholytics.tagEvent(getString(R.string.arrived_onboarding_screen_2));
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });

                                    // Moves the mask from its left edge to past the container's
                                    // right edge plus a fifth of its width: with right 1080, left
                                    // 700 and width 200, 1080 − 700 + 40 = 420 px.
                                    TranslateAnimation translateAnimation = new TranslateAnimation(0, sleepingMaskContainer.getRight() - sleepingMask.getLeft() + sleepingMask.getMeasuredWidth() / 5, 0, 0);
                                    translateAnimation.setDuration(200);
                                    animationSet.addAnimation(translateAnimation);

                                    // No pivot is given, so the shrink is toward the mask's
                                    // top-left corner.
                                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f);
                                    scaleAnimation.setDuration(200);
                                    animationSet.addAnimation(scaleAnimation);

                                    Rotate3dAnimation rotate = new Rotate3dAnimation(0, 180, 0, 0, 0, -5);
                                    // All three parts share the 200 ms duration, so they play
                                    // together after the shared offset.
                                    rotate.setDuration(200);
                                    animationSet.addAnimation(rotate);

                                    sleepingMask.startAnimation(animationSet);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void startStageTwo()
    {
        actionButton.setClickable(false);
        // The button is hidden before its label changes, so it reappears already showing the new
        // text.
        AnimationUtils.animateOut(actionButton, 0, null);
        consoleView.clearConsole(new ConsoleView.ConsoleViewCompletion()
        {

            @Override
            public void completed() {
                actionButton.setText(getString(R.string.oh_i_see));

                // Safe to call here because stage two is reachable only after the alarm animator
                // was created in stage one.
                alarmAnimator.stop();

                // The zoom runs first, and the console output starts only when it ends, so the
                // text appears over the enlarged scene.
                bedSceneContainer.animate().scaleX(1.75f).scaleY(1.75f).setDuration(350).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        consoleView.outputStringToConsole(getString(R.string.weatherman_0), 300, new ConsoleView.ConsoleViewCompletion() {
                            @Override
                            public void completed() {
                                // The first weatherman line is cleared before the second is typed,
                                // so only one line shows at a time.
                                consoleView.clearConsole(new ConsoleView.ConsoleViewCompletion() {
                                    @Override
                                    public void completed() {
                                        consoleView.outputStringToConsole(getString(R.string.weatherman_1), 50, new ConsoleView.ConsoleViewCompletion() {
                                            @Override
                                            public void completed() {
                                                // From here the next tap leaves for the account
                                                // screen.
                                                actionButton.setClickable(true);
                                                AnimationUtils.animateIn(actionButton, AnimationUtils.DEFAULT_ANIMATE_IN_DURATION, 0, null);

                                                Poncholytics.tagEvent(getString(R.string.arrived_onboarding_screen_3));
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        });
    }

    public void actionButtonPressed(View view) {

        // Guards against a tap arriving before onCreate has set the first stage.
        if (currentStage != null)
        {
            if (currentStage == SignUpIntroductionStage.FIRST)
            {
                Poncholytics.tagEvent(getString(R.string.tap_what_onboarding));

                goToStage(SignUpIntroductionStage.SECOND);
            }
            else if (currentStage == SignUpIntroductionStage.SECOND)
            {
                Poncholytics.tagEvent(getString(R.string.tapped_oic_onboarding));

                goToNextActivity();
            }
        }
    }

    private void goToNextActivity() {
        // Finishing first keeps this screen out of the back stack; the transition override must
        // follow startActivity to apply the slide animations.
        finish();

        Intent i = new Intent(this, SignUpAccountActivity.class);
        startActivity(i);

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onBackPressed() {
        if (!activityFinished)
        {
            // Set first so repeated back presses or exit taps start only one fade.
            activityFinished = true;

            // Null if back is pressed before the sleeping output has finished.
            if (alarmAnimator != null) {
                alarmAnimator.stop();
            }

            ViewGroup overlay = (ViewGroup) contentView.findViewById(R.id.overlay);
            // The overlay is still present when back is pressed during the opening fade; otherwise
            // a new one is inflated transparent so fadeIn starts from zero.
            if (overlay == null) {
                getLayoutInflater().inflate(R.layout.onboarding_overlay, contentView);
                overlay = (ViewGroup) contentView.findViewById(R.id.overlay);
                overlay.setAlpha(0.f);
            }

            AnimationUtils.fadeIn(overlay, AnimationUtils.OVERLAY_FADE_DURATION, new AnimationUtils.AnimationUtilsCompletionHandler() {
                @Override
                public void completed(boolean finished) {
                    // Reports cancellation to a caller that started this screen for a result, and
                    // disables the window animation because the overlay already covers the screen.
                    setResult(RESULT_CANCELED);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        }
    }

    public void exitSignUpPressed(View view) {
        // Logs the exit tap, then follows exactly the back-button path.
        Poncholytics.tagEvent(getString(R.string.tap_x_exit_onboarding));
        onBackPressed();
    }


    // Enum for State
    private enum SignUpIntroductionStage
    {
        /**
         * Stages only advance FIRST to SECOND; after SECOND the next tap leaves the activity
         * instead of changing stage.
         */
        FIRST,
        SECOND
    }

}
