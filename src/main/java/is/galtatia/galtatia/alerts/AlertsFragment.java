package is.galtatia.galtatia.alerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.notifications.NotificationsFragment;

/**
 * Lists the alert subscriptions (severe weather, rain, musings) with a switch each.
 */
public class AlertsFragment extends Fragment {

    private static final AlertType[] TYPES = AlertType.values();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_detail_screen, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings_row_alerts_subject);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationsFragment.close(getActivity());
            }
        });

        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<AlertViewHolder>() {
            @Override
            public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row, parent, false);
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

        return view;
    }
}
