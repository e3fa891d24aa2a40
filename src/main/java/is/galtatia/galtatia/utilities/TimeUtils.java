package is.galtatia.galtatia.utilities;

import android.content.Context;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.alarms.Alarms;
import is.galtatia.galtatia.alarms.SuperscriptSpanAdjuster;
import is.galtatia.galtatia.realm.Alarm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    private static final String DM12 = "E h:mm aa";
    private static final String DM24 = "E k:mm";

    public TimeUtils() {
        // Nothing to instantiate.
    }

    /**
     * Returns the UNIX timestamp of the current moment in seconds.
     *
     * @return timestamp the current time in seconds
     */
    public static long timestamp() {
        // Seconds, not milliseconds. The formatters below multiply by 1000 to get back to a Date.
        return System.currentTimeMillis() / 1000;
    }

    public static String dayStringFromDate(long timestamp, String timezone) {
        String dayString = null;

        try {
            // "EEE" gives the short day name in the default locale, upper-cased, such as "MON".
            SimpleDateFormat formatter = new SimpleDateFormat("EEE");

            if (timezone != null) {
                // TimeZone.getTimeZone returns GMT for an unrecognised ID instead of failing.
                formatter.setTimeZone(TimeZone.getTimeZone(timezone));
            } else {
                formatter.setTimeZone(TimeZone.getDefault());
            }
            Date date = new Date(timestamp * 1000);
            dayString = formatter.format(date).toUpperCase();
        } catch (Exception e) {
            // Nothing to do here.
        }

        // Null if formatting threw.
        return dayString;
    }

    public static String getFormattedTimeForMetrics(Context context, long timestamp, String timezone) {
        boolean is24HourMode = TimeUtils.get24HourMode(context);
        SimpleDateFormat formatter;
        String timeString;

        if (is24HourMode) {
            // "H" gives 0-23 with no padding, and "h a" gives "3 PM". Both are hour-only labels
            // with no minutes.
            formatter = new SimpleDateFormat("H");
        } else {
            formatter = new SimpleDateFormat("h a");
        }

        if (timezone != null) {
            formatter.setTimeZone(TimeZone.getTimeZone(timezone));
        } else {
            formatter.setTimeZone(TimeZone.getDefault());
        }

        Date date = new Date(timestamp * 1000);
        timeString = formatter.format(date);

        return timeString;
    }

    /**
     * provide a string that takes into account 24-hour mode and returns a string like:
     * "23:45" or "6:22 am"
     *
     * @param context
     * @param hour
     * @param minutes
     * @return formatted date string
     */
    public static String getFormattedTime(Context context, int hour, int minutes) {
        boolean is24HourMode = TimeUtils.get24HourMode(context);
        String formattedTime;
        // Minutes are always two digits (5 becomes "05"); the hour is never padded, so 24-hour
        // mode gives "9:05".
        String minutesString = String.format("%02d", minutes);

        if (is24HourMode) {
            formattedTime = hour + ":" + minutesString;
        } else {
            // The meridiem is chosen from the 0-23 hour before it is rewritten below. Moving this
            // line after the rewrite would turn 13 into "1 am".
            String meridiemString = TimeUtils.meridiemStringForHour(context, hour);
            // Hour is expected in 0-23: 13 becomes 1, 0 becomes 12 (am), and 12 stays 12 (pm).
            if (hour > 12) {
                hour = hour - 12;
            }

            if (hour == 0) {
                hour = 12;
            }

            formattedTime = hour + ":" + minutesString + " " + meridiemString;
        }

        return formattedTime;
    }

    /**
     * Returns an underlined formatted time string for the notification list.
     *
     * @param context
     * @param hour
     * @param minutes
     * @return
     */
    public static SpannableString getFormattedTimeForNotificationList(Context context, int hour, int minutes) {
        boolean is24HourMode = TimeUtils.get24HourMode(context);
        SpannableString timeString;

        // 24-hour mode reuses the alarm-scene string, fully underlined. 12-hour mode underlines
        // the whole string with no superscript.
        if (is24HourMode) {
            timeString = TimeUtils.getFormattedTimeForAlarmScene(context, hour, minutes);
        } else {
            String timeStringWithoutMeridiem = TimeUtils.getFormattedTimeWithoutMeridiem(context, hour, minutes);
            String meridiemString = TimeUtils.meridiemStringForHour(context, hour);

            String fullTimeString = timeStringWithoutMeridiem + " " + meridiemString;

            timeString = new SpannableString(fullTimeString);
            timeString.setSpan(new UnderlineSpan(), 0, timeString.length(), 0);
        }

        return timeString;
    }

    /**
     * Helps you format a time by providing hour and minutes.
     *
     * @param context
     * @param hour    - a 24 hour offset
     * @param minutes
     * @return
     */
    public static String getFormattedTimeWithoutMeridiem(Context context,
                                                         int hour,
                                                         int minutes) {
        boolean is24HourMode = TimeUtils.get24HourMode(context);
        String timeString;
        String minutesString = String.format("%02d", minutes);

        if (is24HourMode) {
            // In 24-hour mode getFormattedTime already has no meridiem, so it can be reused.
            timeString = getFormattedTime(context, hour, minutes);
        } else {
            if (hour > 12) {
                hour = hour - 12;
            }

            if (hour == 0) {
                hour = 12;
            }

            timeString = hour + ":" + minutesString;
        }

        return timeString;
    }

    public static String meridiemStringForHour(Context context, int hour) {
        // Hour 12 counts as post meridiem, hour 0 as ante meridiem.
        if (hour >= 12) return context.getString(R.string.post_meridiem);
        else return context.getString(R.string.ante_meridiem);
    }

    /**
     * Returns a SpannableString for a time and appropriate meridiem offset for 12 hour mode.
     *
     * @param context
     * @param hour
     * @param minutes
     * @return a time string in one of the following: 4:12 am or 15:04
     */
    public static SpannableString getFormattedTimeForAlarmScene(Context context, int hour, int minutes) {
        boolean is24HourMode = TimeUtils.get24HourMode(context);
        SpannableString timeString;

        // In 24 hour mode we keep it simple and just make it a SpannableString.
        if (is24HourMode) {
            timeString = new SpannableString(getFormattedTime(context, hour, minutes));
            timeString.setSpan(new UnderlineSpan(), 0, timeString.length(), 0);

        } else {
            // For 12 hour mode we smaller superscript the am/pm text.
            String timeStringWithoutMeridiem = TimeUtils.getFormattedTimeWithoutMeridiem(context, hour, minutes);
            String meridiemString = TimeUtils.meridiemStringForHour(context, hour);

            String timeStringWithMeridiem = timeStringWithoutMeridiem + " " + meridiemString;

            timeString = new SpannableString(timeStringWithMeridiem);
            // For "6:22 pm" the time part is 4 characters, so the meridiem starts at 5.
            int meridiemPosition = timeStringWithoutMeridiem.length() + 1; // +1 to not include the space character

            int end = timeString.length();
            // The meridiem is shrunk to 80% and raised by the remaining 0.2.
            float ratio = 0.80f;
            timeString.setSpan(new UnderlineSpan(), meridiemPosition, end, 0);
            // The size span starts one character earlier so the gap before the meridiem shrinks
            // too; the underline and superscript skip it.
            timeString.setSpan(new RelativeSizeSpan(ratio), meridiemPosition - 1, end, 0); // -1 to include the space character
            timeString.setSpan(new SuperscriptSpanAdjuster(1f - ratio), meridiemPosition, end, 0);
        }

        return timeString;
    }

    public static String getSystemAlarmString(Context context, Alarm alarm) {
        boolean is24HourMode = TimeUtils.get24HourMode(context);
        String timeFormat;
        if (is24HourMode) {
            timeFormat = DM24;
        } else {
            timeFormat = DM12;
        }

        Calendar c = Alarms.calculateAlarm(alarm.getHour(), alarm.getMinutes(), alarm.getDaysOfWeek());

        // Returns an empty string, not null, when no alarm time can be computed.
        if (c == null) {
            return "";
        }

        // DateFormat.format returns a CharSequence, so it is cast to String.
        return (String) DateFormat.format(timeFormat, c);
    }

    public static String timeStringFromMillis(Context context, long milliTime) {
        // Reads hour and minute in the device's default time zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliTime);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);

        return TimeUtils.getFormattedTime(context, hour, minutes);
    }

    public static boolean get24HourMode(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
