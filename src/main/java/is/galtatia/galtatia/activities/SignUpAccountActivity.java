/*
 * Runs the onboarding screen that asks whether the user wants an account, then moves through three
 * stages. The first window focus slides in the image and starts the question stage. The two answer
 * handlers move on to either the skip stage or the create-account stage. Each stage change first
 * tears down the current stage, then begins the next one from a completion callback. Both the skip
 * path and a successful sign-up store a User in Realm and open the options screen. Back and exit
 * fade in an overlay and return to login.
 */
package is.galtatia.galtatia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.alarms.Alarms;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.forecast.Condition;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.particles.WeatherParticleFragment;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.utilities.KeyboardUtils;
import is.galtatia.galtatia.view.ConsoleView;
import is.galtatia.galtatia.view.FormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpAccountActivity extends AppCompatActivity {

    /**
     * Onboarding steps in order of appearance; currentStage holds the last one requested.
     */
    private enum Stage {
        ASK_ABOUT_ACCOUNT,
        SKIP_ACCOUNT,
        CREATE_ACCOUNT
    }


    @Bind(R.id.main_content_view) ViewGroup mainContentView;
    @Bind(R.id.galtatia) ImageView galtatia;
    @Bind(R.id.console_view) ConsoleView consoleView;
    @Bind(R.id.bottom_container) RelativeLayout bottomContainer;
    @Bind(R.id.button_container) LinearLayout buttonContainer;
    /**
     * Optional bindings, so these may be null. topButton is also removed and nulled once the
     * question stage has animated out.
     */
    @Nullable @Bind(R.id.top_button) Button topButton;
    @Nullable @Bind(R.id.bottom_button) Button bottomButton;

    /**
     * Guards returnToLogIn so repeated back or exit presses inflate and fade the overlay only
     * once.
     */
    private boolean fadingOut = false;
    /**
     * Ensures the intro animation runs on the first focus gain only; later focus changes do
     * nothing.
     */
    private boolean didFinishIntro = false;
    private boolean skippedAccountDescription = false;
    /**
     * Null until the first transition, which tells transitionToStage there is nothing to tear
     * down.
     */
    private Stage currentStage;

    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_account);
        ButterKnife.bind(this);
        Poncholytics.tagEvent(getString(R.string.arrived_first_pre_account_screen_onboarding));
        logger = AppEventsLogger.newLogger(this);

        WeatherParticleFragment particleFragment = (WeatherParticleFragment) getSupportFragmentManager().findFragmentById(R.id.weather_fragment);
        particleFragment.sceneScale = 0.33333334f;
        particleFragment.setConditions(Condition.conditionsForCycleNoYellow());

        // Buttons ignore taps until the question stage finishes printing its message and enables
        // them.
        topButton.setClickable(false);
        bottomButton.setClickable(false);

        consoleView.lockHeightAfterOutput = false;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Waiting for window focus means the slide-in starts once the window is actually shown.
        if (hasFocus && !didFinishIntro) {
            didFinishIntro = true;
            AnimationUtils.slideIn(galtatia, new AnimationUtils.AnimationUtilsCompletionHandler() {
                @Override
                public void completed(boolean finished) {
                    transitionToStage(Stage.ASK_ABOUT_ACCOUNT);
                }
            });
        }
    }

    /**
     * If a stage is active, the new stage begins from the teardown's completion, so it appears
     * after the old one clears. With no active stage, the new stage begins immediately.
     */
    private void transitionToStage(final Stage stage) {
        if (currentStage != null) {
            tearDownStage(currentStage, new ConsoleView.ConsoleViewCompletion() {
                @Override
                public void completed() {
                    beginStage(stage);
                }
            });
        }
        else {
            beginStage(stage);
        }

        // Set synchronously, before an asynchronous beginStage runs, so currentStage already names
        // the requested stage while the teardown is still animating.
        currentStage = stage;
    }

    /**
     * Each branch prints a console message and reveals its controls only from the print's
     * completion, so nothing is shown or tappable mid-message.
     */
    private void beginStage(final Stage stage) {
        if (stage == Stage.ASK_ABOUT_ACCOUNT) {
            String consoleMessage = getString(R.string.onboarding_account_0);
            consoleView.outputStringToConsole(consoleMessage, 0, new ConsoleView.ConsoleViewCompletion() {
                @Override
                public void completed() {
                    // Enabled here, matching the disabling in onCreate, so answers are accepted
                    // only after the question has been fully printed.
                    topButton.setClickable(true);
                    bottomButton.setClickable(true);
                    List<View> buttons = new ArrayList<>();
                    buttons.add(topButton);
                    buttons.add(bottomButton);
                    AnimationUtils.animateIn(buttons, 0, null);
                }
            });
        }
        else if (stage == Stage.SKIP_ACCOUNT) {
            Poncholytics.tagEvent(getString(R.string.arrived_second_pre_account_screen_onboarding));
            // The surviving bottom button is reused: it gets a new label, and the listener set
            // below replaces any earlier click behaviour.
            bottomButton.setText(getString(R.string.cool));
            String consoleMessage = getString(R.string.onboarding_account_1);
            consoleView.outputStringToConsole(consoleMessage, 0, new ConsoleView.ConsoleViewCompletion() {
                @Override
                public void completed() {
                    AnimationUtils.animateIn(bottomButton, AnimationUtils.DEFAULT_ANIMATE_IN_DURATION, 0, null);
                }
            });

            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Poncholytics.tagEvent(getString(R.string.tapped_to_next_from_second_pre_account_screen_onboarding));
                    continueWithoutAccount();
                }
            });
        }
        else if (stage == Stage.CREATE_ACCOUNT) {
            Poncholytics.tagEvent(getString(R.string.arrived_user_signup_screen_onboarding));
            String consoleMessage = getString(R.string.onboarding_account_3_skipped);
            consoleView.outputStringToConsole(consoleMessage, 0, new ConsoleView.ConsoleViewCompletion() {
                @Override
                public void completed() {
                    // Swaps the answer buttons for the sign-up form. The form is inflated into
                    // bottomContainer, so its fields can then be found by ID on the activity.
                    bottomContainer.removeView(buttonContainer);
                    getLayoutInflater().inflate(R.layout.create_account_layout, bottomContainer);
                    final FormField emailField = (FormField) findViewById(R.id.email_container);
                    FormField.configAsEmail(emailField);
                    final FormField passwordField = (FormField) findViewById(R.id.password_container);
                    FormField.configAsPassword(passwordField);
                    final FormField referralField = (FormField) findViewById(R.id.referral_code_container);
                    referralField.editText.setHint(getString(R.string.referrral_code_hint));
                    // Returning false lets the default editor-action handling continue after the
                    // sign-up attempt.
                    referralField.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            createAccount(emailField, passwordField, referralField);
                            return false;
                        }
                    });
                    Button continueButton = (Button) findViewById(R.id.continue_button);
                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Poncholytics.tagEvent(getString(R.string.tap_continue_to_complete_signup_onboarding));
                            KeyboardUtils.hideKeyboard(SignUpAccountActivity.this);
                            createAccount(emailField, passwordField, referralField);
                        }
                    });
                    // The form views animate in together, with the continue button last in the
                    // list.
                    AnimationUtils.animateIn(Arrays.<View>asList(emailField, passwordField, referralField, continueButton), 0, null);
                }
            });
        }
    }

    /**
     * Both checks run before branching, so the message can say which field failed. For example, a
     * valid email with a bad password takes the isValidEmail branch and prints the
     * invalid-password message. Only when both pass is a network request made.
     */
    private void createAccount(final FormField emailField, final FormField passwordField, final FormField referralField) {
        boolean isValidEmail = emailField.checkIfValidEmail();
        boolean isValidPassword = passwordField.checkIfValidPassword();

        if (isValidEmail && isValidPassword) {
            ApiClient.getInstance().signUp(emailField.getText(), passwordField.getText(), referralField.getText(), new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    User user = response.body();
                    // Retrofit returns a null body for unsuccessful responses, so rejected
                    // sign-ups land in the else branch.
                    if (user != null) {
                        // re-send FCM token if present
                        String fcmToken = FirebaseInstanceId.getInstance().getToken();
                        if (fcmToken != null) {
                            // Sending the token is fire-and-forget: both callbacks ignore the
                            // outcome, and sign-up continues regardless.
                            ApiClient.getInstance().sendRegistrationToken(fcmToken, new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {}
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {}
                            });
                        }

                        Alarms.enableNextAlarm(SignUpAccountActivity.this);
                        logger.logEvent(getString(R.string.facebook_log_in_or_sign_up_event));
                        // The server's user is copied into Realm and initialised inside one
                        // transaction. The instance is closed after commit and before leaving the
                        // screen.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        // defaultInit is called on the Realm-managed copy returned by copyToRealm,
                        // not on the response object.
                        User realmUser = realm.copyToRealm(user);
                        realmUser.defaultInit(realm);
                        realm.commitTransaction();
                        realm.close();
                        continueToOptions();
                    } else {
                        Poncholytics.tagEvent(getString(R.string.invalid_signup_details_onboarding));
                        processFailure();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    processFailure();
                }

                // Network failures and null bodies both end here: the email-in-use message is
                // shown and both fields are flagged.
                public void processFailure() {
                    consoleView.outputStringToConsole(getString(R.string.email_in_use));
                    emailField.flagInvalid();
                    passwordField.flagInvalid();
                }
            });
        } else if (isValidEmail) {
            consoleView.outputStringToConsole(getString(R.string.invalid_password), 0, null);
        } else if (isValidPassword) {
            consoleView.outputStringToConsole(getString(R.string.invalid_email), 0, null);
        } else {
            consoleView.outputStringToConsole(getString(R.string.invalid_email_and_password), 0, null);
        }
    }

    /**
     * Only the question stage has teardown. Its completion is passed to clearConsole, so the next
     * stage starts once the console is cleared, while the buttons fade out in parallel.
     */
    private void tearDownStage(Stage stage, ConsoleView.ConsoleViewCompletion completion) {
        if (stage == Stage.ASK_ABOUT_ACCOUNT) {
            consoleView.clearConsole(completion);
            List<View> viewsToAnimate = new ArrayList<>();
            viewsToAnimate.add(topButton);
            viewsToAnimate.add(bottomButton);
            AnimationUtils.animateOut(viewsToAnimate, 0, new AnimationUtils.AnimationUtilsCompletionHandler() {
                @Override
                public void completed(boolean finished) {
                    // Only topButton is removed after fading; bottomButton stays in the layout
                    // because the skip stage reuses it.
                    ViewGroup group = (ViewGroup) topButton.getParent();
                    group.removeView(topButton);
                    topButton = null;
                }
            });
        }
    }

    /**
     * Chooses the create-account path from the question stage.
     */
    public void totallyButtonPressed(View view) {
        Poncholytics.tagEvent(getString(R.string.tapped_affirm_pre_account_screen_onboarding));
        skippedAccountDescription = true;
        transitionToStage(Stage.CREATE_ACCOUNT);
    }

    /**
     * Chooses the skip path from the question stage.
     */
    public void noWayButtonPressed(View view) {
        Poncholytics.tagEvent(getString(R.string.tapped_deny_pre_account_screen_onboarding));
        transitionToStage(Stage.SKIP_ACCOUNT);
    }

    public void exitSignUpPressed(View view) { Poncholytics.tagEvent(getString(R.string.tap_x_exit_onboarding)); returnToLogIn(); }

    /**
     * Creates the local user directly in Realm without a server sign-up, then follows the same
     * exit as a successful sign-up.
     */
    private void continueWithoutAccount() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user = realm.createObject(User.class);
        user.setIdentifier("");
        user.defaultInit(realm);
        realm.commitTransaction();
        realm.close();

        continueToOptions();
    }

    private void continueToOptions() {
        Intent i = new Intent(this, OnboardingOptionsActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the options screen in a fresh task and clears
        // the onboarding activities, so back cannot return here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onBackPressed() {
        returnToLogIn();
    }

    /**
     * Inflates the overlay into mainContentView at zero alpha and fades it in, then opens login.
     * CLEAR_TOP finishes the activities above an existing login in the stack, and the zero
     * transition avoids a second animation after the overlay has covered the screen.
     */
    public void returnToLogIn() {
        if (!fadingOut) {
            KeyboardUtils.hideKeyboard(this);
            fadingOut = true;
            getLayoutInflater().inflate(R.layout.onboarding_overlay, mainContentView);
            ViewGroup overlay = (ViewGroup) mainContentView.findViewById(R.id.overlay);
            overlay.setAlpha(0.0f);
            AnimationUtils.fadeIn(overlay, AnimationUtils.OVERLAY_FADE_DURATION, new AnimationUtils.AnimationUtilsCompletionHandler() {
                @Override
                public void completed(boolean finished) {
                    Intent i = new Intent(SignUpAccountActivity.this, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                }
            });
        }
    }
}
