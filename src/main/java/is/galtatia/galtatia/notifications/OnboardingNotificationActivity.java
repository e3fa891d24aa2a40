/*
 * Runs a three-stage onboarding dialog asking for notification permission: a request stage, then
 * morning, then evening. After the window first gains focus and the logo slides in, each button
 * tap moves through transitionToStage, which clears the console and hides the buttons before
 * beginStage shows the next celestial icon, weather condition, console text and button titles.
 * Accepting morning or evening writes the setting in an async Realm transaction and then schedules
 * the next alarm and uploads settings. Either final answer, or declining the first request, leaves
 * for the exit screen. The shared currentStage decides what each button means.
 */
package is.galtatia.galtatia.notifications;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.BaseRealmActivity;
import is.galtatia.galtatia.activities.OnboardingExitActivity;
import is.galtatia.galtatia.alarms.Alarms;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.particles.WeatherParticleFragment;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.view.ConsoleView;

import java.util.ArrayList;
import java.util.List;

import static is.galtatia.galtatia.notifications.NotificationRequestStage.EVENING;
import static is.galtatia.galtatia.notifications.NotificationRequestStage.MORNING;
import static is.galtatia.galtatia.notifications.NotificationRequestStage.REQUEST;

public class OnboardingNotificationActivity extends BaseRealmActivity implements View.OnClickListener {
    @Bind(R.id.galtatia) ImageView galtatia;
    @Bind(R.id.celestial_body) ImageView celestialBody;

    @Bind(R.id.top_button) Button button1;
    @Bind(R.id.bottom_button) Button button2;

    @Bind(R.id.console_view) ConsoleView consoleView;

    /**
     * Null until the intro finishes; both click handlers ignore taps while it is null.
     */
    private NotificationRequestStage currentStage;
    private WeatherParticleFragment particleFragment;

    private boolean didFinishIntro;
    /**
     * Kept so that a new icon animation can cancel the previous one before it starts.
     */
    private AnimatorSet celestialBodySet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_request);
        ButterKnife.bind(this);

        Poncholytics.tagEvent(getString(R.string.arrived_notifications_screen_onboarding));

        // The particle fragment is declared in the layout, so it exists once setContentView has
        // run; the request stage's condition is set here because beginStage never sets it for
        // REQUEST.
        particleFragment = (WeatherParticleFragment) getSupportFragmentManager().findFragmentById(R.id.notification_particle_fragment);
        particleFragment.setCondition(NotificationRequestStage.condition(REQUEST));

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }


    /**
     * Moves to the given stage; asking for the stage already shown does nothing, so a second tap
     * cannot replay it or mark the request as seen again.
     */
    private void transitionToStage(final NotificationRequestStage stage) {
        if (currentStage == stage) {
            return;
        }

        // If this is the first stage after the request screen the user has seen the notification onboarding.
        if (stage == MORNING) {
            User activeUser = getRealm().where(User.class).findFirst();
            if (activeUser != null) {
                activeUser.getSettings().markNotificationRequestAsSeen(getRealm());
            }
        }

        // The first stage has nothing on screen to remove and starts at once; later stages wait
        // until the console has cleared.
        if (currentStage != null) {
            tearDownStage(stage, new ConsoleView.ConsoleViewCompletion() {
                @Override
                public void completed() {
                    beginStage(stage);
                }
            });
        }
        else {
            beginStage(stage);
        }

        // Set right away, before the teardown callback fires, so taps during a transition already
        // act on the new stage.
        currentStage = stage;
    }


    /**
     * Console output comes first; only when it completes are the button titles set and the buttons
     * animated back in, so they never show stale text.
     */
    private void beginStage(final NotificationRequestStage stage) {
        Drawable icon = NotificationRequestStage.celestialBody(this, stage);
        // A stage without an icon leaves the current celestial body where it is.
        if (icon != null) {
            addCelestialBodyWithIcon(icon, stage == MORNING);
        }

        if (stage != REQUEST) {
            particleFragment.setCondition(NotificationRequestStage.condition(stage));
        }

        switch (stage) {
            case MORNING:
                Poncholytics.tagEvent(getString(R.string.arrived_morning_notifications_screen_onboarding));
                break;

            case EVENING:
                Poncholytics.tagEvent(getString(R.string.arrived_evening_notifications_screen_onboarding));
                break;
        }

        consoleView.outputStringToConsole(NotificationRequestStage.consoleMessage(this, stage), 0, new ConsoleView.ConsoleViewCompletion() {
            @Override
            public void completed() {
                button1.setText(NotificationRequestStage.button1Title(OnboardingNotificationActivity.this, stage));
                button2.setText(NotificationRequestStage.button2Title(OnboardingNotificationActivity.this, stage));

                List<View> views = new ArrayList<>();
                views.add(button1);
                views.add(button2);

                AnimationUtils.animateIn(views, 0, null);
            }
        });
    }


    /**
     * Builds a new icon animation. With spin (morning), the icon slides up after 300 ms and then
     * makes four full turns (1440 degrees). Without spin, the old icon first moves to the starting
     * offset over 300 ms and the new one slides up 700 ms after that.
     */
    private void addCelestialBodyWithIcon(final Drawable icon, boolean spin) {
        if (celestialBodySet != null) {
            celestialBodySet.cancel();
            celestialBodySet = null;
        }

        // Resetting rotation makes each 1440-degree spin start from zero, even when a previous
        // spin was cancelled halfway.
        celestialBody.setRotation(0);
        celestialBodySet = new AnimatorSet();

        ObjectAnimator translateOut = null;

        int startingOffset = (int) getResources().getDimension(R.dimen.celestial_body_starting_offset);
        int introDelay = spin ? 300 : 700;

        if (!spin) {
            translateOut = ObjectAnimator.ofFloat(celestialBody, View.TRANSLATION_Y, startingOffset);
            translateOut.setInterpolator(new LinearInterpolator());
            translateOut.setDuration(300);
        }

        // The target sits two thirds of the particle view's height above its start: for a height
        // of 900, ty = -900 + 297 = -603.
        int particleHeight = particleFragment.getView().getHeight();
        float ty = -particleHeight + (particleHeight * 0.33f);
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(celestialBody, View.TRANSLATION_Y, ty);
        slideIn.setDuration(400);
        slideIn.setInterpolator(new DecelerateInterpolator());
        slideIn.setStartDelay(introDelay);
        slideIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The drawable is swapped only when the slide starts, so the old icon has already
                // moved off before it changes.
                celestialBody.setImageDrawable(icon);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator spinAnimation = null;
        if (spin) {
            spinAnimation = ObjectAnimator.ofFloat(celestialBody, View.ROTATION, 1440f);
            spinAnimation.setDuration(400);
            // The 100 ms delay counts from the end of the slide, because the spin is played after
            // it.
            spinAnimation.setStartDelay(100);
            spinAnimation.setInterpolator(new DecelerateInterpolator());
        }

        if (translateOut != null) {
            celestialBodySet.play(slideIn).after(translateOut);
        }
        else {
            celestialBodySet.play(slideIn);
        }

        if (spinAnimation != null) {
            celestialBodySet.play(spinAnimation).after(slideIn);
        }

        celestialBodySet.start();
    }


    /**
     * The completion is handed only to clearConsole, so the next stage begins when the console is
     * empty; the button fade-out runs alongside it.
     */
    private void tearDownStage(NotificationRequestStage stage, ConsoleView.ConsoleViewCompletion completion) {
        consoleView.clearConsole(completion);

        List<View> views = new ArrayList<>();
        views.add(button1);
        views.add(button2);

        AnimationUtils.animateOut(views, 0, null);
    }


    private void button1Clicked() {
        if (currentStage == null) {
            return;
        }

        // Save the accepted morning or evening notification setting, then enable the next alarm
        final NotificationRequestStage finalStage = currentStage;
        // Accepting the first request only moves on; settings change only for the morning and
        // evening answers.
        boolean enableAlarms = finalStage == EVENING || finalStage == MORNING;
        if (enableAlarms) {
            getRealm().executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    User activeUser = realm.where(User.class).findFirst();
                    if (activeUser != null) {
                        if (finalStage == MORNING) {
                            activeUser.getSettings().getMorningNotification().setEnabled(true);
                            // Accepting morning notifications turns on the weekend notification as
                            // well.
                            activeUser.getSettings().getWeekendNotification().setEnabled(true);
                        }
                        else if (finalStage == EVENING) {
                            activeUser.getSettings().getEveningNotification().setEnabled(true);
                        }
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    // Runs only after the transaction has committed, so the alarm and the upload
                    // see the new flags.
                    saveSettingsAndEnableNextAlarm();
                }
            });
        }

        // The switch reads currentStage before transitionToStage changes it, so each tap acts on
        // the stage that was on screen.
        switch (currentStage) {
            case REQUEST:
                Poncholytics.tagEvent(getString(R.string.tapped_accept_notifications_from_notifications_screen_onboarding));
                transitionToStage(MORNING);
                break;

            case MORNING:
                Poncholytics.tagEvent(getString(R.string.tapped_accept_morning_notifications_from_onboarding));
                transitionToStage(EVENING);
                break;

            case EVENING:
                Poncholytics.tagEvent(getString(R.string.tapped_accept_evening_notifications_from_onboarding));
                finishSequence();
                break;
        }
    }

    /**
     * Assumes the Realm on this thread sees the committed change once the success callback runs.
     */
    private void saveSettingsAndEnableNextAlarm() {
        Alarms.enableNextAlarm(OnboardingNotificationActivity.this);

        User activeUser = getRealm().where(User.class).findFirst();
        if (activeUser != null) {
            ApiClient.getInstance().saveSettings(activeUser);
        }
    }


    /**
     * Declining leaves every setting unchanged: a declined request ends onboarding, a declined
     * morning stage still offers the evening one.
     */
    private void button2Clicked() {
        if (currentStage == null) {
            return;
        }

        switch (currentStage) {
            case REQUEST:
                Poncholytics.tagEvent(getString(R.string.tapped_deny_notifications_from_notifications_screen_onboarding));
                finishSequence();
                break;

            case MORNING:
                Poncholytics.tagEvent(getString(R.string.tapped_deny_morning_notifications_from_onboarding));
                transitionToStage(EVENING);
                break;

            case EVENING:
                Poncholytics.tagEvent(getString(R.string.tapped_deny_evening_notifications_from_onboarding));
                finishSequence();
                break;
        }
    }


    private void finishSequence() {
        Intent i = new Intent(this, OnboardingExitActivity.class);
        // Clearing the task means Back from the exit screen cannot return to this onboarding flow.
        int arrivalFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        i.setFlags(arrivalFlags);

        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flag makes the intro run only on the first focus gain, not each time the window
        // regains focus; after the intro the request stage begins.
        if (hasFocus && !didFinishIntro) {
            didFinishIntro = true;

            AnimationUtils.slideIn(galtatia, new AnimationUtils.AnimationUtilsCompletionHandler() {
                @Override
                public void completed(boolean finished) {
                    transitionToStage(REQUEST);
                }
            });
        }
    }

    ///////////////////////////////////////////////////////////
    // View.OnClickListener Implementation
    ///////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so it compares the clicked view against each field.
        if (v == button1) {
            button1Clicked();
        }
        else if (v == button2) {
            button2Clicked();
        }
    }
}
