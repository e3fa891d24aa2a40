/*
 * Screen for editing the signed-in user's name, email and password. onCreateView inflates the
 * layout and finds five form fields, and onStart opens a Realm and fills them once per view from
 * the first stored User. Focus, Done-key and back-dismiss callbacks hide and show the host
 * MainActivity's tab bar around the soft keyboard. save validates the input, shows a loader, then
 * sends an account update and, only if both passwords were given, a password change. Two shared
 * AtomicReferences let whichever request finishes last report the combined result through
 * finishUpdates.
 */
package is.galtatia.galtatia.edit_account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.MainActivity;
import is.galtatia.galtatia.events.EditedAccountEvent;
import is.galtatia.galtatia.loaders.IndeterminateLoaderFragment;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.search.DismissListenerEditText;
import is.galtatia.galtatia.utilities.KeyboardUtils;
import is.galtatia.galtatia.utilities.Validator;
import is.galtatia.galtatia.view.FormField;
import is.galtatia.galtatia.view.GenericCompletion;
import is.galtatia.galtatia.view.GaltatiaToolbar;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance listens to every text field, so the same callbacks handle back-button dismissal,
 * the Done key and focus for all five fields.
 */
public class EditAccountFragment extends Fragment
        implements DismissListenerEditText.OnDismissByBackButtonListener,
        TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and nulled again on unbind, so these views only
     * exist while the fragment has a view.
     */
    @Bind(R.id.toolbar)
    GaltatiaToolbar toolbar;

    @Bind(R.id.edit_account_container)
    ViewGroup container;

    @Bind(R.id.save_button)
    Button saveButton;

    /**
     * Each of the five wrapper layouts holds a header TextView and a FormField with the id
     * form_field.
     */
    @Bind(R.id.first_name)
    ViewGroup firstNameFieldLayout;

    @Bind(R.id.last_name)
    ViewGroup lastNameFieldLayout;

    @Bind(R.id.email)
    ViewGroup emailFieldLayout;

    @Bind(R.id.old_password)
    ViewGroup oldPasswordFieldLayout;

    @Bind(R.id.new_password)
    ViewGroup newPasswordFieldLayout;

    /**
     * The FormField inside each wrapper, looked up in onCreateView.
     */
    private FormField firstNameField;
    private FormField lastNameField;
    private FormField emailField;
    private FormField oldPasswordField;
    private FormField newPasswordField;

    /**
     * Opened in onStart and closed in onStop; save and its network callbacks read and write the
     * user through it.
     */
    private Realm realm;
    /**
     * False for a freshly created view and set once the fields are filled, so a later onStart does
     * not overwrite what was typed.
     */
    private boolean setUp;

    private int[] fields = { EditAccountField.FIRST_NAME,
                             EditAccountField.LAST_NAME,
                             EditAccountField.EMAIL,
                             EditAccountField.OLD_PASSWORD,
                             EditAccountField.NEW_PASSWORD,
                             EditAccountField.SAVE };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_account_layout, container, false);
        ButterKnife.bind(this, view);
        // Each new view gets its fields configured at the next start.
        setUp = false;

        // All five wrappers contain a view with the same id, so each lookup is scoped to its own
        // wrapper and not to the whole view.
        firstNameField = (FormField) firstNameFieldLayout.findViewById(R.id.form_field);
        lastNameField = (FormField) lastNameFieldLayout.findViewById(R.id.form_field);
        emailField = (FormField) emailFieldLayout.findViewById(R.id.form_field);
        oldPasswordField = (FormField) oldPasswordFieldLayout.findViewById(R.id.form_field);
        newPasswordField = (FormField) newPasswordFieldLayout.findViewById(R.id.form_field);

        // The navigation icon leaves the screen by popping the activity's fragment back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and schedules the tab bar's return before validating and
                // sending.
                keyboardDismissed();
                save();
            }
        });

        return view;
    }

    /**
     * Uses the views bound in onCreateView and needs a non-null user; onStart calls it once per
     * view with the first User in Realm.
     */
    public void configureFormFields(User activeUser) {
        FormField.configAsEmail(this.emailField);
        FormField.configAsPassword(oldPasswordField);
        FormField.configAsPassword(newPasswordField);

        // These three arrays are indexed together: entry i of each belongs to the same field, in
        // the order first name, last name, email, old password, new password.
        String[] titlesAndHints = { getContext().getString(R.string.edit_account_first_name_title),
                                    getContext().getString(R.string.edit_account_last_name_title),
                                    getContext().getString(R.string.edit_account_email_title),
                                    getContext().getString(R.string.edit_account_old_password_title),
                                    getContext().getString(R.string.edit_account_new_password_title) };

        TextView[] titles = { (TextView) firstNameFieldLayout.findViewById(R.id.header),
                              (TextView) lastNameFieldLayout.findViewById(R.id.header),
                              (TextView) emailFieldLayout.findViewById(R.id.header),
                              (TextView) oldPasswordFieldLayout.findViewById(R.id.header),
                              (TextView) newPasswordFieldLayout.findViewById(R.id.header) };

        DismissListenerEditText[] editTexts = { firstNameField.editText,
                                                lastNameField.editText,
                                                emailField.editText,
                                                oldPasswordField.editText,
                                                newPasswordField.editText };

        // Each label serves as both the header text and the empty-field hint.
        for (int i = 0; i < editTexts.length; i++) {
            titles[i].setText(titlesAndHints[i]);
            DismissListenerEditText editText = editTexts[i];
            editText.setOnDismissByBackButtonListener(this);
            editText.setOnEditorActionListener(this);
            editText.setOnFocusChangeListener(this);
            editText.setHint(titlesAndHints[i]);
        }

        // Fill in user data with that we already have
        firstNameField.editText.setText(activeUser.getFirstName());
        // Only the name fields capitalise each word; email and password keep the input setup
        // applied by configAsEmail and configAsPassword, and both password fields start empty.
        firstNameField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        lastNameField.editText.setText(activeUser.getLastName());
        lastNameField.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        emailField.editText.setText(activeUser.getEmail());
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new instance on each start, paired with close in onStop.
        realm = Realm.getDefaultInstance();

        // Configure the form fields once for each view, so a return from the background keeps
        // what was typed.
        if (!setUp) {
            setUp = true;
            // The first stored User is taken as the signed-in account.
            User activeUser = realm.where(User.class).findFirst();
            configureFormFields(activeUser);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this close, Realm objects read through this instance are no longer valid.
        realm.close();
        // Leaving the screen also hides the keyboard and schedules the tab bar's return.
        keyboardDismissed();
    }

    /**
     * Cancels any pending re-show first, so moving quickly between fields does not bring the tab
     * bar back while the keyboard is up.
     */
    public void keyboardPresented() {
        if (getActivity() instanceof MainActivity) {
            container.removeCallbacks(showTabBarRunnable);
            ((MainActivity) getActivity()).hideTabBar();
        }
    }

    public void keyboardDismissed() {
        if (getActivity() instanceof MainActivity) {
            // The tab bar returns after 100 ms rather than at once; if another field takes focus
            // in that time, keyboardPresented cancels it.
            container.postDelayed(showTabBarRunnable, 100L);
        }

        // Hide the keyboard
        KeyboardUtils.hideKeyboard((AppCompatActivity)getActivity());
        // Moves focus off the text fields, so tapping a field again produces a fresh focus gain
        // and onFocusChange runs again.
        container.requestFocus();
    }

    private Runnable showTabBarRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again when the delayed task runs, because the fragment may have been
            // detached during the 100 ms wait, and getActivity then returns null.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).showTabBar();
            }
        }
    };

    /**
     * Called when the back button closes the keyboard from one of the fields.
     */
    @Override
    public void dismissed() {
        keyboardDismissed();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false below leaves the event unconsumed, so the default handling of the action
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE){
            keyboardDismissed();
        }

        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Entering any field clears the invalid marks that a failed save put on the email and
        // password fields; save never flags the name fields.
        if (hasFocus) {
            keyboardPresented();
            oldPasswordField.clearFlags();
            newPasswordField.clearFlags();
            emailField.clearFlags();
        }
    }

    /**
     * The loading overlay for the current save; created in save and completed in finishUpdates.
     */
    private IndeterminateLoaderFragment loaderFragment;

    /**
     * Only the email format and the pairing of the two passwords are checked; the name fields go
     * to the server as typed.
     */
    private void save() {
        boolean valid = true;

        // The password checks below treat a null result as a field left empty.
        String firstName = firstNameField.getTrimmedText();
        String lastName = lastNameField.getTrimmedText();
        String email = emailField.getTrimmedText();
        String oldPassword = oldPasswordField.getTrimmedText();
        String newPassword = newPasswordField.getTrimmedText();

        if (!Validator.isValidEmail(email)) {
            valid = false;
            emailField.flagInvalid();
        }

        // If one of the password types is not set, the other shouldn't be either
        if (oldPassword == null && newPassword != null) {
            valid = false;
            oldPasswordField.flagInvalid();
        }

        // With the old password filled in and the new one empty, only the new-password field is
        // flagged, and nothing is sent.
        if (newPassword == null && oldPassword != null) {
            valid = false;
            newPasswordField.flagInvalid();
        }

        if (valid) {

            // Lock the back button and show loading view
            MainActivity activity = (MainActivity)getActivity();
            // Back stays locked until a completion in finishUpdates unlocks it, so the screen
            // cannot be left while a save is in progress.
            activity.lockBackButton(true);
            loaderFragment = IndeterminateLoaderFragment.newInstance(getString(R.string.saving));
            // commitAllowingStateLoss adds the loader even if the activity's state has already
            // been saved.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_activity_container, loaderFragment)
                    .commitAllowingStateLoss();

            // Set up atomic references for updating of both account data and password
            AtomicReference<Boolean> accountUpdateSuccess = new AtomicReference<>();
            // Null means still pending. Each callback sets its own reference and calls
            // finishUpdates only if the other is already non-null, so the combined result is
            // reported once, by whichever request finishes last.
            AtomicReference<Boolean> passwordUpdateSuccess = new AtomicReference<>();

            // Set to success if a password was not supplied
            if (oldPassword == null || newPassword == null) {
                // Marking the password result in advance lets the account callback finish on its
                // own. For example, with no passwords this reference is true, so an account
                // response of finish(true) calls finishUpdates(true, true).
                passwordUpdateSuccess.set(true);
            }

            // Update account data first ...
            User activeUser = realm.where(User.class).findFirst();
            AccountData data = new AccountData(firstName, lastName, email);
            // Both requests use the identifier of the stored user, read from this fragment's
            // Realm.
            ApiClient.getInstance().updateAccount(data, activeUser.getIdentifier(), new Callback<AccountData>() {
                @Override
                public void onResponse(Call<AccountData> call, Response<AccountData> response) {
                    // A null body, as Retrofit gives for a non-2xx response, counts as failure.
                    AccountData body = response.body();
                    if (body != null) {
                        // Update everything but the identifier
                        if (activeUser.isValid()) {
                            realm.beginTransaction();
                            activeUser.setFirstName(body.first_name);
                            activeUser.setLastName(body.last_name);
                            activeUser.setEmail(body.email);
                            realm.commitTransaction();

                            // Tells EventBus subscribers that the stored account data has changed.
                            EventBus.getDefault().post(new EditedAccountEvent());
                        }

                        finish(true);
                    } else {
                        finish(false);
                    }
                }

                @Override
                public void onFailure(Call<AccountData> call, Throwable t) {
                    finish(false);
                }

                // Records the account result and completes the save if the password result is
                // already known.
                private void finish(boolean success) {
                    accountUpdateSuccess.set(success);
                    if (passwordUpdateSuccess.get() != null) {
                        finishUpdates(accountUpdateSuccess.get(), passwordUpdateSuccess.get());
                    }
                }
            });

            // ... then update password (if supplied)
            if (oldPassword != null && newPassword != null) {
                // Sends the current password as password and the new one as new_password.
                PasswordChange changeObject = new PasswordChange(oldPassword, newPassword);
                ApiClient.getInstance().updatePassword(changeObject, activeUser.getIdentifier(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only an HTTP 2xx status counts as success; the response body is not
                        // read.
                        if (response.code() >= 200 && response.code() < 300) {
                            finish(true);
                        } else {
                            finish(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        finish(false);
                    }

                    // Mirror of the account callback's finish: records the password result and
                    // completes the save if the account result is already in.
                    private void finish(boolean success) {
                        passwordUpdateSuccess.set(success);
                        if (accountUpdateSuccess.get() != null) {
                            finishUpdates(accountUpdateSuccess.get(), passwordUpdateSuccess.get());
                        }
                    }
                });
            }
        }
    }

    /**
     * Picks one message depending on which update failed: both, only the password, or only the
     * account. For example, account true and password false gives failed_password_update, and both
     * true gives no message.
     */
    private void finishUpdates(boolean accountUpdateSuccess, boolean updatePasswordSuccess) {
        String failureString = null;
        if (!updatePasswordSuccess && !accountUpdateSuccess) {
            failureString = getString(R.string.failed_account_and_password);
        } else if (!updatePasswordSuccess) {
            failureString = getString(R.string.failed_password_update);
        } else if (!accountUpdateSuccess) {
            failureString = getString(R.string.failed_account_update);
        }

        final MainActivity activity = (MainActivity)getActivity();
        if (failureString != null) {
            // On failure the loader shows the message, then the back button is unlocked and the
            // screen stays open with the entered values for another try.
            loaderFragment.fail(failureString, new GenericCompletion() {
                @Override
                public void completed() {
                    activity.lockBackButton(false);
                    loaderFragment = null;

                }
            });
        } else {
            // On success the loader finishes, the back button is unlocked and the screen closes by
            // popping the back stack.
            loaderFragment.finish(new GenericCompletion() {
                @Override
                public void completed() {
                    activity.lockBackButton(false);
                    activity.getSupportFragmentManager().popBackStack();

                }
            });
        }
    }
}
