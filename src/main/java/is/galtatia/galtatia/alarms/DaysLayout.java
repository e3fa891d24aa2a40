/*
 * Builds one tappable label per weekday and keeps the choice as a bit mask in days. A tap flips
 * its day's bit through loadDays, which is also the public way to set the whole mask. loadDays
 * redraws every label from the mask, so what is shown and getDays always agree.
 */
package is.galtatia.galtatia.alarms;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A row of seven day toggles, Monday first. The mask is the one Days uses: bit 0 = Monday ...
 * bit 6 = Sunday; 0 = no repeat.
 */
public class DaysLayout extends LinearLayout {

    private static final int[] CALENDAR_DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    private int days;

    public DaysLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < CALENDAR_DAYS.length; i++) {
            final int bit = 1 << i;
            TextView dayView = new TextView(context);
            // names is indexed by Calendar constants, where Sunday is 1 and Monday 2, so
            // CALENDAR_DAYS maps position i to the right name.
            dayView.setText(names[CALENDAR_DAYS[i]]);
            dayView.setTextColor(Color.WHITE);
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, 24, 0, 24);
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // XOR flips just this day: mask 0b0000101 tapped on Tuesday, bit 1, becomes
                    // 0b0000111.
                    loadDays(days ^ bit);
                }
            });
            addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Starts with no day selected, so every label begins dimmed.
        loadDays(0);
    }

    public void loadDays(int daysOfWeek) {
        days = daysOfWeek;
        for (int i = 0; i < getChildCount(); i++) {
            View dayView = getChildAt(i);
            // Child index i is bit i because the constructor adds the day views in bit order.
            boolean selected = (days & (1 << i)) != 0;
            dayView.setSelected(selected);
            dayView.setAlpha(selected ? 1f : 0.4f);
        }
    }

    public int getDays() {
        return days;
    }
}
