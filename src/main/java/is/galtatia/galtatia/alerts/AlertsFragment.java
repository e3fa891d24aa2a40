/*
 * Shows one row per AlertType value, in declaration order, inside the shared detail screen that
 * NotificationsFragment.detailScreen builds with the alerts title. The adapter inflates
 * notification_row for each row and leaves binding to AlertViewHolder, which also receives this
 * fragment.
 */
package is.galtatia.galtatia.alerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.notifications.NotificationsFragment;

/**
 * Lists the alert subscriptions (severe weather, rain, musings) with a switch each.
 */
public class AlertsFragment extends Fragment {

    /**
     * values() returns a new array on each call, so it is cached once; its length is the item
     * count and adapter positions index into it.
     */
    private static final AlertType[] TYPES = AlertType.values();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return NotificationsFragment.detailScreen(this, inflater, container, R.string.settings_row_alerts_subject, new RecyclerView.Adapter<AlertViewHolder>() {
            @Override
            public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row, parent, false);
                // The holder gets the fragment as well as the row.
                return new AlertViewHolder(row, AlertsFragment.this);
            }

            @Override
            public void onBindViewHolder(AlertViewHolder holder, int position) {
                holder.bind(TYPES[position]);
            }

            @Override
            public int getItemCount() {
                return TYPES.length;
            }
        });
    }
}
