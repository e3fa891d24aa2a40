package is.galtatia.galtatia.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import io.realm.Realm;
import io.realm.RealmResults;

import is.galtatia.galtatia.realm.Alarm;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.realm.WeatherNotification;
import is.galtatia.galtatia.utilities.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Static helpers that keep exactly one Android-level alarm scheduled. Every PendingIntent here
 * uses the same action and request code 0, so scheduling one replaces whatever was pending, and
 * cancelNextAlarm removes it whichever kind it was.
 */
public class Alarms {

    public static final String ALARM_IDENTIFIER_EXTRA = "identifier";
    public static final String NOTIFICATION_EXTRA = "isNotification";

    /**
     * Enables the alarm or notification that's next
     *
     * @param context the app context
     */
    public static void enableNextAlarm(Context context) {

        // Find the next alarm or notification, then schedule it with the system

        Realm realm = Realm.getDefaultInstance();

        // Stays null when no enabled alarm exists, which sends the end of the method to
        // cancelNextAlarm.
        String nextAlarmIdentifier = null;

        boolean nextIsNotification = false;

        // Set the next firing time to infinity, we'll reduce it as we find sooner alarms
        long nextFiringTime = Long.MAX_VALUE;

        RealmResults<Alarm> enabledAlarms = realm.where(Alarm.class)
                .equalTo("enabled", true)
                .findAll();

        for (Alarm alarm : enabledAlarms) {

            long snoozeTime = alarm.getSnoozeTime();

            // Passing the snooze time stops calculateAlarm from rolling past a time already gone
            // today, so a snoozed alarm keeps today's date.
            long firingTime = Alarms.calculateAlarm(alarm.getHour(), alarm.getMinutes(), alarm.getDaysOfWeek(), alarm.getSnoozeTime()).getTimeInMillis();

            // If the snooze time is after the standard time, choose that instead
            firingTime = Math.max(snoozeTime, firingTime);

            // Strict comparison: on equal times the alarm found first keeps the slot.
            if (firingTime < nextFiringTime) {

                // This alarm is firing the soonest, but we still need to check notifications
                nextFiringTime = firingTime;
                nextAlarmIdentifier = alarm.getIdentifier();
            }
        }

        // Check the notifications

        User activeUser = realm.where(User.class).findFirst();

        List<WeatherNotification> notificationList = new ArrayList<>();

        if (activeUser != null) {

            WeatherNotification morning = activeUser.getSettings().getMorningNotification();
            if (morning != null && morning.isEnabled()) {
                notificationList.add(morning);
            }

            WeatherNotification evening = activeUser.getSettings().getEveningNotification();
            if (evening != null && evening.isEnabled()) {
                notificationList.add(evening);
            }

            WeatherNotification weekend = activeUser.getSettings().getWeekendNotification();
            if (weekend != null && weekend.isEnabled()) {
                notificationList.add(weekend);
            }
        }

        for (WeatherNotification weatherNotification : notificationList) {

            // Here we check each notification and see if it should be fired sooner than the soonest alarm

            long firingTime = Alarms.calculateAlarm(weatherNotification.getHour(), weatherNotification.getMinutes(), weatherNotification.getDaysOfWeek()).getTimeInMillis();

            // Strict comparison, so a notification due at the same moment as an alarm loses to the
            // alarm.
            if (firingTime < nextFiringTime) {
                // If yes, then just store the fact that the notification is coming first
                nextIsNotification = true;
                nextFiringTime = firingTime;
            }
        }

        // Realm objects are unusable after close; only the primitive time and the identifier
        // string are used below.
        realm.close();

        // If the firing time is in the past, move it slightly into the future
        long now = System.currentTimeMillis() + 1000;
        // A past snooze time or a just-missed minute still gets scheduled. For example, a time two
        // minutes ago becomes now plus 1000 ms. Long.MAX_VALUE only survives when nothing was
        // found, and that case reaches the cancel branch.
        nextFiringTime = Math.max(nextFiringTime, now);

        // Checked before the identifier because nextAlarmIdentifier can still hold a later alarm
        // after a notification beat it.
        if (nextIsNotification) {

            // We're dealing with a weather notification here, so no string identifier
            Alarms.enableNotification(context, nextFiringTime);

        } else if (nextAlarmIdentifier != null) {

            Alarms.enableAlarm(context, nextAlarmIdentifier, nextFiringTime);

        } else {

            // There are no more alarms enabled, so we disable this Android-level alarm
            Alarms.cancelNextAlarm(context);
        }
    }

    /**
     * Disables all currently out-of-date, non-repeating alarms
     *
     * @param context the app context
     */
    public static void disableExpiredAlarms(Context context) {

        long now = System.currentTimeMillis();

        // The query depends on "time" being set only for non-repeating alarms and on "snoozeTime"
        // being 0 when there is no snooze, as createOrUpdateAlarm stores them.
        Realm realm = Realm.getDefaultInstance();

        // If an alarm is set to "enabled", does not repeat, its scheduled firing time is in the past,
        // and the snooze is also in the past (or doesn't exist), then it should be disabled
        // since it's never going to fire again
        RealmResults<Alarm> alarmsNeedingDisabling = realm.where(Alarm.class)
                .equalTo("enabled", true)
                .equalTo("daysOfWeek", 0)
                .lessThan("time", now)
                .lessThanOrEqualTo("snoozeTime", now)
                .findAll();

        // Backwards, because each commit drops the disabled alarm from these live results.
        for (int i = alarmsNeedingDisabling.size() - 1; i >= 0; i--) {

            Alarm alarm = alarmsNeedingDisabling.get(i);

            // Each alarm is disabled in its own transaction.
            realm.beginTransaction();
            alarm.setEnabled(false);
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Creates or updates an alarm in the database, and enables the next alarm
     *
     * @param alarmToCreate the alarm to save
     * @param context       the app context
     */
    public static void createOrUpdateAlarm(final Alarm alarmToCreate, Context context) {

        // A daysOfWeek of 0 means non-repeating. Only these get an absolute "time", which
        // disableExpiredAlarms compares against now.
        if (alarmToCreate.getDaysOfWeek() == 0) {

            // Store the next calendar date when it should go off, if not repeating
            alarmToCreate.setTime(calculateAlarm(alarmToCreate.getHour(), alarmToCreate.getMinutes(), alarmToCreate.getDaysOfWeek()).getTimeInMillis());
        } else {

            // Clear any time set, it isn't needed when it's repeating
            alarmToCreate.setTime(0);
        }

        // Clear the snooze time no matter what
        alarmToCreate.setSnoozeTime(0);

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // Matched by primary key, so saving an existing alarm replaces its stored fields.
        realm.copyToRealmOrUpdate(alarmToCreate);
        realm.commitTransaction();

        realm.close();

        // The saved alarm may now be the soonest, so the single system alarm is recomputed.
        Alarms.enableNextAlarm(context);
    }

    /**
     * Cancels the next alarm that's going to go off on the Android level. Does not disable alarm objects,
     * simply prevents the Android level event from the next (closest in time) (closest to ringing) alarm
     *
     * @param context app context
     */
    public static void cancelNextAlarm(Context context) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Must match the intent used when scheduling for cancel to find it. Extras take no part in
        // that match, so one intent cancels both alarm and notification schedules.
        Intent intent = new Intent("is.galtatia.alarm.ALARM_ALERT");

        PendingIntent sender = PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        am.cancel(sender);
    }

    /**
     * Enables an alarm object
     *
     * @param context    app context
     * @param identifier identifier of the alarm to enable
     * @param atTime     time that the alarm should ring
     */
    public static void enableAlarm(Context context, String identifier, long atTime) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("is.galtatia.alarm.ALARM_ALERT");
        intent.putExtra(ALARM_IDENTIFIER_EXTRA, identifier);

        // FLAG_UPDATE_CURRENT swaps the extras of the existing PendingIntent, so the receiver sees
        // this identifier rather than a previous one.
        PendingIntent sender = PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setAlarmClock exists from Lollipop; it also shows the alarm in system UI, and showIntent
        // is sent when the user taps that display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Intent viewIntent = new Intent("is.galtatia.galtatia.VIEW_ALARM");
            viewIntent.putExtra(ALARM_IDENTIFIER_EXTRA, identifier);
            PendingIntent showIntent = PendingIntent.getBroadcast(context,
                    0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(atTime, showIntent);

            am.setAlarmClock(info, sender);

        } else {

            // RTC_WAKEUP wakes the device at the wall-clock time atTime.
            am.setExact(AlarmManager.RTC_WAKEUP, atTime, sender);

            Realm realm = Realm.getDefaultInstance();

            final Alarm alarm = realm.where(Alarm.class).equalTo("identifier", identifier).findFirst();

            if (alarm != null) {

                // Before Lollipop, publish the next alarm string so the system can still show it
                setAlarmStringForPreLollipop(context, alarm);
            }

            realm.close();
        }
    }

    /**
     * Enables a weather notification
     *
     * @param context app context
     * @param atTime  the time that the notification should fire
     */
    public static void enableNotification(Context context, long atTime) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("is.galtatia.alarm.ALARM_ALERT");
        intent.putExtra(NOTIFICATION_EXTRA, true);

        PendingIntent sender = PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Intent viewIntent = new Intent("is.galtatia.galtatia.VIEW_ALARM");
            viewIntent.putExtra(NOTIFICATION_EXTRA, true);
            PendingIntent showIntent = PendingIntent.getBroadcast(context,
                    0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(atTime, showIntent);

            am.setAlarmClock(info, sender);

        } else {

            am.setExact(AlarmManager.RTC_WAKEUP, atTime, sender);
        }
    }

    /**
     * Writes the next alarm string to the system settings on versions before Lollipop
     *
     * @param context app context
     * @param alarm   the alarm to describe
     */
    private static void setAlarmStringForPreLollipop(Context context, Alarm alarm) {

        // Repeats the caller's version check so the settings write can never happen on Lollipop or
        // later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            String timeString = TimeUtils.getSystemAlarmString(context, alarm);
            Settings.System.putString(context.getContentResolver(),
                    Settings.System.NEXT_ALARM_FORMATTED, timeString);
        }
    }

    /**
     * Given an hour, minute, and d-o-w selection, returns the actual date/time that the alarm
     * will ring, and returns this as a Calendar
     *
     * @param hour       alarm hour
     * @param minute     alarm minute
     * @param daysOfWeek selection of which days this alarm should repeat
     * @return The calendar object representing the next fire date
     */
    public static Calendar calculateAlarm(int hour, int minute, int daysOfWeek) {
        return calculateAlarm(hour, minute, daysOfWeek, 0);
    }

    /**
     * Returns today at hour:minute, or tomorrow if that minute has already passed, then moves
     * forward by the days Days reports. Example without snooze: at 08:30, 07:00 and 08:30 both
     * give tomorrow, while 09:00 gives today. A positive timeFromSnooze disables the roll to
     * tomorrow.
     */
    public static Calendar calculateAlarm(int hour, int minute, int daysOfWeek, long timeFromSnooze) {

        // start with now
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        /*
        If the time is after the firing time, then we need to start at tomorrow,
        and look forward to see if any of the alarms are enabled for tomorrow
         */
        if (timeFromSnooze <= 0 && (hour < nowHour || (hour == nowHour && minute <= nowMinute))) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }

        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the result falls exactly on the minute.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        int addDays = new Days(daysOfWeek).getNextAlarm(c);
        // Adding to DAY_OF_WEEK advances the date by that many days, crossing week and month ends.
        if (addDays > 0) c.add(Calendar.DAY_OF_WEEK, addDays);

        return c;
    }
}
