/*
 * Shows a ringing-alarm screen over the lock screen with the time, a wake-up message bubble,
 * temperatures, a weather particle effect, looping alarm audio and vibration. onCreate binds the
 * views and reads the alarm identifier. The first onStart starts a location check that picks a
 * zipcode from a fresh location, the stored user location or a fixed default, then fetches
 * weather. Every failure falls back to an empty WakeUpWeather, so the audio still starts. Stop
 * finishes the activity; snooze stops the audio, stores a snooze time on the Realm alarm, re-arms
 * alarms, shows a snoozing message and finishes after it. The stopped flag, shared across these
 * paths, keeps late weather from restarting sound.
 */
package is.galtatia.galtatia.alarms;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.BaseRealmActivity;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.animation.AlarmAnimator;
import is.galtatia.galtatia.forecast.Condition;
import is.galtatia.galtatia.forecast.WeatherCondition;
import is.galtatia.galtatia.location.LocationObserver;
import is.galtatia.galtatia.location.LocationObserverResult;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.networking.model.WakeUpWeather;
import is.galtatia.galtatia.particles.WeatherParticleFragment;
import is.galtatia.galtatia.realm.Alarm;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.utilities.DeviceUtils;
import is.galtatia.galtatia.utilities.LocationUtils;
import is.galtatia.galtatia.utilities.StringUtils;
import is.galtatia.galtatia.utilities.TimeUtils;
import is.galtatia.galtatia.utilities.WeatherUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NightstandActivity extends BaseRealmActivity {
    /**
     * Milliseconds the weather bubble stays up before messageDismissRunnable removes it, 20
     * seconds.
     */
    private static final int WEATHER_MESSAGE_DURATION = 20000;
    /**
     * Milliseconds the snoozing message is shown, and also the delay before snoozeRunnable
     * finishes the activity.
     */
    private static final int SNOOZE_MESSAGE_DURATION = 5000;
    /**
     * 60 * 1000 * 6 = 360000 ms. This value sets the stored fire time, while SNOOZE_MINUTES only
     * feeds the on-screen text, so the two must agree.
     */
    private static final int SNOOZE_MILLISECONDS = 60 * 1000 * 6; //let's go 6 minutes
    private static final int SNOOZE_MINUTES = 6;

    @Bind(R.id.time_text_view)
    TextView timeTextView;

    @Bind(R.id.alarm_clock)
    ImageView alarmClockImageView;

    @Bind(R.id.message_bubble)
    ViewGroup messageBubble;

    @Bind(R.id.message_text)
    TextView messageTextView;

    @Bind(R.id.temperature_text_view)
    TextView temperatureTextView;

    @Bind(R.id.apparent_temperature_text_view)
    TextView apparentTemperatureTextView;

    @Bind(R.id.condition_text_view)
    TextView conditionTextView;

    @Bind(R.id.stop_button)
    Button stopButton;

    @Bind(R.id.snooze_button)
    Button snoozeButton;

    @Bind(R.id.root_layout)
    ViewGroup rootLayout;

    @Bind(R.id.bottom_button_container)
    ViewGroup buttonContainer;

    @Bind(R.id.dim_overlay)
    View dimOverlay;

    @Bind(R.id.text_container)
    ViewGroup textContainer;

    /**
     * Makes the location and weather lookup run once per activity instance, even though onStart
     * repeats after each onStop.
     */
    private boolean setUp;
    private LocationObserver observer;
    private boolean hasCheckedForLocation;

    /**
     * Condition the particle fragment shows until weather arrives.
     */
    private WeatherCondition defaultCondition = WeatherCondition.CLOUDS_NIGHT;
    private WeatherParticleFragment particleFragment;

    private MediaPlayer mediaPlayer;
    private WakeUpWeather weather;
    private AlarmAnimator alarmAnimator;

    /**
     * Read from the "identifier" extra. It is null when the intent has no extras, and then snooze
     * finds no alarm to update.
     */
    private String alarmIdentifier;
    /** Set once the alarm is stopped or snoozed, so weather that arrives later starts no audio. */
    private boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nightstand);

        // Lets the window show over the lock screen, dismiss the keyguard, turn the screen on and
        // keep it on while the alarm rings.
        final int flags = (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(flags);

        // Must follow setContentView so the ids exist; alarmAnimator on the next lines needs
        // alarmClockImageView already bound.
        ButterKnife.bind(this);

        //poncholytics
        Poncholytics.tagEvent(getString(R.string.arrived_active_alarm_screen));

        alarmAnimator = new AlarmAnimator(alarmClockImageView);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                alarmIdentifier = bundle.getString("identifier");
            }
        }

        // Shows the time the screen opened; snooze later replaces it with the snooze fire time.
        this.setTime(System.currentTimeMillis());

        this.observer = new LocationObserver();
        // Created here, but monitoring only runs between onStart and onStop.
        this.observer.setUp(this);

        //setup weather
        particleFragment = (WeatherParticleFragment) getSupportFragmentManager().findFragmentById(R.id.weather_fragment);
        particleFragment.setCondition(defaultCondition);

        // One player per activity. startAudio gives it a data source, and tearDown releases it.
        mediaPlayer = new MediaPlayer();

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, whose tearDown stops the audio and tags the stop
                // event.
                finish();
            }
        });

        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snooze();
            }
        });
    }

    /**
     * stopAudio runs first and sets stopped, so a weather response that arrives later cannot start
     * audio. The snooze time is committed before Alarms.enableNextAlarm runs, so scheduling sees
     * the updated alarm. Example: a tap at 7:00:00 gives a fire date of 7:06:00, and the clock
     * text shows that time.
     */
    private void snooze() {
        //tag poncholytics
        Poncholytics.tagEvent(getString(R.string.tap_snooze_alarm));

        //stop audio
        stopAudio();

        //set the time to now +6 minutes
        long snoozeFireDate = System.currentTimeMillis() + SNOOZE_MILLISECONDS;
        setTime(snoozeFireDate);

        //tell the alarms the next time to fire
        Alarm alarm = getAlarm();
        // With no identifier, or with a closed Realm, no alarm is found and only enableNextAlarm
        // runs.
        if (alarm != null) {
            getRealm().beginTransaction();
            alarm.setSnoozeTime(snoozeFireDate);
            alarm.setEnabled(true);
            getRealm().commitTransaction();
        }

        //enable the next alarm
        Alarms.enableNextAlarm(this);

        //prevent any interaction with the dismiss tap gesture
        messageBubble.setClickable(false);
        // Keeps a tap during the fade-out from starting a second removal.
        messageBubble.setEnabled(false);

        //tell the user we are snoozing the alarm
        removeMessageBubble(new AnimationUtils.AnimationUtilsCompletionHandler() {
            @Override
            public void completed(boolean finished) {
                String snoozeString = String.format(NightstandActivity.this.getString(R.string.snoozing), SNOOZE_MINUTES);
                // Runs only after the old bubble has faded out; the format string receives
                // SNOOZE_MINUTES, 6.
                NightstandActivity.this.setMessage(snoozeString, SNOOZE_MESSAGE_DURATION, null);
                // Drops the tap-to-dismiss listener that setMessage just attached, so the snoozing
                // message cannot be tapped away early.
                messageTextView.setOnClickListener(null);
                // Finishes once the snoozing message has shown for its full time; tearDown cancels
                // this if the activity ends first.
                rootLayout.postDelayed(snoozeRunnable, SNOOZE_MESSAGE_DURATION);
            }
        });

        //hide the main component
        dimOverlay.setClickable(true);
        // The overlay fades in over 3000 ms, and because it is clickable it takes taps meant for
        // the controls beneath it.
        dimOverlay.setEnabled(true);
        AnimationUtils.fadeIn(dimOverlay, 3000, null);
    }

    /**
     * Posted on rootLayout, so tearDown cancels it through that same view.
     */
    private Runnable snoozeRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Formats epoch milliseconds through TimeUtils and lower-cases the result.
     */
    private void setTime(long time) {
        String timeString = TimeUtils.timeStringFromMillis(this, time).toLowerCase();
        timeTextView.setText(timeString);
    }

    /**
     * Every failure path ends here so that setup still runs and the alarm still sounds with
     * whatever a default WakeUpWeather holds.
     */
    private void setUpWithoutWeather() {
        setUpWithWakeUpWeather(new WakeUpWeather());
    }

    /**
     * Always ends by starting the audio, whatever weather data came back, unless the alarm was
     * already stopped or snoozed.
     */
    private void setUpWithWakeUpWeather(WakeUpWeather weather) {
        if (stopped) {
            return;
        }
        this.weather = weather;

        //get the temperature scale
        int temperatureScale = getTemperatureScale();

        // The temperature views get text and fade in only when the data has valid temperatures;
        // otherwise textContainer is left as laid out.
        if (weather.hasValidTemperatures()) {
            boolean showApparentTemperature = WeatherUtils.showApparentTemperature(weather.getTemperatureFahrenheit(), weather.getApparentFahrenheit());

            // When the feels-like line is hidden, the condition line is pulled up 14 dp to close
            // the gap the removed view leaves.
            if (!showApparentTemperature) {
                apparentTemperatureTextView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) conditionTextView.getLayoutParams();
                params.setMargins(0, DeviceUtils.pxFromDp(this, -14), 0, 0);
                conditionTextView.setLayoutParams(params);
            }

            // The values are cast to int, which truncates toward zero: 71.9 shows as 71 and -3.7
            // as -3.
            if (temperatureScale == Settings.TEMPERATURE_SCALE_FAHRENHEIT) {
                temperatureTextView.setText(StringUtils.temperatureString((int)weather.getTemperatureFahrenheit()));
                if (showApparentTemperature) {
                    String feelsLike = String.format(getString(R.string.feels_like), StringUtils.temperatureString((int)weather.getApparentFahrenheit()));
                    apparentTemperatureTextView.setText(feelsLike);
                }
            } else {
                temperatureTextView.setText(StringUtils.temperatureString((int)weather.getTemperatureCelsius()));
                if (showApparentTemperature) {
                    String feelsLike = String.format(getString(R.string.feels_like), StringUtils.temperatureString((int)weather.getApparentCelsius()));
                    apparentTemperatureTextView.setText(feelsLike);
                }
            }

            conditionTextView.setText(weather.getSummary());

            // A single color chosen by the condition is applied to all three lines.
            int textColor = Condition.textColorAboveCondition(weather.getCondition());
            temperatureTextView.setTextColor(textColor);
            apparentTemperatureTextView.setTextColor(textColor);
            conditionTextView.setTextColor(textColor);

            AnimationUtils.fadeIn(textContainer, 250, null);
        }

        // Runs even without valid temperatures, replacing defaultCondition.
        particleFragment.setCondition(weather.getCondition());

        if (temperatureScale == Settings.TEMPERATURE_SCALE_FAHRENHEIT) {
            setMessage(weather.getWakeUpMessageFahrenheit(), WEATHER_MESSAGE_DURATION);
        } else {
            setMessage(weather.getWakeUpMessageCelsius(), WEATHER_MESSAGE_DURATION);
        }

        // Audio starts last, after the message has been scheduled.
        startAudio(weather.getAudioFile());
    }

    private void setMessage(String message, int displayTime) {
        setMessage(message, displayTime, null);
    }

    /**
     * Starts the bubble small and transparent, then animates it in once layout has run. It also
     * schedules automatic removal after displayTime and lets a tap on the text remove it sooner.
     */
    private void setMessage(String message, int displayTime, final AnimationUtils.AnimationUtilsCompletionHandler completion) {
        int temperatureScale = getTemperatureScale();
        if (temperatureScale == Settings.TEMPERATURE_SCALE_FAHRENHEIT) {
            messageTextView.setText(message);
        } else {
            messageTextView.setText(message);
        }

        messageBubble.setScaleX(0.6f);
        messageBubble.setScaleY(0.6f);
        messageBubble.setAlpha(0.0f);

        // Posting after requestLayout lets the runnable read the measured size for the new text
        // rather than the previous one.
        messageBubble.requestLayout();

        messageBubble.post(new Runnable() {
            @Override
            public void run() {
                // With the pivot at the bottom centre, the scale-in grows the bubble up and
                // outward from its lower edge.
                messageBubble.setPivotX(messageBubble.getMeasuredWidth() / 2.0f);
                messageBubble.setPivotY(messageBubble.getMeasuredHeight());

                AnimationUtils.animateIn(messageBubble, 450, 0, completion);
            }
        });

        // removeMessageBubble cancels this callback, so a bubble already tapped away is not faded
        // again when the time runs out.
        messageBubble.postDelayed(messageDismissRunnable, displayTime);

        messageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMessageBubble(null);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void startAudio(String audioFile) {
        //tag Poncholytics
        Poncholytics.tagEvent(getString(R.string.alarm_plays));

        // Animation, vibration and audio all start here, and stopAudio undoes all three.
        alarmAnimator.start();

        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // No delay, 500 ms of vibration, then a 250 ms pause; a repeat index of 0 loops the
            // pattern from its start until cancel.
            long[] pattern = new long[] { 0, 500, 250 };
            // From API 21 the vibration is tagged with alarm usage through AudioAttributes; older
            // versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();

                vibrator.vibrate(pattern, 0, audioAttributes);
            } else {
                vibrator.vibrate(pattern, 0);
            }
        }

        Uri alarmFileUri = Uri.parse("android.resource://"+ getPackageName() + "/raw/" + audioFile);

        // setDataSource needs an idle player, so a second call on the same player throws
        // IllegalStateException, which is logged. An IOException leaves the vibration and
        // animation running without sound.
        try {
            mediaPlayer.setDataSource(this, alarmFileUri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            // Looping keeps the sound going until stopAudio.
            mediaPlayer.setLooping(true);

            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException exception) {
            Timber.d(exception, "mediaPlayer was in an invalid state when setting the data source");
        }
    }

    /**
     * Sets stopped before anything else so that setUpWithWakeUpWeather ignores weather arriving
     * later. An IllegalStateException from the player is swallowed so teardown can continue.
     */
    private void stopAudio() {
        stopped = true;
        alarmAnimator.stop();

        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.cancel();
        }

        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                // reset returns the player to the idle state after stop.
                mediaPlayer.reset();
            }
        } catch (IllegalStateException e) {
        }
    }

    // Runnables

    private Runnable messageDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by setMessage to run after the display time.
            removeMessageBubble(null);
        }
    };

    /**
     * Clears the listener and any pending auto-dismiss before fading. The completion runs after
     * the fade, and snooze uses it to show its own message.
     */
    private void removeMessageBubble(AnimationUtils.AnimationUtilsCompletionHandler completion) {
        messageBubble.setOnClickListener(null);
        messageBubble.removeCallbacks(messageDismissRunnable);

        AnimationUtils.fadeOut(messageBubble, 250, completion);
    }

    /// Location stuff

    private void getWeatherForZipcode(String zipcode) {
        // A null zipcode skips the network call and sets up without weather.
        if (zipcode != null) {
            // The callback runs later; setUpWithWakeUpWeather checks stopped, so a response after
            // stop or snooze does nothing.
            ApiClient.getInstance().getWakeUpWeather(zipcode, new Callback<WakeUpWeather>() {
                @Override
                public void onResponse(Call<WakeUpWeather> call, Response<WakeUpWeather> response) {
                    // Retrofit returns a null body for unsuccessful responses, and those fall back
                    // to an empty weather.
                    WakeUpWeather weather = response.body();
                    if (weather != null) {
                        setUpWithWakeUpWeather(weather);
                    } else {
                        setUpWithoutWeather();
                    }
                }

                @Override
                public void onFailure(Call<WakeUpWeather> call, Throwable t) {
                    setUpWithoutWeather();
                }
            });
        } else {
            setUpWithoutWeather();
        }
    }

    /**
     * Returns the stored user zipcode, or a fixed default when none is stored, so a lookup always
     * has a zipcode.
     */
    private String getLastKnownZipcode() {
        String zipcode = getLastZipcode();
        if (zipcode == null) {
            zipcode = "10014";
        }
        return zipcode;
    }

    private void beginLocationCheck() {
        if (!hasCheckedForLocation) {
            hasCheckedForLocation = true;
            boolean locationAllowed = LocationUtils.isLocationAccessAllowed(this);
            if (locationAllowed) {
                this.observer.requestCurrentLocation(new LocationObserver.LocationRequestCompletion() {
                    @Override
                    public void completed(LocationObserverResult result) {
                        String zipcode;
                        if (result.getLocation() != null) {
                            // This zipcode may itself be null, and getWeatherForZipcode then sets
                            // up without weather.
                            zipcode = result.getLocation().getZipcode();
                        } else {
                            zipcode = getLastKnownZipcode();
                        }
                        getWeatherForZipcode(zipcode);
                    }
                });
            } else {
                // Without location permission, the stored or default zipcode is used directly.
                String zipcode = getLastKnownZipcode();
                getWeatherForZipcode(zipcode);
            }
        }
    }

    @Override
    protected void onStart() {
        this.observer.startMonitoring();
        // setUp is set before the check starts, so returning from the background does not fetch
        // weather again.
        if (!setUp) {
            setUp = true;
            beginLocationCheck();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        this.observer.stopMonitoring();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        tearDown();
        super.onDestroy();
    }

    private void tearDown() {
        // A snoozed alarm was stopped already; only one still ringing counts as stopped here.
        if (!stopped) {
            Poncholytics.tagEvent(getString(R.string.tap_stop_alarm));
        }

        // The player is stopped before release, and it must not be used after release.
        stopAudio();

        mediaPlayer.release();

        // Cancels pending callbacks so neither runnable runs after the activity is destroyed.
        rootLayout.removeCallbacks(snoozeRunnable);
        messageBubble.removeCallbacks(messageDismissRunnable);

        this.observer.tearDown();
    }

    ///// Realm stuff

    private Alarm getAlarm() {
        // Returns null when there is no identifier, the Realm is closed, or no alarm matches.
        Alarm alarm = null;
        if (this.alarmIdentifier != null) {
            if (!getRealm().isClosed()) {
                alarm = getRealm().where(Alarm.class).equalTo("identifier", this.alarmIdentifier).findFirst();
            }
        }
        return alarm;
    }

    private int getTemperatureScale() {
        // Defaults to Fahrenheit when the Realm is closed or no user is stored; the first User
        // found is taken as the active one.
        int temperatureScale = Settings.TEMPERATURE_SCALE_FAHRENHEIT;
        if (!getRealm().isClosed()) {
            User activeUser = getRealm().where(User.class).findFirst();
            if (activeUser != null) {
                temperatureScale = activeUser.getSettings().getTemperatureScale();
            }
        }
        return temperatureScale;
    }

    private String getLastZipcode() {
        // Returns null when the Realm is closed, no user exists, or the user has no location;
        // getLastKnownZipcode then supplies the default.
        String zipcode = null;
        if (!getRealm().isClosed()) {
            User activeUser = getRealm().where(User.class).findFirst();
            if (activeUser != null) {
                Location lastLocation = activeUser.getLocation();
                if (lastLocation != null) {
                    zipcode = lastLocation.getZipcode();
                }
            }
        }
        return zipcode;
    }
}
