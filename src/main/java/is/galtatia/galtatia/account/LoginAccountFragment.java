/*
 * Shows an email and password login form inside either `MainActivity` or `LoginAccountActivity`,
 * and adapts tab bar, navigation and back locking to whichever hosts it. `onCreateView` binds the
 * views, wires the buttons and edit texts back to this fragment, and places a weather particle
 * fragment in the activity. Submitting checks both fields, locks the back button and shows a
 * loader while the login request runs. If the reply has a user, the stored user may be updated,
 * and the screen then closes with a success result. On failure the loader shows an error and the
 * back button is unlocked. Focus and keyboard callbacks hide the tab bar while typing and show it
 * again shortly after.
 */
package is.galtatia.galtatia.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.MainActivity;
import is.galtatia.galtatia.analytics.Poncholytics;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the back-button dismiss listener, editor action listener and focus listener
 * on both edit texts, so all keyboard handling flows through the methods below.
 */
public class LoginAccountFragment extends Fragment implements DismissListenerEditText.OnDismissByBackButtonListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {
    /**
     * Posted with a delay when the keyboard is dismissed, and removed again if a field regains
     * focus first. It only acts when the host is `MainActivity`, the only host with a tab bar.
     */
    private Runnable showTabBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showTabBar();
            }
        }
    };
    @Bind(R.id.toolbar)
    GaltatiaToolbar toolbar;
    @Bind(R.id.email)
    FormField emailField;
    @Bind(R.id.password)
    FormField passwordField;
    @Bind(R.id.main_activity_container)
    ViewGroup container;
    @Bind(R.id.log_in_button)
    Button loginButton;
    @Bind(R.id.forgot_password_button)
    Button forgotPasswordButton;
    /**
     * Kept so that a later `onCreateView` or `onDestroy` can remove the instance that this
     * fragment added to the activity.
     */
    private WeatherParticleFragment particleFragment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, because the fragment manager attaches
        // the returned view itself.
        View view = inflater.inflate(R.layout.settings_login, container, false);
        ButterKnife.bind(this, view);
        // Records each time the login view is created, including when it is recreated.
        Poncholytics.tagEvent(getString(R.string.arrived_login_post_onboarding));

        // Dismiss this layer of view layer on toolbar
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack(false);
            }
        });

        // Login button
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });

        // Forgot password
        this.forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToForgotPassword();
            }
        });

        // Add weather particle fragment
        // The particle fragment is added to the activity's fragment manager, not to this
        // fragment's child manager. It does not go away with this fragment, which is why onDestroy
        // removes it by hand, and why a view made again replaces the one added for the last view.
        if (particleFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(particleFragment).commit();
        }
        // A fresh particle fragment is made for every new view and added to a container in the
        // activity's layout, not to this fragment's view.
        particleFragment = WeatherParticleFragment.newInstance(WeatherCondition.CYCLE_NO_YELLOW);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.create_account_particle_container, particleFragment).commit();

        // Configure form fields
        configureFormFields();

        return view;
    }

    /**
     * Opens the forgot password screen with slide and scale animations, in the container that
     * belongs to the current host.
     */
    private void navigateToForgotPassword() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.scale_out, R.anim.scale_in, R.anim.slide_out_from_left);
        Fragment fragment = new ForgotPasswordFragment();
        // If the host is neither known activity, no replace is queued, and the commit only records
        // the back stack entry.
        if (getActivity() instanceof MainActivity) {
            transaction.replace(R.id.settings_fragment_container, fragment);
        } else if (getActivity() instanceof LoginAccountActivity) {
            transaction.replace(R.id.content_container, fragment);
        }
        // The back stack entry lets back return to the login form from the forgot password screen.
        transaction.addToBackStack("settings");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Sets email and password behaviour on the two form fields and routes their edit text events
     * to this fragment.
     */
    private void configureFormFields() {
        FormField.configAsEmail(emailField);
        FormField.configAsPassword(passwordField);

        String[] hints = {getContext().getString(R.string.edit_account_email_title), getContext().getString(R.string.password_hint), getContext().getString(R.string.referral_code)};
        // Hint values are taken by index to match the edit text array, so index 0 goes to the
        // email field and index 1 to the password field.
        String[] hintValues = {getContext().getString(R.string.edit_account_email_title), getContext().getString(R.string.password_hint), getContext().getString(R.string.referrral_code_hint)};
        DismissListenerEditText[] editTexts = {emailField.editText, passwordField.editText};
        for (int i = 0; i < editTexts.length; i++) {
            DismissListenerEditText editText = editTexts[i];
            editText.setOnDismissByBackButtonListener(this);
            editText.setOnEditorActionListener(this);
            editText.setOnFocusChangeListener(this);
            editText.setHint(hintValues[i]);
        }
    }

    /**
     * Removing the pending runnable first stops a show that was scheduled just before from making
     * the tab bar reappear over the keyboard.
     */
    public void keyboardPresented() {
        if (getActivity() instanceof MainActivity) {
            container.removeCallbacks(showTabBarRunnable);
            ((MainActivity) getActivity()).hideTabBar();
        }
    }

    /**
     * The 100 ms delay lets the keyboard go before the tab bar returns. Focus moves to the
     * container so that neither field keeps focus and fires `onFocusChange` again.
     */
    public void keyboardDismissed() {
        if (getActivity() instanceof MainActivity) {
            container.postDelayed(showTabBarRunnable, 100);
        }
        KeyboardUtils.hideKeyboard((AppCompatActivity) getActivity());
        container.requestFocus();
    }

    /**
     * Called when the back button closes the keyboard from an edit text, and treated the same as
     * any other dismissal.
     */
    @Override
    public void dismissed() {
        keyboardDismissed();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits. Returning false leaves the event unconsumed, so the
        // default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            logIn();
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears both fields' invalid flags, so an error from an earlier attempt
        // disappears as soon as the user starts editing.
        if (hasFocus) {
            keyboardPresented();
            emailField.clearFlags();
            passwordField.clearFlags();
        }
    }

    /**
     * The keyboard is dismissed first. Both fields are then always checked, so both can be flagged
     * on one attempt. The request is only sent when both pass and the fragment still has an
     * activity.
     */
    private void logIn() {
        keyboardDismissed();
        boolean valid = true;
        // The email is trimmed before validation and sending, but the password is used as typed.
        final String email = emailField.getTrimmedText();
        final String password = passwordField.getText();

        if (!Validator.isValidEmail(email)) {
            emailField.flagInvalid();
            valid = false;
        }

        if (!Validator.isValidPassword(password)) {
            passwordField.flagInvalid();
            valid = false;
        }

        if (valid && getActivity() != null) {
            // The back button stays locked until the loader's finish or fail completion unlocks
            // it, so the user cannot leave during the request.
            lockBackButton(true);
            final IndeterminateLoaderFragment loaderFragment = IndeterminateLoaderFragment.newInstance(getString(R.string.logging_in));
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.main_activity_container, loaderFragment).commit();

            ApiClient.getInstance().logIn(email, password, new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // With Retrofit the body is null for an unsuccessful HTTP response, so a
                    // non-2xx reply goes to `fail` just like a network error.
                    User networkingUser = response.body();
                    if (networkingUser != null) {
                        Realm realm = Realm.getDefaultInstance();
                        // Only the first stored `User` is considered. It is overwritten only if it
                        // exists and has no valid account yet. Otherwise the realm is just closed,
                        // yet the loader below still finishes and the screen closes as a success.
                        User realmUser = realm.where(User.class).findFirst();
                        if (realmUser != null && !UserUtils.hasValidAccount(realmUser)) {
                            realm.beginTransaction();
                            realmUser.update(networkingUser);
                            realm.commitTransaction();
                            // The realm is closed inside each branch, so it is closed exactly once
                            // whichever branch runs.
                            realm.close();
                            Map properties = new HashMap<>();
                            properties.put("username", email);
                            Poncholytics.tagEvent(getString(R.string.logged_in_post_onboarding), properties);

                            // Facebook event
                            if (getContext() != null) {
                                AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
                                logger.logEvent(getString(R.string.facebook_log_in_or_sign_up_event));
                            }
                            // Tells other listeners that a login happened after onboarding. This
                            // is only posted when the stored user was updated.
                            EventBus.getDefault().post(new UserDidLogInOrSignUpAfterOnboardingEvent());

                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).fetchUserData();
                            }
                        } else {
                            realm.close();
                        }
                        // After the loader's finish animation, the back button is unlocked and
                        // `popBack(true)` closes the screen. In `LoginAccountActivity` that sets
                        // `RESULT_OK`.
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

                // Shows the error through the loader and unlocks the back button when it
                // completes. The form stays open for another try. Without a context, nothing is
                // shown.
                private void fail() {
                    if (getContext() != null) {
                        loaderFragment.fail(getContext().getString(R.string.unable_to_log_in), new GenericCompletion() {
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
     * Hides the keyboard and schedules the tab bar whenever the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        keyboardDismissed();
    }

    /**
     * In `LoginAccountActivity`, the result is set before `onBackPressed`, so the caller sees OK
     * after a login and CANCELED after the toolbar back arrow. In other hosts, only the fragment
     * back stack is popped.
     */
    private void popBack(boolean finished) {
        if (getActivity() != null) {
            if (getActivity() instanceof LoginAccountActivity) {
                getActivity().setResult(finished ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Forwards the lock to whichever of the two known activities hosts this fragment. Other hosts
     * are ignored.
     */
    private void lockBackButton(boolean lock) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).lockBackButton(lock);
        }
        if (getActivity() instanceof LoginAccountActivity) {
            ((LoginAccountActivity) getActivity()).lockBackButton(lock);
        }
    }

    @Override
    public void onDestroy() {
        // `commitAllowingStateLoss` is used because `onDestroy` can run after the activity has
        // saved its state, when a plain commit would throw. The removal is skipped when the
        // activity is already destroyed.
        if (getActivity() != null && !getActivity().isDestroyed() && particleFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(particleFragment).commitAllowingStateLoss();
        }
        super.onDestroy();
    }

}
