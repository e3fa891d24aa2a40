package is.galtatia.galtatia.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import is.galtatia.galtatia.R;

/**
 * Lists the morning, evening and weekend notifications with their switches and times. Hosted in
 * the settings tab (toolbar back pops it) or alone in an activity (toolbar back finishes it).
 */
public class NotificationsFragment extends Fragment {

    private static final WeatherNotificationType[] TYPES = WeatherNotificationType.values();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return detailScreen(this, inflater, container, R.string.settings_row_notifications_subject, new RecyclerView.Adapter<NotificationViewHolder>() {
            @Override
            public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row, parent, false);
                return new NotificationViewHolder(row, NotificationsFragment.this);
            }

            @Override
            public void onBindViewHolder(NotificationViewHolder holder, int position) {
                holder.bind(TYPES[position]);
            }

            @Override
            public int getItemCount() {
                return TYPES.length;
            }
        });
    }

    /**
     * The settings detail screen: a toolbar with this title whose back closes the fragment, above a
     * list with this adapter.
     */
    public static View detailScreen(final Fragment fragment, LayoutInflater inflater, ViewGroup container, int title, RecyclerView.Adapter<?> adapter) {
        View view = inflater.inflate(R.layout.settings_detail_screen, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(fragment.getActivity());
            }
        });

        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        list.setAdapter(adapter);
        return view;
    }

    /**
     * Pops the fragment when it was pushed on the back stack, otherwise finishes its activity.
     */
    public static void close(FragmentActivity activity) {
        if (activity != null) {
            if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                activity.getSupportFragmentManager().popBackStack();
            } else {
                activity.finish();
            }
        }
    }
}
