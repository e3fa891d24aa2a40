/*
 * Handles the broadcasts that wake the app for alarms and weather notifications. A broadcast
 * flagged as a notification starts NotificationDataService. Any other broadcast with an identifier
 * loads that alarm in one Realm transaction. The transaction clears the alarm's snooze, disables
 * it if it has no repeat days, and disables every other enabled one-off alarm at the same time
 * whose snooze is not in the future. It then opens NightstandActivity for that identifier.
 * Whatever the extras contain, the method ends by asking Alarms to schedule the next enabled
 * alarm.
 */
package is.galtatia.galtatia.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.realm.Realm;
import io.realm.RealmResults;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.analytics.Poncholytics;
import is.galtatia.galtatia.notifications.NotificationDataService;
import is.galtatia.galtatia.realm.Alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Action string for the alarm broadcast.
     */
    public static final String NAME = "is.galtatia.alarm.ALARM_ALERT";

    @Override
    public void onReceive (Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null) {
            // Without the isNotification extra the broadcast is treated as an alarm.
            boolean isNotification = extras.getBoolean("isNotification", false);
            if (isNotification) {
                Poncholytics.tagEvent(context.getString(R.string.received_weather_notification));

                Intent notificationIntent = new Intent(context, NotificationDataService.class);
                context.startService(notificationIntent);
            } else {
                String alarmIdentifier = extras.getString("identifier");

                if (alarmIdentifier != null) {
                    Realm realm = Realm.getDefaultInstance();

                    Alarm alarm = realm.where(Alarm.class).equalTo("identifier", alarmIdentifier).findFirst();
                    if (alarm != null) {
                        realm.beginTransaction();

                        // A day mask of 0 means a one-off alarm, so it is switched off once it has
                        // fired. A repeating alarm stays enabled.
                        if (alarm.getDaysOfWeek() == 0) {
                            alarm.setEnabled(false);
                        }
                        alarm.setSnoozeTime(0);

                        // Finds the other one-off alarms that would fire at the same minute. Those
                        // with a snooze time of 0 or in the past match, and alarms snoozed to a
                        // later time are left alone. For example, when a 7:30 alarm fires, an
                        // unsnoozed enabled one-off 7:30 alarm is also disabled here.
                        RealmResults<Alarm> allAlarms = realm.where(Alarm.class)
                                                          .equalTo("daysOfWeek", 0)
                                                          .equalTo("enabled", true)
                                                          .equalTo("hour", alarm.getHour())
                                                          .equalTo("minutes", alarm.getMinutes())
                                                          .lessThanOrEqualTo("snoozeTime", System.currentTimeMillis())
                                                          .findAll();
                        if (allAlarms.size() > 0) {
                            // The results are copied into a list before the loop, because the loop
                            // changes enabled and snoozeTime, which the query filters on.
                            List<Alarm> alarms = new ArrayList<>();
                            alarms.addAll(allAlarms);
                            for (Alarm otherAlarm : alarms) {
                                otherAlarm.setEnabled(false);
                                otherAlarm.setSnoozeTime(0);
                            }
                        }

                        realm.commitTransaction();

                        Intent nightstandIntent = new Intent(context, NightstandActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's
                        // non-activity context.
                        nightstandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        nightstandIntent.putExtra("identifier", alarmIdentifier);
                        context.startActivity(nightstandIntent);
                    }

                    // Closed on both paths, whether or not the identifier matched a stored alarm.
                    realm.close();
                }
            }
        }

        //No matter what, schedule the next enabled alarm.
        Alarms.enableNextAlarm(context);
    }
}
