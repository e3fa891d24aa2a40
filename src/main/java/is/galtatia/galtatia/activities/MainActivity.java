/*
 * Hosts three tab screens (settings, forecast search and alarms) in stacked containers that are
 * switched by visibility and z-order from a tab bar and a floating forecast button. Fragments talk
 * to it through EventBus @Subscribe handlers, which open other activities, share text or jokes,
 * reload the UserVoice setup and run log-out. Log-out calls the API, deletes the local Realm data,
 * cancels the next alarm and moves to LoginActivity; a flag set along the way blocks the back
 * button. Each resume refreshes the user and settings from the API into Realm, except the first
 * resume after a modal activity this class launched. The account and login screens report back
 * through onActivityResult, which refreshes the fragments.
 */
package is.galtatia.galtatia.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.uservoice.uservoicesdk.UserVoice;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.account.CreateAccountActivity;
import is.galtatia.galtatia.account.LoginAccountActivity;
import is.galtatia.galtatia.alarms.Alarms;
import is.galtatia.galtatia.alarms.AlarmsFragment;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.events.CreateAccountFromFeedEvent;
import is.galtatia.galtatia.events.DebugShareEvent;
import is.galtatia.galtatia.events.DelayedLineDetailsEvent;
import is.galtatia.galtatia.events.EditedAccountEvent;
import is.galtatia.galtatia.events.FeedbackEvent;
import is.galtatia.galtatia.events.ForecastScrollToTopEvent;
import is.galtatia.galtatia.events.HideForecastGaltatiaEvent;
import is.galtatia.galtatia.events.LogInFromFeedEvent;
import is.galtatia.galtatia.events.LogOutEvent;
import is.galtatia.galtatia.events.OpenInBrowserEvent;
import is.galtatia.galtatia.events.SelectedForecastTabEvent;
import is.galtatia.galtatia.events.SettingsUpdateEvent;
import is.galtatia.galtatia.events.ShareJokeEvent;
import is.galtatia.galtatia.events.ShareReferralCodeEvent;
import is.galtatia.galtatia.events.ShowCommuteEvent;
import is.galtatia.galtatia.events.ShowForecastGaltatiaEvent;
import is.galtatia.galtatia.events.ShowNotificationsEvent;
import is.galtatia.galtatia.events.UserDidLogInOrSignUpAfterOnboardingEvent;
import is.galtatia.galtatia.forecast.JokeChooserIntent;
import is.galtatia.galtatia.forecast.model.Joke;
import is.galtatia.galtatia.loaders.IndeterminateLoaderFragment;
import is.galtatia.galtatia.modal.ModalFragment;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.notifications.NotificationsActivity;
import is.galtatia.galtatia.realm.CommuteSettings;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.realm.WeatherNotification;
import is.galtatia.galtatia.search.SearchFragment;
import is.galtatia.galtatia.settings.SettingsFragment;
import is.galtatia.galtatia.technical.DebugRow;
import is.galtatia.galtatia.transit.AddPublicTransportationActivity;
import is.galtatia.galtatia.transit.ViewDelayedLinesActivity;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.utilities.DeviceUtils;
import is.galtatia.galtatia.utilities.ImageUtils;
import is.galtatia.galtatia.utilities.StringUtils;
import is.galtatia.galtatia.utilities.TuneUtils;
import is.galtatia.galtatia.utilities.UserVoiceUtils;
import is.galtatia.galtatia.view.BounceButton;
import is.galtatia.galtatia.view.GenericCompletion;
import is.galtatia.galtatia.view.TabBar;
import is.galtatia.galtatia.widget.base.ModalSearchActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MainActivity extends ModalSearchActivity implements TabBar.OnTabItemSelectedListener {

    /**
     * Intent extra read in onCreate; when true the overlay stays in place until the window first
     * gains focus and is then faded out.
     */
    public static final String EXTRA_FADE_IN = "fadeIn";
    /**
     * Request codes for startActivityForResult; onActivityResult acts on either one only when the
     * result is RESULT_OK.
     */
    public static final int CREATE_ACCOUNT_REQUEST = 1;
    public static final int LOGIN_ACCOUNT_REQUEST = 2;

    @Bind(R.id.forecast_button)
    BounceButton forecastButton;

    @Bind(R.id.tab_bar)
    TabBar tabBar;

    /**
     * May be absent from the layout, and removeOverlay sets it to null after detaching it, so
     * every use checks for null first.
     */
    @Nullable
    @Bind(R.id.overlay)
    ViewGroup overlay;

    @Bind(R.id.forecast_fragment_container)
    FrameLayout forecastFragmentContainer;

    @Bind(R.id.settings_fragment_container)
    FrameLayout settingsFragmentContainer;

    @Bind(R.id.alarms_fragment_container)
    FrameLayout alarmsFragmentContainer;

    private boolean fadeIn;
    /**
     * Set once the log-out request succeeds; from then on onBackPressed does nothing, so the user
     * cannot leave while data is deleted and the screen transitions.
     */
    private boolean transitioningToOnboarding;
    /**
     * Changed only through lockBackButton; while true, back presses are ignored.
     */
    private boolean isBackButtonLocked;

    /**
     * Kept so onActivityResult can refresh these fragments after an account is created or a user
     * logs in.
     */
    private SettingsFragment settingsFragment;
    private SearchFragment searchFragment;

    /**
     * Set when a feed event opens a full-screen activity; the next onResume clears it and skips
     * fetchUserData once. The delayed-lines screen and the share choosers do not set it, so
     * returning from them triggers a fetch.
     */
    private boolean showingModal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must follow setContentView, because the binder looks the views up in the content that
        // was just set.
        ButterKnife.bind(this);

        configUserVoice();

        // A tap while the forecast tab is active asks the forecast screen to scroll to the top; on
        // any other tab it moves the tab bar to the forecast tab instead.
        forecastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if forecast tab is selected, tell forecast fragment to scroll to top
                if (tabBar.getActiveIndex() == TabBar.FORECAST_INDEX) {
                    EventBus.getDefault().post(new ForecastScrollToTopEvent());
                } else {
                    // else make forecast view active
                    tabBar.setActiveIndex(TabBar.FORECAST_INDEX);
                }
            }
        });

        // The fragments are added directly below, and the first tab is shown by calling
        // setActiveFragmentForTabAtIndex directly rather than through this listener.
        tabBar.setTabBarSelectionListener(this);

        settingsFragment = new SettingsFragment();
        // replace puts a new fragment in its container on every onCreate, and
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_fragment_container, settingsFragment).commitAllowingStateLoss();

        searchFragment = SearchFragment.newInstance(SearchFragment.Type.FORECAST);
        getSupportFragmentManager().beginTransaction().replace(R.id.forecast_fragment_container, searchFragment).commitAllowingStateLoss();

        AlarmsFragment alarmsFragment = new AlarmsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.alarms_fragment_container, alarmsFragment).commitAllowingStateLoss();

        // Select forecast view
        setActiveFragmentForTabAtIndex(TabBar.FORECAST_INDEX);

        // fade in
        Intent intent = getIntent();
        // fadeIn stays false when there is no intent or no extra, which removes the overlay at
        // once.
        if (intent != null) {
            fadeIn = intent.getBooleanExtra(MainActivity.EXTRA_FADE_IN, false);
        }

        // Without a fade the overlay is dropped now; with a fade, onWindowFocusChanged animates it
        // out and removes it later.
        if (!fadeIn) {
            removeOverlay();
        }
    }

    /**
     * The first User row in Realm is taken as the active user; nothing is configured when there is
     * no Realm or no stored user. It runs again after account edits, after login or sign-up, and
     * in onActivityResult.
     */
    private void configUserVoice() {
        if (getRealm() != null) {
            User activeUser = getRealm().where(User.class).findFirst();
            if (activeUser != null) {
                UserVoiceUtils.config(this, activeUser);
            }
        }

    }

    /**
     * Tab index 0 is settings, TabBar.FORECAST_INDEX is the forecast and 2 is alarms, so the index
     * is passed through unchanged.
     */
    @Override
    public void onItemSelected(int newIndex) {
        // The tab bar index and fragment index are equivalent
        setActiveFragmentForTabAtIndex(newIndex);
    }

    @Override
    public void onSameItemSelected() {
        // Re-selecting the current tab pops the top back stack entry.
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
    }

    /**
     * Each branch logs an analytics event, hides the other two containers and raises and shows the
     * chosen one. Settings and alarms also call showGaltatia to restore the button, because
     * hideGaltatia only lowers it on the forecast tab. Any other index changes no container.
     */
    private void setActiveFragmentForTabAtIndex(int index) {
        if (index == 0) {

            Poncholytics.tagEvent(getString(R.string.tap_settings));

            // Settings
            forecastFragmentContainer.setVisibility(View.GONE);
            alarmsFragmentContainer.setVisibility(View.GONE);

            // bringToFront reorders the container among its siblings so it draws above them, which
            // is why the tab bar and the button are raised again at the end.
            settingsFragmentContainer.bringToFront();
            settingsFragmentContainer.setVisibility(View.VISIBLE);
            showGaltatia();
        } else if (index == TabBar.FORECAST_INDEX) {

            Poncholytics.tagEvent(getString(R.string.arrived_forecast));

            // Forecast
            settingsFragmentContainer.setVisibility(View.GONE);
            alarmsFragmentContainer.setVisibility(View.GONE);

            forecastFragmentContainer.bringToFront();
            forecastFragmentContainer.setVisibility(View.VISIBLE);
            // Lets the forecast screen react to becoming visible; this branch leaves the button
            // where the show and hide events last put it.
            EventBus.getDefault().post(new SelectedForecastTabEvent());

        } else if (index == 2) {

            Poncholytics.tagEvent(getString(R.string.tap_alarm_button));

            // Alarm
            settingsFragmentContainer.setVisibility(View.GONE);
            forecastFragmentContainer.setVisibility(View.GONE);

            alarmsFragmentContainer.bringToFront();
            alarmsFragmentContainer.setVisibility(View.VISIBLE);
            showGaltatia();
        }

        // Runs for every index so that the tab bar, and the forecast button above it, always sit
        // on top of whichever container was just raised.
        tabBar.bringToFront();
        forecastButton.bringToFront();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs only when focus is gained with fadeIn set and the overlay still present;
        // removeOverlay nulls the field once the fade completes, so later focus changes skip this.
        if (hasFocus && fadeIn && overlay != null) {
            AnimationUtils.fadeOut(overlay, AnimationUtils.OVERLAY_FADE_DURATION, new AnimationUtils.AnimationUtilsCompletionHandler() {
                @Override
                public void completed(boolean finished) {
                    removeOverlay();
                }
            });
        }
    }

    private void removeOverlay() {
        if (overlay != null) {
            // The overlay is detached from whatever parent holds it, and the reference is cleared
            // even if it had no parent.
            ViewGroup parent = (ViewGroup) overlay.getParent();
            if (parent != null) {
                parent.removeView(overlay);
            }
            overlay = null;
        }
    }

    private void transitionToOnboarding() {
        // Plays the overlay transition over the main container, and only in its completion starts
        // LoginActivity with the fade extra so that screen can fade in from the overlay. CLEAR_TOP
        // with NO_ANIMATION, plus overridePendingTransition(0, 0), suppress the system animation,
        // and finish removes this activity.
        AnimationUtils.startOverlayTransition(getLayoutInflater(), (ViewGroup) findViewById(R.id.main_activity_container), new AnimationUtils.AnimationUtilsCompletionHandler() {
            @Override
            public void completed(boolean finished) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("fadeIn", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }
        });
    }

    /**
     * The tab bar and the forecast button are always hidden and shown together.
     */
    public void hideTabBar() {
        tabBar.setVisibility(View.GONE);
        forecastButton.setVisibility(View.GONE);
    }

    public void showTabBar() {
        tabBar.setVisibility(View.VISIBLE);
        forecastButton.setVisibility(View.VISIBLE);
    }

    // Events
    @Subscribe
    public void onDebugShareEvent(DebugShareEvent event) {
        // Stays null for any other row, or when no user is stored for the AWESOMENESS row; a null
        // text is logged instead of shared.
        String shareText = null;

        if (event.getRow() == DebugRow.ADVERTISING_IDENTIFIER) {
            // The resource string is a format template that gets the advertising identifier, or
            // the referral code and link in the next branch.
            shareText = String.format(getString(R.string.share_text_for_advertising_id), event.getAdvertisingIdentifier());
        } else if (event.getRow() == DebugRow.AWESOMENESS) {
            User activeUser = getRealm().where(User.class).findFirst();
            if (activeUser != null) {
                shareText = String.format(getString(R.string.share_text_for_awesomeness), activeUser.getReferralCode(), activeUser.getReferralLink());
            }
        }

        if (shareText != null) {
            shareText(shareText);
        } else {
            Timber.d("onDebugShareEvent: shareText is null");
        }
    }

    @Subscribe
    public void onFeedbackEvent(FeedbackEvent event) {
        UserVoice.launchContactUs(this);
    }

    @Subscribe
    public void onEditedAccountEvent(EditedAccountEvent event) {
        configUserVoice();
    }

    @Subscribe
    public void onLogOutEvent(LogOutEvent event) {
        // Added on top of the main container and told to finish or fail from the callbacks below.
        final IndeterminateLoaderFragment loaderFragment = IndeterminateLoaderFragment.newInstance(getString(R.string.logging_out));

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.main_activity_container, loaderFragment).commitAllowingStateLoss();

        ApiClient.getInstance().logOut(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int code = response.code();
                // Only a 2xx status counts as logged out; any other status, like a network
                // failure, makes the loader show the failure message and leaves the transition
                // flag unset, so back still works.
                if (code >= 200 && code < 300) {

                    // Set before the deletion starts so back presses are ignored for the rest of
                    // the log-out.
                    transitioningToOnboarding = true;

                    // Delete all records from Realm
                    getRealm().executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // All six model classes are emptied in one async transaction, so a
                            // failure partway leaves none of the deletions committed.
                            realm.where(CommuteSettings.class).findAll().clear();
                            realm.where(Settings.class).findAll().clear();
                            realm.where(Location.class).findAll().clear();
                            realm.where(Line.class).findAll().clear();
                            realm.where(WeatherNotification.class).findAll().clear();
                            realm.where(User.class).findAll().clear();
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            // cancel any alarms
                            Alarms.cancelNextAlarm(MainActivity.this);

                            // The onboarding transition waits until the loader has finished its
                            // own completion.
                            loaderFragment.finish(new GenericCompletion() {
                                @Override
                                public void completed() {
                                    final ViewGroup container = (ViewGroup) findViewById(R.id.main_activity_container);
                                    final ViewTreeObserver observer = container.getViewTreeObserver();
                                    // The listener removes itself on its first callback, so
                                    // transitionToOnboarding runs exactly once, after the next
                                    // layout pass of the container.
                                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            observer.removeOnGlobalLayoutListener(this);
                                            transitionToOnboarding();
                                        }
                                    });
                                }
                            });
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

            private void fail() {
                loaderFragment.fail(getString(R.string.unable_to_log_out), null);
            }
        });
    }


    /**
     * A ShowForecastGaltatiaEvent hides this button, and a HideForecastGaltatiaEvent shows it.
     */
    @Subscribe
    public void onShowGaltatiaEvent(ShowForecastGaltatiaEvent event) {
        hideGaltatia();
    }

    @Subscribe
    public void onHideGaltatiaEvent(HideForecastGaltatiaEvent event) {
        // Counterpart of the handler above: the hide event brings the button back.
        showGaltatia();
    }

    @Subscribe
    public void onShowCommuteEvent(ShowCommuteEvent event) {
        Intent intent = new Intent(this, AddPublicTransportationActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Marks the launch so the resume that follows this screen skips the server refresh.
        showingModal = true;
    }

    @Subscribe
    public void onShowNotificationsEvent(ShowNotificationsEvent event) {
        Intent intent = new Intent(this, NotificationsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        showingModal = true;
    }

    @Subscribe
    public void onDelayedLineDetailsEvent(DelayedLineDetailsEvent event) {
        // The URL is built from the event's delayed lines and passed in the "url" extra;
        // showingModal is not set here.
        String urlString = StringUtils.urlStringForDelayedLines(event.getDelayedLines());

        Intent intent = new Intent(this, ViewDelayedLinesActivity.class);
        intent.putExtra("url", urlString);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Subscribe
    public void onShareReferralCodeEvent(ShareReferralCodeEvent event) {
        shareText(event.getShareString());
    }

    /**
     * Wraps a plain-text ACTION_SEND in a system chooser titled with the send_to string.
     */
    private void shareText(String text) {
        // Share the code
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.send_to)));
    }

    @Subscribe
    public void onShareJokeEvent(final ShareJokeEvent event) {

        // Tagged before the user check, so the tap is logged even when nothing is shared.
        Poncholytics.tagEvent(getString(R.string.tap_share_daily_forecast));

        // get user
        User activeUser = getRealm().where(User.class).findFirst();
        if (activeUser != null) {

            // No stored user means no joke is shared.
            Joke joke = event.getForecast().getJoke();

            // citation for either Fahrenheit or Celsius forecast
            String subject = null;

            // content for either Fahrenheit or Celsius forecast
            String predicate = null;

            // Only the Fahrenheit value selects the plain texts; any other scale uses the Celsius
            // texts. The body is opener, a blank line, then content.
            if (activeUser.getSettings().getTemperatureScale() == Settings.TEMPERATURE_SCALE_FAHRENHEIT) {
                subject = joke.getSubject();
                predicate = joke.getOpener()
                        + "\n\n" +
                        joke.getContent();
            } else {
                subject = joke.getSubjectCelsius();
                predicate = joke.getOpenerCelsius()
                        + "\n\n" +
                        joke.getContentCelsius();
            }

            Uri mediaUri = joke.getMediaUri();
            if (mediaUri != null) {
                // Final copies are needed for capture by the listener below, which receives its
                // file asynchronously.
                final String finalSubject = subject;
                final String finalPredicate = predicate;
                ImageUtils.getFileForFrescoImage(this, mediaUri, new ImageUtils.BitmapToFileListener() {
                    @Override
                    public void finishedWithFile(File file) {
                        // When the image cannot be turned into a file, the joke is still shared as
                        // text only.
                        if (file != null) {
                            shareJoke(finalSubject, finalPredicate, Uri.fromFile(file));
                        } else {
                            shareJoke(finalSubject, finalPredicate, null);
                        }
                    }

                });
            } else {
                shareJoke(subject, predicate, null);
            }
        }
    }

    /**
     * Sets the MIME type to image/gif when there is an image and to text/plain otherwise, then
     * builds the list of packages that should receive only text and hands everything to
     * JokeChooserIntent.create.
     */
    private void shareJoke(String subject, String predicate, Uri imageUri) {
        // Create the share intent
        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        if (imageUri != null) {
            // we have an image url, set content type to gif
            shareIntent.setType("image/gif");

        } else {
            // content type is only text
            shareIntent.setType("text/plain");
        }

        // Galtatia offers two modes of sharing jokes (text & image+text)
        // Create a list of package names that only the text would be copied to
        List<String> textOnlySharePackageNames = new ArrayList<>();
        // Text-only targets are this package, the default SMS app and every app that handles a
        // mailto send.
        textOnlySharePackageNames.add("com.twitter.android");
        // add default sms package name
        textOnlySharePackageNames.add(Telephony.Sms.getDefaultSmsPackage(this));
        // add all packages that can intercept ACTION_SENDTO intents with a "mailto:" content scheme
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","someone@example.com", null));
        // The probe intent is only resolved, never started; resolution uses its action and mailto
        // scheme, so these extras do not change which apps match.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"someone@example.com"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "body");
        List<ResolveInfo> emailPackages = getPackageManager().queryIntentActivities(emailIntent, 0);
        for (ResolveInfo resolveInfo : emailPackages) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // Entries without activity info are skipped, so each added name comes from a resolved
            // activity.
            if (activityInfo != null) {
                textOnlySharePackageNames.add(activityInfo.packageName);
            }
        }

        Intent chooserIntent = JokeChooserIntent.create(this, shareIntent, getString(R.string.send_to), subject, predicate, imageUri, textOnlySharePackageNames);

        //Set new Intent chooser as starting activity
        startActivity(chooserIntent);
    }

    @Subscribe
    public void onOpenInBrowserEvent(OpenInBrowserEvent event) {
        String urlString = event.getUrlString();
        if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
            urlString = "http://" + urlString;
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
        startActivity(browserIntent);
    }

    @Subscribe
    public void onCreateAccountFromFeedEvent(CreateAccountFromFeedEvent event) {
        Intent intent = new Intent(this, CreateAccountActivity.class);
        // Started for a result so onActivityResult can refresh the screens once an account exists.
        startActivityForResult(intent, CREATE_ACCOUNT_REQUEST);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        showingModal = true;
    }

    @Subscribe
    public void onLogInOrSignUpAfterOnboardingEvent(UserDidLogInOrSignUpAfterOnboardingEvent event) {
        // Refresh UserVoice configuration
        configUserVoice();
    }

    @Subscribe
    public void onLogInFromFeedEvent(LogInFromFeedEvent event) {
        Intent intent = new Intent(this, LoginAccountActivity.class);
        // Login also uses a result; onActivityResult then fetches the user's server data as well.
        startActivityForResult(intent, LOGIN_ACCOUNT_REQUEST);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        showingModal = true;
    }

    public void showGaltatia() {
        // Re-enabled so taps work again after hideGaltatia. The translation is relative to the
        // layout position, so repeated calls always settle 10dp below it.
        forecastButton.setEnabled(true);
        // Rests 10dp below its layout position. Enabled again so taps work after hideGaltatia().
        forecastButton.animate().translationY(DeviceUtils.pxFromDp(this, 10)).setDuration(350).setInterpolator(new OvershootInterpolator(1.0f)).start();
    }

    public void hideGaltatia() {
        // Acts only on the forecast tab: it disables taps and slides the button down by its own
        // measured height over 100 ms; a button not yet measured has height 0 and does not move.
        if (tabBar.getActiveIndex() == TabBar.FORECAST_INDEX) {
            forecastButton.setEnabled(false);
            forecastButton.animate().translationY(forecastButton.getMeasuredHeight()).setDuration(100).setInterpolator(new LinearInterpolator()).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tracking starts on every resume, including returns from modals.
        TuneUtils.startTracking(this);

        // A pending showingModal flag is used once and cleared; otherwise the user and settings
        // are refetched.
        if (showingModal) {
            showingModal = false;
        } else {
            fetchUserData();
        }
    }

    /**
     * Sends two independent requests, one for the user and one for the settings, for the first
     * stored user; each response is written back in its own async transaction. Without a stored
     * user nothing is requested.
     */
    public void fetchUserData() {
        User activeUser = getRealm().where(User.class).findFirst();
        if (activeUser != null) {
            ApiClient.getInstance().getUser(activeUser, new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    final User updatedUser = response.body();
                    // A null body, or a reply that arrives after this Realm is closed, is only
                    // logged and not written.
                    if (updatedUser != null && !getRealm().isClosed()) {
                        // Save all the things
                        getRealm().executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The user is queried again inside the transaction's own Realm,
                                // and is updated only when its identifier matches the reply, so a
                                // reply for a different user changes nothing.
                                User activeUser = realm.where(User.class).findFirst();

                                if (activeUser != null && activeUser.getIdentifier().equals(updatedUser.getIdentifier())) {
                                    activeUser.update(updatedUser);
                                }
                            }
                        });
                    } else {
                        Timber.d("onFailure: failed to get user data with code = " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Timber.d("onFailure: failed to get user data");
                }
            });

            ApiClient.getInstance().getSettings(activeUser, new Callback<Settings>() {
                @Override
                public void onResponse(Call<Settings> call, Response<Settings> response) {
                    // The stored settings are replaced by the server copy, with some values
                    // carried over from the old settings.
                    final Settings updatedSettings = response.body();

                    if (updatedSettings != null && !getRealm().isClosed()) {
                        // Save all the things
                        getRealm().executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                final User activeUser = realm.where(User.class).findFirst();

                                if (activeUser != null) {
                                    // settings setup
                                    Settings userSettings = activeUser.getSettings();

                                    // populate updated settings with values kept from the current settings
                                    updatedSettings.setTrackingCurrentLocation(userSettings.getTrackingCurrentLocation());
                                    // These device-side flags are taken from the stored settings
                                    // because the server copy's values replace the rest.
                                    updatedSettings.setHasSeenNotificationRequestOnThisDevice(userSettings.getHasSeenNotificationRequestOnThisDevice());
                                    updatedSettings.setSubscribedToAlertSevereWeather(userSettings.getSubscribedToAlertSevereWeather());
                                    updatedSettings.setSubscribedToAlertRain(userSettings.getSubscribedToAlertRain());
                                    updatedSettings.setSubscribedToAlertMusings(userSettings.getSubscribedToAlertMusings());

                                    // delete objects that need cleaning up
                                    userSettings.getCommuteSettings().getSubscribedLines().deleteAllFromRealm();
                                    // The old commute settings and their subscribed lines are
                                    // deleted before copyToRealm inserts the server's commute
                                    // settings as new objects.
                                    userSettings.getCommuteSettings().removeFromRealm();

                                    // copy updated settings values to Realm
                                    Settings newSettings = realm.copyToRealm(updatedSettings);

                                    // Notifications setup

                                    // morning
                                    WeatherNotification currentMorningNotification = userSettings.getMorningNotification();
                                    // copy json from update to currentMorningNotification
                                    if (newSettings.getMorningNotification() != null) {
                                        // The existing notification object is kept and reloaded
                                        // from the server's JSON payload, then attached to the new
                                        // settings; when the server sent no notification, the old
                                        // one is attached unchanged. The same pattern repeats for
                                        // evening and weekend.
                                        JsonObject payload = newSettings.getMorningNotification().getPayload();
                                        currentMorningNotification.load(payload);
                                    }
                                    newSettings.setMorningNotification(currentMorningNotification);

                                    // evening
                                    WeatherNotification currentEveningNotification = userSettings.getEveningNotification();
                                    // copy json from update to currentEveningNotification
                                    if (newSettings.getEveningNotification() != null) {
                                        JsonObject payload = newSettings.getEveningNotification().getPayload();
                                        currentEveningNotification.load(payload);
                                    }
                                    newSettings.setEveningNotification(currentEveningNotification);

                                    // weekend
                                    WeatherNotification currentWeekendNotification = userSettings.getWeekendNotification();
                                    // copy json from update to currentWeekendNotification
                                    if (newSettings.getWeekendNotification() != null) {
                                        JsonObject payload = newSettings.getWeekendNotification().getPayload();
                                        currentWeekendNotification.load(payload);
                                    }
                                    // After all three notifications are attached, the old settings
                                    // row is deleted and the user is pointed at the new one in the
                                    // same transaction.
                                    newSettings.setWeekendNotification(currentWeekendNotification);

                                    // delete old settings
                                    userSettings.removeFromRealm();

                                    // associate new settings with user
                                    activeUser.setSettings(newSettings);
                                }
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // update alarm
                                Alarms.enableNextAlarm(MainActivity.this);

                                // Runs after the commit; the next alarm is rescheduled from the
                                // new settings first, then listeners are told to reload.
                                EventBus.getDefault().post(new SettingsUpdateEvent());
                            }
                        });


                    } else {
                        Timber.d("onFailure: failed to get settings with code = " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<Settings> call, Throwable t) {
                    Timber.d("onFailure: failed to get settings");
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing during the log-out transition or while locked through lockBackButton.
        if (transitioningToOnboarding || isBackButtonLocked) {
            return;
        }

        // Check the top of the back stack and switch to the corresponding tab when available
        FragmentManager fm = getSupportFragmentManager();
        // With an empty back stack this is -1 and control goes straight to the default handling.
        int nextEntryIndex = fm.getBackStackEntryCount() - 1;

        if (nextEntryIndex >= 0) {
            FragmentManager.BackStackEntry topEntry = fm.getBackStackEntryAt(nextEntryIndex);

            // if modal to finish
            if ("modal".equals(topEntry.getName())) {
                // A modal entry is found by its tag and cancelled, which consumes the press; if no
                // fragment carries that tag, the default handling runs.
                ModalFragment modalFragment = (ModalFragment) getSupportFragmentManager().findFragmentByTag(topEntry.getName());
                if (modalFragment != null) {
                    modalFragment.finish(ModalFragment.CompletionState.CANCELLED);
                    return;
                }
            } else {
                // Entry names map to tabs: "settings" to 0, "forecast" to FORECAST_INDEX and
                // "alarms" to 2; any other name leaves 0.
                int desiredTabIndex = 0;
                switch (topEntry.getName()) {
                    case "settings":
                        desiredTabIndex = 0;
                        break;
                    case "forecast":
                        desiredTabIndex = TabBar.FORECAST_INDEX;
                        break;
                    case "alarms":
                        desiredTabIndex = 2;
                        break;
                }

                // If the entry belongs to another tab, the first press only switches to that tab.
                // For example, an "alarms" entry while the forecast is shown switches to alarms,
                // and a second press then pops the entry.
                if (tabBar.getActiveIndex() != desiredTabIndex) {
                    tabBar.setActiveIndex(desiredTabIndex);
                    return;
                }
            }
        }

        // Continue with standard procedure
        super.onBackPressed();
    }

    // Make Tabbar globally available
    public TabBar getTabBar() {
        return tabBar;
    }

    ////  Backstack-related

    /** Calling this method locks the back button from being used in the MainActivity.
     * @param lock Whether or not the back button should be locked.
     * */
    public void lockBackButton(boolean lock) {
        // Used by other screens to block back navigation here until they pass false.
        isBackButtonLocked = lock;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Launching these screens set showingModal, and this runs before onResume, so the resume
        // skips its fetch; after a login the data is fetched here, while account creation only
        // refreshes locally.
        if ((requestCode == CREATE_ACCOUNT_REQUEST || requestCode == LOGIN_ACCOUNT_REQUEST) && resultCode == RESULT_OK) {
            // Let forecast know that the user has created an account
            if (settingsFragment != null) {
                settingsFragment.constructViewModel();
            }

            if (searchFragment != null) {
                searchFragment.refreshForecastLocally();
            }

            if (requestCode == LOGIN_ACCOUNT_REQUEST) {
                fetchUserData();
            }

            // Refresh UserVoice configuration
            configUserVoice();
        }
    }

}
