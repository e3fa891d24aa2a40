/*
 * Shows stored Alarm records in a RecyclerView, one alarm_row per item, and passes a tapped row's
 * alarm to the edit listener. Data arrives only through setAlarms, which swaps the list and
 * redraws every row; until then the adapter reports no items.
 */
package is.galtatia.galtatia.alarms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.RealmResults;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.realm.Alarm;

public class AlarmsAdapter extends RecyclerView.Adapter<AlarmViewHolder> {

    /**
     * Kept as given and null until setAlarms runs, which getItemCount treats as an empty list.
     */
    private RealmResults<Alarm> alarms;

    private EditAlarmListener editAlarmListener;

    public interface EditAlarmListener {

        void requestToEditAlarm(Alarm alarm);
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alarm_row, viewGroup, false);

        final AlarmViewHolder holder = new AlarmViewHolder(view);

        // Attached once per created view; the click asks the holder for its alarm at click time,
        // since the same view is rebound to other rows as it scrolls.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editAlarmListener != null) {
                    editAlarmListener.requestToEditAlarm(holder.getAlarm());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final AlarmViewHolder viewHolder, int position) {

        Alarm alarm = alarms.get(position);

        // A record deleted from the database becomes invalid, so its row is left unbound rather
        // than read.
        if (alarm.isValid()) {

            viewHolder.bindAlarm(alarm);
        }
    }

    @Override
    public int getItemCount() {
        return alarms != null ? alarms.size() : 0;
    }

    /**
     * Sets the list of alarms for the adapter to display
     *
     * @param alarms the alarms to display
     */
    public void setAlarms(RealmResults<Alarm> alarms) {
        this.alarms = alarms;
        // A full refresh, because the new results may differ from the old in any row.
        notifyDataSetChanged();
    }

    public EditAlarmListener getEditAlarmListener() {
        return editAlarmListener;
    }

    public void setEditAlarmListener(EditAlarmListener editAlarmListener) {
        this.editAlarmListener = editAlarmListener;
    }

}
