/*
 * One row of the notification settings list, for the morning, evening or weekend forecast alert.
 * bind fills the title and body for the type and mirrors the stored WeatherNotification's enabled
 * flag and time into the switch and time button. Toggling the switch, or picking a time in the
 * TimePickerFragment, writes to that WeatherNotification in a Realm transaction. It then calls
 * Alarms.enableNextAlarm and sends the user's settings through ApiClient. Each handler opens its
 * own Realm, looks the notification up again by type and closes the Realm before returning, so no
 * Realm object outlives a call.
 */
package is.galtatia.galtatia.notifications;

import android.animation.LayoutTransition;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.alarms.Alarms;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.realm.WeatherNotification;
import is.galtatia.galtatia.utilities.TimeUtils;

public class NotificationViewHolder extends RecyclerView.ViewHolder
    implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, TimePickerDialog.OnTimeSetListener {

  @Bind(R.id.notification_title)
  TextView titleTextView;

  @Bind(R.id.notification_body)
  TextView bodyTextView;

  @Bind(R.id.notification_switch)
  Switch notificationSwitch;

  @Bind(R.id.time_button)
  Button timeButton;

  /**
   * Host fragment: its context formats times and tags events, and its activity's fragment manager
   * shows the time picker.
   */
  private Fragment fragment;
  /**
   * Set by bind; until then every lookup returns null and the handlers do nothing.
   */
  private WeatherNotificationType type;

  public NotificationViewHolder(View itemView, Fragment fragment) {
    super(itemView);

    ButterKnife.bind(this, itemView);

    // itemView must be a ViewGroup with a layout transition set, or this cast or the next call
    // fails. A 150 ms duration with no start delay makes the time button appear and disappear
    // right as the switch changes.
    LayoutTransition layoutTransition = ((ViewGroup) itemView).getLayoutTransition();
    layoutTransition.setDuration(150);
    layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
    layoutTransition.setStartDelay(LayoutTransition.DISAPPEARING, 0);

    this.fragment = fragment;

    // Only the time button listens from construction; the switch gets its listener in bind, after
    // its initial state is set.
    timeButton.setOnClickListener(this);
  }

  public void bind(final WeatherNotificationType type) {
    this.type = type;

    if (itemView.getContext() != null) {
      Context context = itemView.getContext();

      switch (type) {
        case MORNING:
          titleTextView.setText(context.getString(R.string.morning_forecast_title));
          bodyTextView.setText(context.getString(R.string.morning_forecast_body));
          break;
        case EVENING:
          titleTextView.setText(context.getString(R.string.evening_forecast_title));
          bodyTextView.setText(context.getString(R.string.evening_forecast_body));
          break;
        case WEEKEND:
          titleTextView.setText(context.getString(R.string.weekend_forecast_title));
          bodyTextView.setText(context.getString(R.string.weekend_forecast_body));
          break;
      }
    }

    Realm realm = Realm.getDefaultInstance();

    // Holders are reused across rows, so the switch and button are reset from storage on every
    // bind.
    WeatherNotification notification = getNotificationInRealm(realm);

    if (notification != null) {
      boolean enabled = notification.isEnabled();

      int hour = notification.getHour();
      int minute = notification.getMinutes();

      setTimeButtonText(hour, minute);

      timeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);

      // The listener is detached while the state is set. Otherwise setChecked would fire
      // onCheckedChanged, which would rewrite storage, refresh alarms, save settings and tag an
      // event for a change the user never made.
      notificationSwitch.setOnCheckedChangeListener(null);
      notificationSwitch.setChecked(enabled);
      notificationSwitch.setOnCheckedChangeListener(this);
    }

    realm.close();
  }

  /**
   * Returns the morning, evening or weekend WeatherNotification of the first stored user. It
   * returns null when type is unset or there is no user or no settings. The result belongs to the
   * given Realm and is valid only while the caller keeps it open.
   */
  private WeatherNotification getNotificationInRealm(Realm realm) {
    WeatherNotification realmNotification = null;

    if (type == null) {
      return realmNotification;
    }

    User user = realm.where(User.class).findFirst();

    if (user != null) {
      Settings settings = user.getSettings();

      if (settings != null) {
        switch (type) {
          case MORNING:
            realmNotification = settings.getMorningNotification();
            break;
          case EVENING:
            realmNotification = settings.getEveningNotification();
            break;
          case WEEKEND:
            realmNotification = settings.getWeekendNotification();
            break;
        }
      }
    }

    return realmNotification;
  }

  private void setTimeButtonText(int hour, int minute) {
    timeButton.setText(TimeUtils.getFormattedTimeForNotificationList(fragment.getContext(), hour, minute));
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    Realm realm = Realm.getDefaultInstance();

    WeatherNotification notification = getNotificationInRealm(realm);

    // Nothing is written when the notification is missing or the fragment has no context.
    if (notification != null && fragment.getContext() != null) {
      realm.beginTransaction();
      notification.setEnabled(isChecked);
      realm.commitTransaction();

      // Alarms are refreshed only after the commit, then the settings are sent through ApiClient
      // using the same still-open realm.
      Alarms.enableNextAlarm(fragment.getContext());

      saveSettings(realm);

      // The time button shows only while the alert is enabled.
      timeButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);

      // An analytics event is tagged only when enabling, with one event name per type.
      if (isChecked && fragment.getContext() != null) {
        Context context = fragment.getContext();

        switch (type) {
          case MORNING:
            Poncholytics.tagEvent(context.getString(R.string.tap_to_enable_morning_notifications_settings));
            break;
          case EVENING:
            Poncholytics.tagEvent(context.getString(R.string.tap_to_enable_evening_notifications_settings));
            break;
          case WEEKEND:
            Poncholytics.tagEvent(context.getString(R.string.tap_to_enable_weekend_holiday_notifications_settings));
            break;
        }
      }
    }

    realm.close();
  }

  @Override
  public void onClick(View v) {
    Realm realm = Realm.getDefaultInstance();

    WeatherNotification notification = getNotificationInRealm(realm);

    if (notification != null) {
      int hour = notification.getHour();
      int minute = notification.getMinutes();

      // The picker opens on the stored time and reports the user's choice back to this holder
      // through onTimeSet.
      TimePickerFragment newFragment = TimePickerFragment.newInstance(hour, minute);

      newFragment.setListener(this);
      // Requires the fragment to be attached to an activity at the time of the click.
      newFragment.show(fragment.getActivity().getSupportFragmentManager(), "timePicker");
    }

    realm.close();
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    Realm realm = Realm.getDefaultInstance();

    WeatherNotification notification = getNotificationInRealm(realm);

    // If the user or the notification is gone by the time the picker returns, the chosen time is
    // dropped.
    if (notification != null) {
      realm.beginTransaction();
      notification.setHour(hourOfDay);
      notification.setMinutes(minute);
      realm.commitTransaction();

      // The button text is set from the picked values, e.g. hourOfDay 18 and minute 30, without
      // reading them back from storage.
      setTimeButtonText(hourOfDay, minute);

      Alarms.enableNextAlarm(fragment.getContext());

      saveSettings(realm);
    }

    realm.close();
  }

  private void saveSettings(Realm realm) {
    // Sends the first stored user, looked up in the caller's open realm; with no user nothing is
    // sent.
    User activeUser = realm.where(User.class).findFirst();

    if (activeUser != null) {
      ApiClient.getInstance().saveSettings(activeUser);
    }
  }
}
