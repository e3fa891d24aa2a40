/*
 * Runs the sign-up form: it reads the email, password and referral fields, checks the first two
 * locally, and then calls the sign-up endpoint behind an indeterminate loader while the host's
 * back button is locked. A returned user is merged into the locally stored user only when that
 * stored user has no valid account yet; then settings are saved, events are logged and posted, and
 * the screen pops back with an OK result. The fragment works inside MainActivity, where keyboard
 * focus toggles the tab bar, or inside CreateAccountActivity, where leaving sets the activity
 * result.
 */
package is.galtatia.galtatia.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;

import org.greenrobot.eventbus.EventBus;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.MainActivity;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.events.UserDidLogInOrSignUpAfterOnboardingEvent;
import is.galtatia.galtatia.forecast.WeatherCondition;
import is.galtatia.galtatia.loaders.IndeterminateLoaderFragment;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.particles.WeatherParticleFragment;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.search.DismissListenerEditText;
import is.galtatia.galtatia.utilities.KeyboardUtils;
import is.galtatia.galtatia.utilities.UserUtils;
import is.galtatia.galtatia.utilities.Validator;
import is.galtatia.galtatia.view.FormField;
import is.galtatia.galtatia.view.GenericCompletion;
import is.galtatia.galtatia.view.GaltatiaToolbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as all three listeners on each of the three edit texts in configureFormFields.
 */
public class CreateAccountFragment extends Fragment
        implements DismissListenerEditText.OnDismissByBackButtonListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * The container also takes focus when the keyboard is dismissed, and it posts and cancels the
     * tab bar runnable.
     */
    @Bind(R.id.main_activity_container)   ViewGroup container;
    @Bind(R.id.toolbar)                   GaltatiaToolbar toolbar;
    /**
     * These three are wrapper layouts; the FormField inside each is found by the shared form_field
     * id in onCreateView.
     */
    @Bind(R.id.email)                     ViewGroup emailFieldLayout;
    @Bind(R.id.password)                  ViewGroup passwordFieldLayout;
    @Bind(R.id.referral_code)             ViewGroup referralFieldLayout;
    @Bind(R.id.create_account_button)     Button    createAccountButton;

    private FormField emailField;
    private FormField passwordField;
    private FormField referralField;

    /**
     * Kept across onCreateView calls so that a new view can remove the previous particle fragment
     * and onDestroy can remove the last one.
     */
    private WeatherParticleFragment particleFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_create_account,container,false);
        // Binding has to come before any bound field is used below.
        ButterKnife.bind(this,view);

        Poncholytics.tagEvent(getString(R.string.arrived_create_account_post_onboarding));

        emailField    = (FormField) emailFieldLayout.findViewById(R.id.form_field);
        passwordField = (FormField) passwordFieldLayout.findViewById(R.id.form_field);
        referralField = (FormField) referralFieldLayout.findViewById(R.id.form_field);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks a user exit, so a CreateAccountActivity host gets a cancelled
                // result.
                popBack(false);
            }
        });

        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAccount();
            }
        });

        // Added to the activity's fragment manager, not the child manager, so onDestroy has to
        // remove it explicitly, and a view made again replaces the one added for the last view.
        if (particleFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(particleFragment).commit();
        }
        particleFragment = WeatherParticleFragment.newInstance(WeatherCondition.CYCLE_NO_YELLOW);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.create_account_particle_container, particleFragment).commit();

        // Must run after the FormField lookups above, since it dereferences all three fields and
        // their edit texts.
        configureFormFields();

        return view;
    }

    /**
     * Sets the input type of the email and password fields through FormField helpers; the referral
     * field keeps its default. The titles, hints, headers and edit texts are parallel arrays
     * indexed by field: 0 email, 1 password, 2 referral.
     */
    private void configureFormFields() {
        FormField.configAsEmail(emailField);
        FormField.configAsPassword(passwordField);

        String[] titles = {
                getContext().getString(R.string.edit_account_email_title),
                getContext().getString(R.string.password_hint),
                getContext().getString(R.string.referral_code)
        };

        // Email and password reuse their titles as hints; only the referral hint differs.
        String[] hints = {
                getContext().getString(R.string.edit_account_email_title),
                getContext().getString(R.string.password_hint),
                getContext().getString(R.string.referrral_code_hint)
        };

        TextView[] titleTexts = {
                (TextView) emailFieldLayout.findViewById(R.id.header),
                (TextView) passwordFieldLayout.findViewById(R.id.header),
                (TextView) referralFieldLayout.findViewById(R.id.header)
        };

        DismissListenerEditText[] editTexts = {
                emailField.editText, passwordField.editText, referralField.editText
        };

        // The loop bound comes from editTexts, so the other three arrays must be at least as long.
        for (int i = 0; i < editTexts.length; i++) {
            titleTexts[i].setText(titles[i]);

            DismissListenerEditText editText = editTexts[i];
            editText.setOnDismissByBackButtonListener(this);
            editText.setOnEditorActionListener(this);
            editText.setOnFocusChangeListener(this);
            editText.setHint(hints[i]);
        }
    }

    /**
     * Cancels a tab bar show still pending from a recent dismissal, so a quick refocus does not
     * bring the tab bar back under the keyboard. Outside MainActivity nothing happens.
     */
    public void keyboardPresented() {
        if (getActivity() instanceof MainActivity) {
            container.removeCallbacks(showTabBarRunnable);
            ((MainActivity) getActivity()).hideTabBar();
        }
    }

    /**
     * Schedules the tab bar to show after 100 ms, hides the soft keyboard and moves focus to the
     * container. Runs on a back-button dismissal, before submitting and in onStop.
     */
    public void keyboardDismissed() {
        if (getActivity() instanceof MainActivity) {
            container.postDelayed(showTabBarRunnable, 100);
        }

        KeyboardUtils.hideKeyboard((AppCompatActivity) getActivity());
        // Taking focus off the edit text means the next tap gives it focus again, which fires
        // onFocusChange and hides the tab bar anew.
        container.requestFocus();
    }

    /**
     * Checks the host again when it runs, because by then the fragment may be detached;
     * getActivity would return null and the instanceof test fails.
     */
    private Runnable showTabBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).showTabBar();
            }
        }
    };

    @Override
    public void dismissed() {
        keyboardDismissed();
    }

    /**
     * The done action submits the form; returning false does not consume the action, so the
     * TextView still applies its own handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            createAccount();
        }

        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A field gaining focus clears the invalid flags on all three, so error marks vanish as
        // soon as the user edits again.
        if (hasFocus) {
            keyboardPresented();
            emailField.clearFlags();
            passwordField.clearFlags();
            referralField.clearFlags();
        }
    }

    /**
     * Both checks always run, so an invalid email and an invalid password are flagged together.
     * For example, a well-formed email with a rejected password flags only the password field and
     * sends no request. The referral code is never checked and is sent as trimmed text.
     */
    private void createAccount() {
        keyboardDismissed();

        boolean isValid = true;
        String   email        = emailField.getTrimmedText();
        // The password is read untrimmed, so leading or trailing spaces count as part of it.
        String   password     = passwordField.getText();
        String   referralCode = referralField.getTrimmedText();

        if (!Validator.isValidEmail(email)) {
            isValid = false;
            emailField.flagInvalid();
        }

        if (!Validator.isValidPassword(password)) {
            isValid = false;
            passwordField.flagInvalid();
        }

        // A null activity means the fragment is detached, and the loader needs the activity's
        // fragment manager.
        if (isValid && getActivity() != null) {

            // Locked before the request so back cannot leave while the loader shows; the loader's
            // completion callbacks unlock it on success and on failure.
            lockBackButton(true);

            final IndeterminateLoaderFragment loaderFragment = IndeterminateLoaderFragment.newInstance(getString(R.string.create_account));

            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_activity_container, loaderFragment).commit();

            ApiClient.getInstance().signUp(email, password, referralCode, new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // Retrofit gives a null body for non-2xx responses as well as for an empty
                    // one, and both are treated as failure.
                    User user = response.body();

                    if (user != null) {
                        // A Realm opened by getDefaultInstance has to be closed, and each branch
                        // below closes it.
                        Realm realm = Realm.getDefaultInstance();

                        User activeUser = realm.where(User.class).findFirst();

                        // Only a stored user without a valid account is upgraded. When a valid
                        // account is already stored, nothing is saved, logged or posted, but the
                        // loader still finishes and pops back with OK.
                        if (activeUser != null && !UserUtils.hasValidAccount(activeUser)) {
                            // update changes a managed Realm object, so it has to run inside a
                            // write transaction.
                            realm.beginTransaction();
                            activeUser.update(user);
                            realm.commitTransaction();

                            // Called before realm.close, since a managed Realm object can't be
                            // read once its Realm is closed.
                            ApiClient.getInstance().saveSettings(activeUser);

                            realm.close();

                            // Uses the application context because this callback can arrive after
                            // the fragment has detached.
                            Poncholytics.tagEvent(GaltatiaApplication.getAppContext().getString(R.string.signed_up_post_onboarding));
                            // getString on the fragment needs it attached, so the app events
                            // logging is skipped once the context is gone.
                            if (getContext() != null) {
                                AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
                                logger.logEvent(getString(R.string.facebook_log_in_or_sign_up_event));
                            }

                            // Posted on the default EventBus for any subscriber.
                            EventBus.getDefault().post(new UserDidLogInOrSignUpAfterOnboardingEvent());
                        } else {
                            realm.close();
                        }

                        // Back is unlocked before popBack(true), because in CreateAccountActivity
                        // the pop goes through onBackPressed, which ignores the press while
                        // locked.
                        loaderFragment.finish(new GenericCompletion() {
                           @Override
                           public void completed() {
                                lockBackButton(false);
                                popBack(true);
                           }
                        });
                    } else {
                        fail();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    fail();
                }

                // Needs a context for the message string, so it does nothing once the fragment is
                // detached.
                private void fail() {
                    if (getContext() != null) {
                        loaderFragment.fail(getContext().getString(R.string.failed_account_update), new GenericCompletion() {
                           @Override
                           public void completed() {
                                lockBackButton(false);
                           }
                        });
                    }
                }
            });
        }
    }

    /**
     * Leaving the screen hides the keyboard and schedules the tab bar to reappear.
     */
    @Override
    public void onStop() {
        super.onStop();

        keyboardDismissed();
    }

    /**
     * finished is true only after a successful sign-up. In CreateAccountActivity it sets the
     * result and goes through the activity's back handling, which closes it with a fade. Any other
     * host pops the activity's back stack.
     */
    private void popBack(boolean finished) {
        if (getActivity() != null) {
            if (getActivity() instanceof CreateAccountActivity) {
                getActivity().setResult(finished ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Forwards to whichever of the two known hosts is present; any other host has no lock.
     */
    private void lockBackButton(boolean locked) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).lockBackButton(locked);
        }

        if (getActivity() instanceof CreateAccountActivity) {
            ((CreateAccountActivity)getActivity()).lockBackButton(locked);
        }
    }

    @Override
    public void onDestroy() {
        // A destroyed activity's manager is skipped. commitAllowingStateLoss is used because the
        // activity's state may already be saved at this point, and a plain commit would then
        // throw.
        if (getActivity() != null && !getActivity().isDestroyed() && particleFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(particleFragment).commitAllowingStateLoss();
        }

        super.onDestroy();
    }
}
