/*
 * Drives the onboarding login screen as a small state machine over Stage: a timed introduction
 * bubble, a log-in or sign-up choice, the credentials form, a forgot-password form and a reset
 * confirmation. Every move goes through transitionToStage, which records the new stage at once.
 * tearDownStage then animates out the old layout and removes it from buttonContainer, and the next
 * layout is inflated and animated in. Log-in and reset requests run asynchronously through
 * ApiClient; a successful log-in stores the user in Realm and opens MainActivity behind an
 * overlay, while sign-up opens SignUpActivity for a result.
 */
package is.galtatia.galtatia.activities;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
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
import is.galtatia.galtatia.animation.LoginAnimations;
import is.galtatia.galtatia.forecast.Condition;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.particles.WeatherParticleFragment;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.utilities.FontUtils;
import is.galtatia.galtatia.utilities.KeyboardUtils;
import is.galtatia.galtatia.utilities.TuneUtils;
import is.galtatia.galtatia.view.BrandonTextBoldButton;
import is.galtatia.galtatia.view.ConsoleView;
import is.galtatia.galtatia.view.FormField;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity
{

    /**
     * Boolean intent extra. When it is true, the screen starts under an overlay that fades out.
     * This activity also sets it on the intent it sends to MainActivity after a log-in.
     */
    public static final String EXTRA_FADE_IN = "fadeIn";

    /**
     * Stages in onboarding order. On back, LOG_IN returns to LOG_IN_SIGN_UP, and FORGOT_PASSWORD
     * and RESET_PASSWORD_SUCCESS return to LOG_IN. INTRODUCTION and LOG_IN_SIGN_UP let the system
     * back action run.
     */
    private enum Stage
    {
        INTRODUCTION,
        LOG_IN_SIGN_UP,
        LOG_IN,
        FORGOT_PASSWORD,
        RESET_PASSWORD_SUCCESS
    }
    // Use to call SignUpActivity for result to slide screen back
    private static final int SIGN_UP_REQUEST_CODE = 1;

    /**
     * Milliseconds after onCreate before the message bubble is animated in.
     */
    private static final int MESSAGE_DISPLAY_DELAY = 900;
    /**
     * Milliseconds the bubble stays before the auto-advance is armed. With no tap, the screen
     * therefore moves to LOG_IN_SIGN_UP at the first layout pass after about 900 + 4000 = 4900 ms.
     */
    private static final int MESSAGE_ACTIVE_DELAY = 4000;

    private static final float LOG_IN_SIGN_UP_TOP_WEIGHT = 0.72F;
    private static final float LOG_IN_SIGN_UP_BOTTOM_WEIGHT = 0.28F;

    private static final String TAG = "LoginActivity";

    /**
     * transitionToStage updates this before the old stage's tear-down finishes. It therefore holds
     * the stage being moved to, which is not always the one currently drawn.
     */
    private Stage mCurrentStage = Stage.INTRODUCTION;
    /**
     * Runs the two introduction delays. tearDownStage clears and nulls it when INTRODUCTION ends,
     * and onDestroy clears it if it is still set.
     */
    private Handler messageBubbleDelayHandler;
    /**
     * True while an overlay transition to another activity is running; back presses are ignored
     * meanwhile. The sign-up path resets it once SignUpActivity is started; the log-in path leaves
     * it set because the activity finishes.
     */
    private boolean animatingOut = false;
    /**
     * True from sending a log-in request until its callback runs. While set, it blocks a second
     * request, back presses and all touch events.
     */
    private boolean loggingIn = false;

    private AppEventsLogger logger;

    /**
     * The stage animation currently running, kept so that the next transition can cancel it before
     * starting its own.
     */
    private AnimatorSet currentAnimatorSet = null;

    /**
     * Every stage layout except the introduction is inflated into this container, and tear-down
     * looks the layouts up in it by id.
     */
    @Bind(R.id.button_container)
    RelativeLayout buttonContainer;
    /**
     * Removed from its parent and set to null when the introduction is torn down, so any later use
     * must check for null.
     */
    @Bind(R.id.message_bubble)
    RelativeLayout messageBubble;
    @Bind(R.id.main_login_view)
    LinearLayout mainLayout;

    @Bind(R.id.galtatia_semi_circle)
    ImageView galtatiaSemiCircle;
    @Bind(R.id.copyright_text)
    TextView copyrightTextView;
    @Bind(R.id.got_you_covered_container)
    RelativeLayout gotYouCoveredLayout;
    @Bind(R.id.galtatia_logo_container)
    RelativeLayout galtatiaLogoLayout;
    @Bind(R.id.login_content)
    FrameLayout contentView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        // Must come after setContentView, so the annotated fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        Poncholytics.tagEvent(getString(R.string.load_screen_and_message));

        this.logger = AppEventsLogger.newLogger(this);

        Intent intent = getIntent();
        if(intent != null)
        {
            // The fading overlay is added only when the launching intent carries true. A missing
            // extra defaults to false.
            boolean fadeIn = intent.getBooleanExtra(EXTRA_FADE_IN,false);
            if(fadeIn)
            {
                AnimationUtils.addOverlayAndFadeItOut(getLayoutInflater(), contentView, null);
            }
        }
        // Tapping the background or the bubble text skips the timed wait and goes straight to
        // LOG_IN_SIGN_UP. tearDownStage removes the background listener once the introduction
        // ends.
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                transitionToStage(Stage.LOG_IN_SIGN_UP);
            }
        };
        mainLayout.setOnClickListener(clickListener);

        // Raises the logo above its siblings in drawing order.
        galtatiaLogoLayout.bringToFront();

        WeatherParticleFragment particleFragment = (WeatherParticleFragment)getSupportFragmentManager()
                .findFragmentById(R.id.weather_fragment);
        particleFragment.setConditions(Condition.conditionsForCycle());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        String copyrightText = String.format(getResources().getString(R.string.copyright), year);
        copyrightTextView.setText(copyrightText);
        copyrightTextView.setTypeface(FontUtils.getTypefaceForFont(this, "fonts/Brandon_txt_bld.otf"));

        TextView coveredTextView = (TextView)findViewById(R.id.got_you_covered_text_view);
        coveredTextView.setTypeface(FontUtils.getTypefaceForFont(this, "fonts/Gordon-Black.otf"));

        TextView messageTextView = (TextView)findViewById(R.id.message_text);
        messageTextView.setOnClickListener(clickListener);
        messageTextView.setText(R.string.onboarding_message_bubble);
        messageBubbleDelayHandler = new Handler();
        // Two chained delays: after 900 ms the bubble animates in, and 4000 ms after that the
        // auto-advance is armed.
        messageBubbleDelayHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // We want to first animate in the message bubble
                AnimationUtils.animateIn(messageBubble, 450, 0, null);
                messageBubbleDelayHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The advance waits for the next global layout, so it runs against
                        // measured views. The listener removes itself, so it fires only once. The
                        // stage check skips the advance if the user has already moved on by
                        // tapping.
                        final ViewTreeObserver observer = contentView.getViewTreeObserver();
                        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @Override
                            public void onGlobalLayout()
                            {
                                observer.removeOnGlobalLayoutListener(this);
                                if(mCurrentStage == Stage.INTRODUCTION)
                                {
                                    transitionToStage(Stage.LOG_IN_SIGN_UP);
                                }
                            }
                        });
                    }
                }, MESSAGE_ACTIVE_DELAY);
            }
        }, MESSAGE_DISPLAY_DELAY);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Configure the message bubble pivot after we know its height
        if(messageBubble != null)
        {
            // Puts the scaling pivot at the bubble's bottom edge. This needs the measured height,
            // which is not known in onCreate. After the introduction, messageBubble is null and
            // this step is skipped.
            messageBubble.setPivotY(messageBubble.getMeasuredHeight());
        }
    }

    @Override
    public void onBackPressed()
    {
        // Nothing happens while leaving for another activity or while waiting on a log-in
        // response.
        if(!animatingOut && !loggingIn)
        {
            // For example, back on FORGOT_PASSWORD goes to LOG_IN, and a second back goes to
            // LOG_IN_SIGN_UP. A third back reaches the system handler, which leaves the screen.
            if (mCurrentStage != Stage.INTRODUCTION && mCurrentStage != Stage.LOG_IN_SIGN_UP)
            {
                if (mCurrentStage == Stage.LOG_IN)
                {
                    transitionToStage(Stage.LOG_IN_SIGN_UP);
                }
                else if (mCurrentStage == Stage.FORGOT_PASSWORD || mCurrentStage == Stage.RESET_PASSWORD_SUCCESS)
                {
                    transitionToStage(Stage.LOG_IN);
                }
            }
            else
            {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // The introduction's pending bubble and advance go with the activity.
        if(messageBubbleDelayHandler != null)
        {
            // Passing null removes every pending runnable, so neither delayed step runs after the
            // activity is destroyed.
            messageBubbleDelayHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Called if the back button is pressed from Log in, will bring the user
     * back to log in or sign up.
     */
    public void backToLogInSignUpButtonPressed(View v)
    {
        transitionToStage(Stage.LOG_IN_SIGN_UP);
    }

    public void signUpButtonPressed(View v)
    {
        Poncholytics.tagEvent(getString(R.string.tap_signup_onboarding));

        // Blocks back presses until the overlay covers the screen and SignUpActivity has been
        // started.
        animatingOut = true;
        // Transition to SignUpActivity
        AnimationUtils.startOverlayTransition(getLayoutInflater(), contentView, new AnimationUtils.AnimationUtilsCompletionHandler()
        {
            @Override
            public void completed(boolean finished)
            {
                Intent intent = new Intent(LoginActivity.this,SignUpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Started for a result so that a cancelled sign-up, handled in onActivityResult,
                // fades the overlay away again.
                startActivityForResult(intent, SIGN_UP_REQUEST_CODE);
                animatingOut = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a cancelled sign-up is handled. The overlay left by startOverlayTransition is found
        // by id, faded out and detached; any other result leaves the screen as it is.
        if(requestCode == SIGN_UP_REQUEST_CODE && resultCode == RESULT_CANCELED)
        {
            // User back tracked
            final ViewGroup overlay = (ViewGroup)findViewById(R.id.overlay);
            if(overlay != null)
            {
                AnimationUtils.fadeOut(overlay, AnimationUtils.OVERLAY_FADE_DURATION, new AnimationUtils.AnimationUtilsCompletionHandler()
                {
                    @Override
                    public void completed(boolean finished)
                    {
                        ViewGroup parent =(ViewGroup)overlay.getParent();
                        if(parent != null)
                        {
                            parent.removeView(overlay);
                        }
                    }
                });
            }
        }
    }

    public void showLogInButtonPressed(View v)
    {
        Poncholytics.tagEvent(getString(R.string.tap_login));
        transitionToStage(Stage.LOG_IN);
    }

    public void forgotPasswordButtonPressed(View v)
    {
        transitionToStage(Stage.FORGOT_PASSWORD);
    }

    /**
     * This will be called if a user canceled the forgot password flow
     * and needs to get back to log in.
     */
    public void backToLogInButtonPressed(View v)
    {
        transitionToStage(Stage.LOG_IN);
    }

    public void resetPasswordSuccessButtonPressed(View v)
    {
        transitionToStage(Stage.LOG_IN);
    }


    /**
     * Entrance method that will be responsible for transitioning between the different
     * stages of the onboarding process.
     */
    private void transitionToStage(final Stage nextStage)
    {
        // Ensure we are not already in the stage
        if(mCurrentStage != nextStage)
        {
            // Requesting the current stage does nothing. Because mCurrentStage changes at once,
            // repeated taps during an animation are also ignored.
            if(mCurrentStage == Stage.LOG_IN && nextStage == Stage.LOG_IN_SIGN_UP)
            {
                Poncholytics.tagEvent(getString(R.string.tap_back_creds));
            }
            KeyboardUtils.hideKeyboard(this);
            // Cancel any existing animation set to gain control
            if(currentAnimatorSet != null && currentAnimatorSet.isRunning())
            {
                // Cancelling the running set lets the new stage's animations start without the old
                // set still driving the same views.
                currentAnimatorSet.cancel();
                currentAnimatorSet = null;
            }

            final Stage previousStage = mCurrentStage;
            // Set before tear-down, so calls made while the animation runs already see the new
            // stage.
            mCurrentStage = nextStage;

            tearDownStage(previousStage, nextStage, new AnimationUtils.AnimationUtilsCompletionHandler()
            {
                @Override
                public void completed(boolean finished)
                {
                    // Chooses the entry step by move: INTRODUCTION to LOG_IN_SIGN_UP, any move
                    // into LOG_IN (from the choice, forgot or success screens), LOG_IN back to
                    // LOG_IN_SIGN_UP, or entry into FORGOT_PASSWORD or RESET_PASSWORD_SUCCESS.
                    if(previousStage == Stage.INTRODUCTION && nextStage == Stage.LOG_IN_SIGN_UP)
                    {
                        setUpLogInSignUp();
                    }
                    else if(nextStage == Stage.LOG_IN)
                    {
                        transitionFromLogInSignUpToLogIn();
                    }
                    else if(previousStage == Stage.LOG_IN && nextStage == Stage.LOG_IN_SIGN_UP)
                    {
                        transitionFromLogInToLogInSignUp();
                    }
                    else if(nextStage == Stage.FORGOT_PASSWORD)
                    {
                        setUpForgotPassword();
                    }
                    else if(nextStage == Stage.RESET_PASSWORD_SUCCESS)
                    {
                        setUpResetPasswordSuccess();
                    }
                    // Separate from the chain above, so this event is tagged on every arrival at
                    // LOG_IN, whichever screen it came from.
                    if(nextStage == Stage.LOG_IN)
                    {
                        Poncholytics.tagEvent(getString(R.string.arrived_creds_screen));
                    }
                }
            });
        }
    }

    private void setUpResetPasswordSuccess()
    {
        // The thanks button animates in only after the console reports that it has finished
        // writing the success message.
        final RelativeLayout resetPasswordSuccessLayout = (RelativeLayout)inflateStage(Stage.RESET_PASSWORD_SUCCESS);
        ConsoleView console = (ConsoleView)resetPasswordSuccessLayout.findViewById(R.id.reset_password_success_console);
        console.outputStringToConsole(getResources().getString(R.string.reset_password_success),
                200, new ConsoleView.ConsoleViewCompletion()
                {
                    @Override
                    public void completed()
                    {
                        Button thanksButton = (Button)resetPasswordSuccessLayout.findViewById(R.id.reset_password_success_button);
                        List<View> animateIn = new ArrayList<>();
                        animateIn.add(thanksButton);
                        AnimationUtils.animateIn(animateIn, 0, null);
                    }
                });
    }

    private void setUpForgotPassword()
    {
        // The email field and buttons stay hidden until the console finishes writing the reset
        // prompt.
        final LinearLayout forgotPasswordLayout = (LinearLayout)inflateStage(Stage.FORGOT_PASSWORD);
        ConsoleView console = (ConsoleView)forgotPasswordLayout.findViewById(R.id.forgot_password_console);
        console.outputStringToConsole(getResources().getString(R.string.reset_password), 0, new ConsoleView.ConsoleViewCompletion()
        {
            @Override
            public void completed()
            {
                LinearLayout emailContainer = (LinearLayout)forgotPasswordLayout.findViewById(R.id.forgot_password_email_container);
                LinearLayout buttonLayout = (LinearLayout)forgotPasswordLayout.findViewById(R.id.forgot_password_button_layout);
                List<View> animateIn = new ArrayList<>();
                animateIn.add(emailContainer);
                animateIn.add(buttonLayout);
                AnimationUtils.animateIn(animateIn, 0, null);
            }
        });
    }

    /**
     * Helper method for transitioning between the introduction stage and the log in / sign up
     * stage. This will inflate the view into the button container and handle the animation
     * from the introduction to asking about the user wanting to sign in or make an account.
     */
    private void setUpLogInSignUp()
    {
        final LinearLayout logInSignUpLayout = (LinearLayout)inflateStage(Stage.LOG_IN_SIGN_UP);
        // Stored in currentAnimatorSet so that a later transition can cancel it mid-run.
        currentAnimatorSet = LoginAnimations.animationsFromIntroductionToLogInSignUp(this,logInSignUpLayout);
        currentAnimatorSet.start();
    }

    private void transitionFromLogInSignUpToLogIn()
    {
        LinearLayout logInLayout = (LinearLayout)inflateStage(Stage.LOG_IN);
        currentAnimatorSet = LoginAnimations.animationsFromLogInSignUpToLogIn(this,logInLayout);
        currentAnimatorSet.start();
    }

    private void transitionFromLogInToLogInSignUp()
    {
        LinearLayout logInSignUpLayout = (LinearLayout)inflateStage(Stage.LOG_IN_SIGN_UP);
        // Returning from LOG_IN animates in the layout's entrance subviews directly, unlike the
        // first entry, which uses a LoginAnimations set.
        List<View> animateIn = AnimationUtils.getAllEntranceTransitionSubviews(logInSignUpLayout);
        AnimationUtils.animateIn(animateIn,0,null);
    }

    /**
     * Calls completion only after the four form views have animated out and the log-in layout is
     * removed, so the next stage never shares buttonContainer with it. When heading back to
     * LOG_IN_SIGN_UP, a LoginAnimations set runs alongside and is stored so it can be cancelled.
     */
    private void tearDownLogIn(final Stage toStage, final AnimationUtils.AnimationUtilsCompletionHandler completion)
    {
        final LinearLayout logInLayout = (LinearLayout)buttonContainer.findViewById(R.id.log_in_container);

        animateFormFieldsForLogInLayout(logInLayout, false, new AnimationUtils.AnimationUtilsCompletionHandler()
        {
            @Override
            public void completed(boolean finished)
            {
                deflateStage(Stage.LOG_IN,logInLayout);
                // The next animation can be ready for this state, call the completed block
                if(completion != null)
                {
                    completion.completed(finished);
                }
            }
        });

        if(toStage == Stage.LOG_IN_SIGN_UP)
        {
            currentAnimatorSet = LoginAnimations.animationsFromLogInToLogInSignUp(this,logInLayout);
            currentAnimatorSet.start();
        }
    }

    /**
     * Animates the email and password fields, the back/OK row and the forgot-password button
     * together in one direction. A null layout does nothing, and completion is then not called.
     */
    private void animateFormFieldsForLogInLayout(LinearLayout layout, boolean animateIn,
                                                 AnimationUtils.AnimationUtilsCompletionHandler completion)
    {
        if(layout != null)
        {
            LinearLayout emailField = (LinearLayout) layout.findViewById(R.id.email_container);
            LinearLayout passwordField = (LinearLayout) layout.findViewById(R.id.password_container);
            LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.back_ok_layout);
            BrandonTextBoldButton forgotPasswordButton = (BrandonTextBoldButton)layout.findViewById(R.id.forgot_password_button);

            List<View> toAnimate = new ArrayList<>();
            toAnimate.add(emailField);
            toAnimate.add(passwordField);
            toAnimate.add(buttonLayout);
            toAnimate.add(forgotPasswordButton);
            if(animateIn)
            {
                AnimationUtils.animateIn(toAnimate, 0, completion);
            }
            else
            {
                AnimationUtils.animateOut(toAnimate, 0, completion);
            }
        }
    }

    /**
     * Inflates the stage's layout into buttonContainer, attached to it, and returns the stage's
     * root view found by id. INTRODUCTION has no layout here and gets null. The LOG_IN and
     * FORGOT_PASSWORD branches also set hints, input types and submit handlers.
     */
    private View inflateStage(Stage stage)
    {
        View inflatedView = null;
        LayoutInflater layoutInflater = this.getLayoutInflater();
        if(stage == Stage.LOG_IN_SIGN_UP)
        {
            layoutInflater.inflate(R.layout.log_in_or_sign_up,buttonContainer);
            inflatedView = buttonContainer.findViewById(R.id.log_in_sign_up_container);
        }
        else if(stage == Stage.LOG_IN)
        {
            layoutInflater.inflate(R.layout.log_in,buttonContainer);
            inflatedView = buttonContainer.findViewById(R.id.log_in_container);

            final FormField emailField = (FormField)inflatedView.findViewById(R.id.email_container);
            emailField.editText.setHint(getString(R.string.email_hint));
            emailField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            final FormField passwordField = (FormField)inflatedView.findViewById(R.id.password_container);
            // The typeface is saved before switching to a password input type and restored
            // afterwards, because that input type switches the field to a monospace font.
            Typeface tf = passwordField.editText.getTypeface();

            passwordField.editText.setHint(getString(R.string.password_hint));
            passwordField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordField.editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Any editor action on the password field submits the form. Returning false
                    // lets the default action handling continue.
                    logIn(emailField, passwordField);
                    return false;
                }
            });
            passwordField.editText.setTypeface(tf);

            Button okButton = (Button)inflatedView.findViewById(R.id.confirm_log_in);
            okButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    KeyboardUtils.hideKeyboard(LoginActivity.this);
                    logIn(emailField, passwordField);
                }
            });
        }
        else if(stage == Stage.FORGOT_PASSWORD)
        {
            layoutInflater.inflate(R.layout.forgot_password, buttonContainer);
            inflatedView = buttonContainer.findViewById(R.id.forgot_password_layout);

            final FormField emailField = (FormField)inflatedView.findViewById(R.id.forgot_password_email_container);
            emailField.editText.setHint(getString(R.string.email_hint));
            emailField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            emailField.editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Any editor action on the email field sends the reset request, the same as
                    // the confirm button.
                    confirmPasswordReset(emailField);
                    return false;
                }
            });
            Button confirmResetButton = (Button)inflatedView.findViewById(R.id.confirm_password_reset_button);
            confirmResetButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    KeyboardUtils.hideKeyboard(LoginActivity.this);
                    confirmPasswordReset(emailField);
                }
            });
        }
        else if(stage == Stage.RESET_PASSWORD_SUCCESS)
        {
            layoutInflater.inflate(R.layout.reset_password_success,buttonContainer);
            inflatedView = buttonContainer.findViewById(R.id.reset_password_success_layout);
        }
        return inflatedView;
    }

    /**
     * Called when the confirm button is pressed or the user tapped the done button
     * after entering their email. If the email is valid we will call forgot password
     * for the email and if we get a success response while the current stage is
     * forgot password we will transition to reset password success.
     */
    private void confirmPasswordReset(final FormField emailField)
    {
        // Nothing is sent unless the field's email check passes.
        if(emailField.checkIfValidEmail())
        {
            final String email = emailField.getText();
            // Ask the backend to send the password reset
            ApiClient.getInstance().forgotPassword(email, new retrofit2.Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    // Only HTTP 200 counts as success. The stage check drops a late response if
                    // the user has already left the form. Any other status code, or a network
                    // failure, marks the email field invalid.
                    if(response.code() == HttpURLConnection.HTTP_OK)
                    {
                        if(mCurrentStage == Stage.FORGOT_PASSWORD)
                        {
                            // Transition to the reset password success stage
                            transitionToStage(Stage.RESET_PASSWORD_SUCCESS);
                        }
                    }
                    else
                    {
                        emailField.flagInvalid();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    emailField.flagInvalid();
                }
            });
        }
    }

    /**
     * Implement logic to verify and authenticate the user's credentials. If they are valid
     * set the Persistent User as the returned user.
     */
    private void logIn(final FormField emailField, final FormField passwordField)
    {
        // Blocks a second request while one is outstanding. Both checks run before being combined,
        // so each field is validated even when the other one fails.
        if(!loggingIn)
        {
            Poncholytics.tagEvent(getString(R.string.tap_okay_creds));
            boolean validEmail = emailField.checkIfValidEmail();
            boolean validPassword = passwordField.checkIfValidPassword();
            if (validEmail && validPassword)
            {
                final String email = emailField.getText();
                String password = passwordField.getText();
                loggingIn = true;
                ApiClient.getInstance().logIn(email, password, new retrofit2.Callback<User>()
                {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response)
                    {
                        // A null body, which Retrofit gives for an error status, is treated the
                        // same as wrong credentials.
                        User user = response.body();
                        if (user != null)
                        {
                            Map values = new HashMap<>();
                            values.put("username", email);
                            Poncholytics.tagEvent(getString(R.string.creds_login_success), values);
                            // We have a valid log in, enable notification alarm
                            Alarms.enableNextAlarm(LoginActivity.this);
                            // Track the log in or sign up with Facebook
                            logger.logEvent(getString(R.string.facebook_log_in_or_sign_up_event));
                            // Write this user to the Realm instance
                            Realm realm = Realm.getDefaultInstance();
                            // Inside one transaction, every stored User is deleted before the new
                            // one is written, so exactly one user remains. The Realm is closed
                            // before moving on.
                            realm.beginTransaction();
                            realm.where(User.class).findAll().clear();
                            User savedUser = realm.copyToRealmOrUpdate(user);
                            savedUser.defaultInit(realm);
                            realm.commitTransaction();
                            realm.close();
                            logInSuccess();
                        }
                        else
                        {
                            emailField.flagInvalid();
                            passwordField.flagInvalid();
                        }
                        // Reset on both paths, so the form accepts touches and another attempt
                        // again.
                        loggingIn = false;
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t)
                    {
                        emailField.flagInvalid();
                        passwordField.flagInvalid();
                        loggingIn = false;
                    }
                });
            }
        }
    }

    /**
     * Called on a successful log in.
     */
    private void logInSuccess()
    {
        // The push token is sent only if one is already available. Its result is ignored, and the
        // screen change below does not wait for it.
        String token = FirebaseInstanceId.getInstance().getToken();
        if(token != null)
        {
            ApiClient.getInstance().sendRegistrationToken(token, new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Success, no need to log anything
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Let this fail silently
                }
            });
        }

        // Transition to MainActivity
        animatingOut = true;
        AnimationUtils.startOverlayTransition(getLayoutInflater(), contentView, new AnimationUtils.AnimationUtilsCompletionHandler()
        {
            @Override
            public void completed(boolean finished)
            {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // CLEAR_TOP together with finish() means this screen does not stay behind
                // MainActivity. NO_ANIMATION and overridePendingTransition(0, 0) suppress the
                // system animation, so only the overlay is seen, and the fadeIn extra is passed
                // on.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra(EXTRA_FADE_IN,true);
                startActivity(intent);
                overridePendingTransition(0, 0);
                LoginActivity.this.finish();
            }
        });
    }

    /**
     * Detaches a stage layout from its parent. A null view, or one that is already detached, is
     * ignored.
     */
    private void deflateStage(Stage stage, View deflatingView)
    {
        if(deflatingView != null)
        {
            ViewGroup parent = (ViewGroup)deflatingView.getParent();
            if(parent != null)
            {
                parent.removeView(deflatingView);
            }
        }
    }

    /**
     * Animates out the layout of the stage being left, and calls completion when the next stage
     * may be inflated. INTRODUCTION and LOG_IN wait until their views are gone. LOG_IN_SIGN_UP
     * calls completion at once, so the old and new layouts animate together. The two console
     * stages wait for the console to clear while their fields animate out in parallel.
     */
    private void tearDownStage(final Stage stage, final Stage toStage, final AnimationUtils.AnimationUtilsCompletionHandler completion)
    {
        if(stage == Stage.INTRODUCTION)
        {
            // The first thing we need to do is cancel our handler and remove the
            // on click action
            messageBubbleDelayHandler.removeCallbacksAndMessages(null);
            messageBubbleDelayHandler = null;
            mainLayout.setOnClickListener(null);
            AnimationUtils.fadeOut(messageBubble, 250, new AnimationUtils.AnimationUtilsCompletionHandler()
            {
                @Override
                public void completed(boolean finished)
                {
                    ViewGroup viewParent = (ViewGroup)messageBubble.getParent();
                    // After removal, messageBubble is null, which onWindowFocusChanged checks for.
                    viewParent.removeView(messageBubble);
                    messageBubble = null;
                    // Call the completion handler since we are done with tear-down
                    if(completion != null)
                    {
                        completion.completed(finished);
                    }
                }
            });
        }
        else if(stage == Stage.LOG_IN_SIGN_UP)
        {
            final LinearLayout logInSignUpLayout = (LinearLayout)findViewById(R.id.log_in_sign_up_container);

            List<View> animateOut = AnimationUtils.getAllEntranceTransitionSubviews(logInSignUpLayout);
            AnimationUtils.animateOut(animateOut, 0,new AnimationUtils.AnimationUtilsCompletionHandler()
            {
                @Override
                public void completed(boolean finished)
                {
                    deflateStage(stage, logInSignUpLayout);
                }
            });
            // The next animation can be ready for this state, call the completed block
            if(completion != null)
            {
                // Called straight away, before the old views finish animating out. The old layout
                // is removed later by its own animation callback.
                completion.completed(true);
            }
        }
        else if(stage == Stage.LOG_IN)
        {
            tearDownLogIn(toStage,completion);
        }
        else if(stage == Stage.FORGOT_PASSWORD)
        {
            final LinearLayout forgotPasswordLayout = (LinearLayout)buttonContainer.findViewById(R.id.forgot_password_layout);
            ConsoleView console = (ConsoleView)forgotPasswordLayout.findViewById(R.id.forgot_password_console);
            console.clearConsole(new ConsoleView.ConsoleViewCompletion()
            {
                @Override
                public void completed()
                {
                    deflateStage(stage, forgotPasswordLayout);
                    // The next animation can be ready for this state, call the completed block
                    if(completion != null)
                    {
                        completion.completed(true);
                    }
                }
            });
            // Perform the non blocking animation for the fields
            LinearLayout emailContainer = (LinearLayout)forgotPasswordLayout.findViewById(R.id.forgot_password_email_container);
            LinearLayout buttonLayout = (LinearLayout)forgotPasswordLayout.findViewById(R.id.forgot_password_button_layout);

            List<View> animateOut = new ArrayList<>();
            animateOut.add(emailContainer);
            animateOut.add(buttonLayout);
            // Not waited on; only the console clearing decides when completion runs.
            AnimationUtils.animateOut(animateOut,0,null);
        }
        else if(stage == Stage.RESET_PASSWORD_SUCCESS)
        {
            final RelativeLayout resetPasswordSuccessLayout = (RelativeLayout)buttonContainer.findViewById(R.id.reset_password_success_layout);
            ConsoleView console = (ConsoleView)resetPasswordSuccessLayout.findViewById(R.id.reset_password_success_console);
            console.clearConsole(new ConsoleView.ConsoleViewCompletion()
            {
                @Override
                public void completed()
                {
                    deflateStage(stage, resetPasswordSuccessLayout);
                    // The next animation can be ready for this state, call the completed block
                    if(completion != null)
                    {
                        completion.completed(true);
                    }
                }
            });
            Button thanksButton = (Button)resetPasswordSuccessLayout.findViewById(R.id.reset_password_success_button);

            List<View> animateOut = new ArrayList<>();
            animateOut.add(thanksButton);
            // Runs in parallel with the console clearing, which alone triggers completion.
            AnimationUtils.animateOut(animateOut,0,null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // While a log-in request is outstanding, every touch is consumed here and never reaches a
        // view.
        if(loggingIn)
        {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** TUNE Tracking of view screen */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, not only on creation.
        TuneUtils.startTracking(this);
    }
}
