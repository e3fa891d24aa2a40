package is.galtatia.galtatia.alarms;

import android.content.Context;

import is.galtatia.galtatia.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The days an alarm or notification repeats on, as a mask: bit 0 = Monday ... bit 6 = Sunday, the
 * order DaysLayout shows them in. 0 means it does not repeat.
 */
public class Days {

    private static final int[] CALENDAR_DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    private static final int EVERY_DAY = 0x7f;

    private final int daysOfWeek;

    public Days(int daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    /** Monday to Friday. */
    public static int weekdays() {
        return 0x1f;
    }

    /** Saturday and Sunday. */
    public static int weekend() {
        return 0x60;
    }

    /**
     * Days from c's weekday to the next selected one: 0 when c's day is selected, -1 when no day
     * is.
     */
    public int getNextAlarm(Calendar c) {
        if (daysOfWeek == 0) {
            return -1;
        }
        // Calendar.MONDAY (2) becomes bit 0, Calendar.SUNDAY (1) bit 6.
        int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int days = 0;
        while ((daysOfWeek & (1 << ((today + days) % 7))) == 0) {
            days++;
        }
        return days;
    }

    /**
     * The summary shown for an alarm: "Once", "Every day", "Weekdays", "Weekends", or the short day
     * names, e.g. "Mon, Wed".
     */
    public static String toString(Context context, int daysOfWeek) {
        if (daysOfWeek == 0) {
            return context.getString(R.string.days_once);
        }
        if (daysOfWeek == EVERY_DAY) {
            return context.getString(R.string.days_every_day);
        }
        if (daysOfWeek == weekdays()) {
            return context.getString(R.string.days_weekdays);
        }
        if (daysOfWeek == weekend()) {
            return context.getString(R.string.days_weekends);
        }
        String[] names = new DateFormatSymbols().getShortWeekdays();
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < CALENDAR_DAYS.length; i++) {
            if ((daysOfWeek & (1 << i)) != 0) {
                if (summary.length() > 0) {
                    summary.append(", ");
                }
                summary.append(names[CALENDAR_DAYS[i]]);
            }
        }
        return summary.toString();
    }
}
