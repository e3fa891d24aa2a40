/*
 * Runs the forgot-password form: it checks the trimmed email locally, then calls the
 * forgot-password endpoint behind an indeterminate loader with the host's back button locked. A
 * 2xx status finishes the loader, unlocks back and pops the back stack. Any other status, or a
 * network failure, shows an error on the loader and unlocks back. Keyboard focus hides
 * MainActivity's tab bar, and a dismissal shows it again after a delay, as on the sign-up screen.
 */
package is.galtatia.galtatia.account;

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

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.MainActivity;
import is.galtatia.galtatia.loaders.IndeterminateLoaderFragment;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.search.DismissListenerEditText;
import is.galtatia.galtatia.utilities.KeyboardUtils;
import is.galtatia.galtatia.utilities.Validator;
import is.galtatia.galtatia.view.FormField;
import is.galtatia.galtatia.view.GenericCompletion;
import is.galtatia.galtatia.view.GaltatiaToolbar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordFragment extends Fragment
        implements DismissListenerEditText.OnDismissByBackButtonListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    @Bind(R.id.main_activity_container) ViewGroup container;
    @Bind(R.id.toolbar)                 GaltatiaToolbar toolbar;
    /**
     * Bound directly as a FormField, so no inner form_field lookup is needed.
     */
    @Bind(R.id.email)                   FormField     emailField;
    @Bind(R.id.confirm_button)          Button        confirmButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_forgot_password,container,false);
        ButterKnife.bind(this, view);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmForgotPassword();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });

        // Only the email field exists; the fragment registers as all three listeners on its edit
        // text.
        FormField.configAsEmail(emailField);
        DismissListenerEditText editText = emailField.editText;
        editText.setOnDismissByBackButtonListener(this);
        editText.setOnEditorActionListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setHint(getString(R.string.email_hint));

        return view;
    }

    private void confirmForgotPassword() {
        // The keyboard is dismissed first, even when the email then turns out invalid.
        keyboardDismissed();

        String email = emailField.getTrimmedText();

        // An invalid email only flags the field; no loader is added and no request is sent.
        if (Validator.isValidEmail(email)) {
            // A detached fragment has no fragment manager to add the loader to, so nothing is
            // sent.
            if (getActivity() != null) {
                lockBackButton(true);
                final IndeterminateLoaderFragment loaderFragment = IndeterminateLoaderFragment.newInstance(getString(R.string.sending_email));

                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_activity_container, loaderFragment).commit();

                ApiClient.getInstance().forgotPassword(email, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Any 2xx counts as success and the body is never read. For example, 204
                        // succeeds, while 302 or 404 goes to fail.
                        if (response.code() >= 200 && response.code() < 300) {
                            loaderFragment.finish(new GenericCompletion() {
                                @Override
                                public void completed() {
                                    // Unlocked before popping, so the host handles back presses
                                    // again afterwards.
                                    lockBackButton(false);
                                    popBack();
                                }
                            });
                        } else {
                            fail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        fail();
                    }

                    // Shows the same invalid-email message for network errors and non-2xx
                    // statuses, and does nothing once the fragment is detached.
                    private void fail() {
                        if (getContext() != null) {
                            loaderFragment.fail(getContext().getString(R.string.invalid_email_error), new GenericCompletion() {
                               @Override
                               public void completed() {
                                    lockBackButton(false);
                               }
                            });
                        }
                    }
                });
            }
        } else {
            emailField.flagInvalid();
        }
    }

    /**
     * Cancels a pending tab bar show and hides the tab bar while typing; only a MainActivity host
     * is affected.
     */
    public void keyboardPresented() {
        if (getActivity() instanceof MainActivity) {
            container.removeCallbacks(showTabBarRunnable);
            ((MainActivity) getActivity()).hideTabBar();
        }
    }

    /**
     * Schedules the tab bar to show after 100 ms, hides the soft keyboard and moves focus to the
     * container, so the next tap refocuses the field.
     */
    public void keyboardDismissed() {
        if (getActivity() instanceof MainActivity) {
            container.postDelayed(showTabBarRunnable, 100);
        }

        KeyboardUtils.hideKeyboard((AppCompatActivity) getActivity());
        container.requestFocus();
    }

    /**
     * Unlike on the sign-up screen, the second host checked here is LoginAccountActivity.
     */
    private void lockBackButton(boolean locked) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).lockBackButton(locked);
        }

        if (getActivity() instanceof LoginAccountActivity) {
            ((LoginAccountActivity)getActivity()).lockBackButton(locked);
        }
    }

    /**
     * Checks the host again when it runs, since the fragment may have detached during the 100 ms
     * delay.
     */
    private Runnable showTabBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).showTabBar();
            }
        }
    };

    /**
     * Pops the activity's back stack whatever the host is and sets no activity result.
     */
    private void popBack() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void dismissed() {
        keyboardDismissed();
    }

    /**
     * Returning false leaves the done action unconsumed, so the TextView still applies its own
     * handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            confirmForgotPassword();
        }

        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears the invalid flag from a previous submit.
        if (hasFocus) {
            keyboardPresented();
            emailField.clearFlags();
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
}
