/*
 * Edits one alarm: it either loads a stored alarm by identifier or builds a default one from an
 * hour, minute and day mask. onCreateView binds the views and opens a Realm instance, then fills
 * the clock, day picker, time text and enable toggle from the alarm. It also wires the buttons.
 * Clock drags arrive through changedTo, and taps on the time or the celestial body call
 * flipMeridiem. Both paths update the alarm's hour and minutes and swap the AM/PM clock face when
 * the hour crosses 12. Saving copies the day selection and the enabled flag into the alarm and
 * hands it to Alarms. The Realm instance stays open until onDestroy.
 */
package is.galtatia.galtatia.alarms;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.realm.Alarm;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.utilities.TimeUtils;
import is.galtatia.galtatia.view.GaltatiaToolbar;

import java.util.HashMap;
import java.util.Map;

public class AlarmFragment extends Fragment implements ClockLayout.ChangedTimeListener {

    private static final String ALARM_IDENTIFIER = "identifier";
    private static final String HOUR_KEY = "hour";
    private static final String MINUTE_KEY = "minute";
    private static final String DAY_KEY = "day";

    @Bind(R.id.set_alarm_button) Button setAlarmButton;
    @Bind(R.id.days_layout) DaysLayout daysLayout;
    @Bind(R.id.toolbar) GaltatiaToolbar toolbar;
    @Bind(R.id.time_text_view) TextView timeTextView;
    @Bind(R.id.discard_button) ImageButton discardButton;
    @Bind(R.id.enable_button) Button enableButton;
    @Bind(R.id.disabled_overlay) View disabledOverlay;
    @Bind(R.id.clock_layout) ClockLayout clockLayout;
    @Bind(R.id.clock_face) ImageView clockFace;

    /**
     * Opened in onCreateView and closed in onDestroy. It is used for the lookup and for deletion.
     */
    private Realm realm;
    /**
     * The stored record found by identifier. It stays null for new alarms and is used only to
     * remove the record in deleteAlarm.
     */
    private Alarm realmAlarm;
    /**
     * The alarm the screen edits. Its hour and minutes change live, and its days and enabled flag
     * are written only in saveAlarm.
     */
    private Alarm alarm;
    /**
     * Pending on/off state shown by the toggle. It reaches alarm only when the user saves.
     */
    private boolean enabled;

    private Drawable amClockFace;
    private Drawable pmClockFace;

    /**
     * Arguments for a new alarm. Every key is always present, so they all override the defaults in
     * onCreateView.
     */
    public static AlarmFragment newInstance(int hour, int minutes, int days) {
        Bundle args = new Bundle();
        args.putInt(HOUR_KEY, hour);
        args.putInt(MINUTE_KEY, minutes);
        args.putInt(DAY_KEY, days);

        AlarmFragment alarmFragment = new AlarmFragment();
        alarmFragment.setArguments(args);
        return alarmFragment;
    }

    /**
     * A null or empty identifier produces a fragment with no arguments. onCreateView then builds a
     * default alarm without any hour, minute or day overrides.
     */
    public static AlarmFragment newInstance(String alarmIdentifier) {
        AlarmFragment alarmFragment;

        if (alarmIdentifier == null || alarmIdentifier.equals("")) {
            alarmFragment = new AlarmFragment();
        } else {
            Bundle args = new Bundle();
            args.putSerializable(ALARM_IDENTIFIER, alarmIdentifier);

            alarmFragment = new AlarmFragment();
            alarmFragment.setArguments(args);
        }

        return alarmFragment;
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.alarm_fragment, container, false);

        ButterKnife.bind(this, view);

        Poncholytics.tagEvent(getString(R.string.arrived_new_alarm_screen));

        amClockFace = ContextCompat.getDrawable(getContext(), R.drawable.am_clock_face);
        pmClockFace = ContextCompat.getDrawable(getContext(), R.drawable.pm_clock_face);

        clockLayout.setChangedTimeListener(this);

        realm = Realm.getDefaultInstance();

        // The identifier is stored with putSerializable but read back with getString. This works
        // because the stored value is a String.
        Bundle bundle = getArguments();
        if (bundle != null) {
            //This is an existing alarm
            String identifier = bundle.getString(ALARM_IDENTIFIER);
            if (identifier != null) {
                realmAlarm = realm.where(Alarm.class).equalTo("identifier", identifier).findFirst();
                if (realmAlarm != null) {
                    alarm = Alarm.copyToPojo(realmAlarm);
                }
            }
        }

        // A new alarm here means no identifier was given or no record matched it. An unknown
        // identifier therefore also opens a default alarm.
        boolean isNewAlarm = alarm == null;

        if (isNewAlarm) {
            alarm = Alarm.defaultAlarm();
            if (bundle != null) {
                if (bundle.containsKey(HOUR_KEY)) {
                    alarm.setHour(bundle.getInt(HOUR_KEY));
                }

                if (bundle.containsKey(MINUTE_KEY)) {
                    alarm.setMinutes(bundle.getInt(MINUTE_KEY));
                }

                if (bundle.containsKey(DAY_KEY)) {
                    alarm.setDaysOfWeek(bundle.getInt(DAY_KEY));
                }
            }
        }

        // The first face is set without animation. Setting it before the time is applied means
        // later toggles cross-fade from the right face.
        setClockFace(false);

        clockLayout.setTime(alarm.getHour(), alarm.getMinutes());
        daysLayout.loadDays(alarm.getDaysOfWeek());

        refreshTime();

        enabled = alarm.isEnabled();
        setAlarmEnabled(enabled, false);

        // Discard and enable only make sense for a stored alarm, so a new alarm hides both. A new
        // alarm is saved with the enabled value taken from its default.
        if (isNewAlarm) {
            discardButton.setVisibility(View.GONE);
            enableButton.setVisibility(View.GONE);
        } else {
            discardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAlarm();
                }
            });

            enableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips only the pending flag and the overlay. The stored alarm is unchanged
                    // until the user saves.
                    enabled = !enabled;
                    setAlarmEnabled(enabled, true);
                }
            });
        }

        setAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAlarm();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToAlarms();
            }
        });

        timeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                flipMeridiem();
            }
        });

        clockLayout.celestialBodyImageView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        flipMeridiem();
                    }
                });

        //Position the celestial body once the layout has been measured
        ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the celestial body is placed only
                    // once, after the first layout pass.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    clockLayout.updateCelestialBodyForHour(alarm.getHour(), false);
                }
            });
        } else {
            // When the observer is no longer alive, no listener can be registered, so the position
            // is set straight away.
            clockLayout.updateCelestialBodyForHour(alarm.getHour(), false);
        }

        return view;
    }

    /**
     * Moves the alarm 12 hours while keeping the minutes, e.g. 7:30 becomes 19:30 and 19:30
     * becomes 7:30. The clock, text and face are then refreshed to match.
     */
    private void flipMeridiem () {
        if (alarm.getHour() >= 12) {
            alarm.setHour(alarm.getHour() - 12);
        } else {
            alarm.setHour(alarm.getHour() + 12);
        }

        clockLayout.setHour(alarm.getHour());
        clockLayout.setMinutes(alarm.getMinutes());

        refreshTime();

        setClockFace(true);
    }

    /**
     * Hours 12 to 23 use the PM face and hours 0 to 11 use the AM face. Without animation the face
     * is swapped and the method returns, leaving the celestial body where it is. With animation a
     * two-layer TransitionDrawable cross-fades from the other face (layer 0) to the active one
     * (layer 1) over 250 ms, and the celestial body is moved with animation.
     */
    private void setClockFace(boolean animated) {
        Drawable activeDrawable;
        Drawable inactiveDrawable;

        Drawable[] drawables = null;
        if (animated) {
            drawables = new Drawable[2];
        }

        if (alarm.getHour() >= 12) {
            activeDrawable = pmClockFace;
            if (animated) {
                inactiveDrawable = amClockFace;
                drawables[0] = inactiveDrawable;
                drawables[1] = activeDrawable;
            } else {
                clockFace.setImageDrawable(activeDrawable);
                return;
            }
        } else {
            activeDrawable = amClockFace;
            if (animated) {
                inactiveDrawable = pmClockFace;
                drawables[0] = inactiveDrawable;
                drawables[1] = activeDrawable;
            } else {
                clockFace.setImageDrawable(activeDrawable);
                return;
            }
        }


        TransitionDrawable td = new TransitionDrawable(drawables);
        td.setCrossFadeEnabled(true);
        clockFace.setImageDrawable(td);
        td.startTransition(250);

        clockLayout.updateCelestialBodyForHour(alarm.getHour(), true);
    }

    private void refreshTime () {
        // The guard skips the update while no alarm is loaded.
        if (alarm != null) {
            SpannableString timeSpanned = TimeUtils.getFormattedTimeForAlarmScene(getContext(), alarm.getHour(), alarm.getMinutes());

            timeTextView.setText(timeSpanned);
        }
    }

    /**
     * A fully opaque overlay covers a disabled alarm and fades to transparent when the alarm is
     * enabled. The fade takes 150 ms when animated; otherwise the alpha is set immediately.
     */
    private void setAlarmEnabled(boolean enabled, boolean animated) {
        if (enabled) {
            enableButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alarm_enabled, 0, 0);
            enableButton.setText(getContext().getString(R.string.alarm_on));
        } else {
            enableButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.alarm_disabled, 0, 0);
            enableButton.setText(getContext().getString(R.string.alarm_off));
        }

        float alpha = enabled ? 0.0f : 1.0f;
        if (animated) {
            AnimationUtils.fadeTo(disabledOverlay, alpha, 150, null);
        } else {
            disabledOverlay.setAlpha(alpha);
        }
    }

    /**
     * The analytics event records the time as the user sees it. The day selection is read from
     * daysLayout only at this point, so picker changes take effect only on save.
     */
    private void saveAlarm () {
        Map values = new HashMap();
        values.put("alarmtime", TimeUtils.getFormattedTime(getContext(), alarm.getHour(), alarm.getMinutes()));

        Poncholytics.tagEvent(getString(R.string.tap_set_alarm), values);

        alarm.setDaysOfWeek(daysLayout.getDays());
        alarm.setEnabled(enabled);

        Alarms.createOrUpdateAlarm(alarm, getContext());

        goBackToAlarms();
    }

    /**
     * isValid skips the removal when the record is already gone from Realm. The next enabled alarm
     * is rescheduled even when nothing was deleted.
     */
    private void deleteAlarm () {
        if (realmAlarm != null && realmAlarm.isValid()) {
            realm.beginTransaction();
            realmAlarm.removeFromRealm();
            realm.commitTransaction();
        }

        Alarms.enableNextAlarm(getContext());
        goBackToAlarms();
    }

    /**
     * With an empty back stack, such as when AlarmActivity adds this fragment without adding it to
     * the back stack, the host's back handling runs. Otherwise the last stacked entry is popped.
     */
    private void goBackToAlarms () {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)
            getActivity().onBackPressed();
        else
            getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy () {
        // Closes the instance opened in onCreateView; realmAlarm becomes unusable after this.
        realm.close();
        super.onDestroy();
    }

    /**
     * Called by ClockLayout as the user sets the time. The face animates only when the hour
     * crosses noon or midnight. For example, 11 to 13 changes the face, while 13 to 14 or 0 to 11
     * do not.
     */
    @Override
    public void changedTo (int hour, int minutes) {
        int previousHour = alarm.getHour();
        boolean meridiemChanged = (previousHour < 12 && hour >= 12) || (previousHour >= 12 && hour < 12);
        alarm.setHour(hour);
        alarm.setMinutes(minutes);

        if (meridiemChanged) {
            setClockFace(true);
        }

        refreshTime();
    }
}
