/*
 * Shows one stored alarm as a list row. It holds the bound alarm for click handling through
 * getAlarm. bindAlarm dims disabled alarms and shows the formatted time. Below the time it shows
 * either the pending snooze time or a summary of the repeat days.
 */
package is.galtatia.galtatia.alarms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.realm.Alarm;
import is.galtatia.galtatia.utilities.TimeUtils;

public class AlarmViewHolder extends RecyclerView.ViewHolder {

    private Alarm alarm;

    @Bind(R.id.time_text_view) TextView timeTextView;
    @Bind(R.id.days_text_view) TextView daysTextView;
    @Bind(R.id.content_container) ViewGroup contentContainer;

    public AlarmViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bindAlarm (Alarm alarm) {
        this.alarm = alarm;

        // Disabled alarms are drawn at half opacity and enabled ones fully opaque.
        float alpha = alarm.isEnabled() ? 1f : 0.5f;
        contentContainer.setAlpha(alpha);

        timeTextView.setText(TimeUtils.getFormattedTime(itemView.getContext(), alarm.getHour(), alarm.getMinutes()));

        // The snooze line appears only for a one-off alarm whose snooze time is still in the
        // future. A past or zero snooze, or any repeating alarm, shows the day summary instead.
        if (alarm.getSnoozeTime() > System.currentTimeMillis() && alarm.getDaysOfWeek() == 0) {
            Context context = itemView.getContext();
            String snoozeTimeString = TimeUtils.timeStringFromMillis(context, alarm.getSnoozeTime());
            String displayString = String.format(itemView.getContext().getString(R.string.snoozed), snoozeTimeString);
            daysTextView.setText(displayString);
        } else {
            daysTextView.setText(Days.toString(itemView.getContext(), alarm.getDaysOfWeek()));
        }
    }

    /**
     * Returns the alarm from the last bindAlarm call, or null before the first bind.
     */
    public Alarm getAlarm () {
        return alarm;
    }
}
