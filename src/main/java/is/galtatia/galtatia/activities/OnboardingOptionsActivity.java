/*
 * Lets the user pick which extra forecast items to show during onboarding. Four option views send
 * selections to `onSelect`. That method writes the matching flag into the stored user's settings
 * inside a Realm transaction, prints a description when the option is turned on, and sends the
 * settings to the server. The intro animation runs once on the first window focus. The next button
 * then moves on to the notification onboarding screen in a cleared task.
 */
package is.galtatia.galtatia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.notifications.OnboardingNotificationActivity;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.view.ConsoleView;
import is.galtatia.galtatia.view.OptionView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Realm used in `onSelect` comes from `getRealm()` in the base activity.
 */
public class OnboardingOptionsActivity extends BaseRealmActivity implements OptionView.OnSelectListener {
    @Bind(R.id.galtatia)
    ImageView galtatia;
    @Bind(R.id.console_view)
    ConsoleView consoleView;
    @Bind(R.id.pollen_button)
    OptionView pollenButton;
    @Bind(R.id.hair_button)
    OptionView hairButton;
    @Bind(R.id.pets_button)
    OptionView petButton;
    @Bind(R.id.parking_button)
    OptionView parkingButton;
    @Bind(R.id.next_button)
    Button nextButton;
    /**
     * Guards the intro so that later focus gains, such as after a dialog, do not replay it.
     */
    private boolean didFinishIntro = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_options);
        Poncholytics.tagEvent(getString(R.string.arrived_pref_screen_onboarding));

        // Binding must follow `setContentView` and come before the option views are used below, or
        // the fields would still be null.
        ButterKnife.bind(this);

        pollenButton.button.setText(getString(R.string.pollen_button_title));
        pollenButton.setOnSelectListener(this);

        hairButton.button.setText(getString(R.string.hair_day_button_title));
        hairButton.setOnSelectListener(this);

        petButton.button.setText(getString(R.string.pets_button_title));
        petButton.setOnSelectListener(this);

        parkingButton.button.setText(getString(R.string.side_parking_button_title));
        parkingButton.setOnSelectListener(this);

        // Lets the console view keep resizing as later descriptions are printed, instead of fixing
        // its height after the first output.
        consoleView.lockHeightAfterOutput = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !didFinishIntro) {
            didFinishIntro = true;
            // The console text starts only after the slide in completes, and the five buttons only
            // after the text is printed.
            AnimationUtils.slideIn(galtatia, new AnimationUtils.AnimationUtilsCompletionHandler() {
                @Override
                public void completed(boolean finished) {
                    consoleView.outputStringToConsole(getString(R.string.onboarding_options_introduction), 0, new ConsoleView.ConsoleViewCompletion() {
                        @Override
                        public void completed() {
                            List<View> views = new ArrayList<View>();
                            // All five views are passed to one `animateIn` call, with 0 as its
                            // second argument.
                            views.addAll(Arrays.asList(new View[]{pollenButton, hairButton, petButton, parkingButton, nextButton}));
                            AnimationUtils.animateIn(views, 0, null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Does nothing unless a stored user with settings exists. Otherwise the flag change, the
     * console text and the upload are all skipped.
     */
    @Override
    public void onSelect(OptionView view, boolean selected) {
        User user = getRealm().where(User.class).findFirst();
        if (user != null) {
            Settings settings = user.getSettings();
            if (settings != null) {
                // One transaction wraps whichever branch runs, so the commit below always pairs
                // with this begin.
                getRealm().beginTransaction();
                if (view == pollenButton) {
                    if (selected) {
                        // The description is printed only when an option is turned on. Turning it
                        // off only clears the flag.
                        consoleView.outputStringToConsole(getString(R.string.pollen_description));
                    }
                    settings.setDisplayPollen(selected);
                } else if (view == hairButton) {
                    if (selected) {
                        consoleView.outputStringToConsole(getString(R.string.hair_description));
                    }
                    settings.setDisplayHair(selected);
                } else if (view == petButton) {
                    if (selected) {
                        consoleView.outputStringToConsole(getString(R.string.pets_description));
                    }
                } else if (view == parkingButton) {
                    if (selected) {
                        consoleView.outputStringToConsole(getString(R.string.parking_description));
                    }
                    settings.setDisplayParking(selected);
                }
                getRealm().commitTransaction();
                // The upload runs after the commit, so it sends settings that include this change.
                ApiClient.getInstance().saveSettings(user);
            }
        }
    }

    /**
     * `NEW_TASK` together with `CLEAR_TASK` starts the notification screen as the root of a fresh
     * task, removing this activity and any earlier ones, so back cannot return to them.
     */
    public void nextButtonPressed(View v) {
        Poncholytics.tagEvent(getString(R.string.tap_next_save_prefs_onboarding));
        Intent i = new Intent(OnboardingOptionsActivity.this, OnboardingNotificationActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
