/*
 * Lists the saved alarms oldest first, switching to an empty-state layout when there are none, and
 * opens AlarmFragment to add or edit one. onCreateView binds the views and wires the adapter and
 * both add buttons. onStart opens a Realm, queries all alarms and registers a change listener, so
 * any later write refreshes the list through displayAlarms. onStop removes that listener and
 * closes the Realm, so the query results are used only between onStart and onStop.
 */
package is.galtatia.galtatia.alarms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.realm.Alarm;

public class AlarmsFragment extends Fragment implements AlarmsAdapter.EditAlarmListener {

    /**
     * Opened in onStart and closed in onStop; the alarms results below belong to it.
     */
    private Realm realm;
    private RealmResults<Alarm> alarms;

    private AlarmsAdapter adapter;

    @Bind(R.id.no_alarms_layout)
    ViewGroup noAlarmsLayout;

    @Bind(R.id.alarms_list)
    RecyclerView alarmsList;

    @Bind(R.id.set_alarm_button)
    Button firstAlarmButton;

    @Bind(R.id.plus_button)
    ImageButton plusButton;

    /**
     * Shared by the empty-state button and the plus button. Unlike requestToEditAlarm, it builds
     * the AlarmFragment without an identifier.
     */
    private View.OnClickListener newAlarmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startTransitionToFragment(new AlarmFragment());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.alarms_screen, container, false);

        // Must run before the setup below, because alarmsList and both buttons stay null until
        // bound.
        ButterKnife.bind(this, view);

        adapter = new AlarmsAdapter();
        adapter.setEditAlarmListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

        alarmsList.setLayoutManager(layoutManager);
        alarmsList.setItemAnimator(new DefaultItemAnimator());
        alarmsList.setAdapter(adapter);

        firstAlarmButton.setOnClickListener(newAlarmClickListener);
        plusButton.setOnClickListener(newAlarmClickListener);

        return view;
    }

    private void displayAlarms() {

        // Skips the call when onStart has not yet opened the database; alarms is assigned in that
        // same step.
        if (realm != null) {

            adapter.setAlarms(alarms);

            updateLayoutForResults(alarms);
        }
    }

    /**
     * If there's data, swap out the no alarms layout and vice versa
     *
     * @param alarms the alarms being displayed
     */
    private void updateLayoutForResults(RealmResults<Alarm> alarms) {

        // Any result count above zero shows the list. Zero hides the list and shows the
        // empty-state layout instead.
        if (alarms.size() > 0) {

            noAlarmsLayout.setVisibility(View.GONE);
            alarmsList.setVisibility(View.VISIBLE);

        } else {

            noAlarmsLayout.setVisibility(View.VISIBLE);
            alarmsList.setVisibility(View.GONE);
        }
    }


    @Override
    public void requestToEditAlarm(Alarm alarm) {
        // Only the identifier is handed over, not the Alarm object, whose Realm this fragment
        // closes in onStop.
        AlarmFragment alarmFragment = AlarmFragment.newInstance(alarm.getIdentifier());
        startTransitionToFragment(alarmFragment);
    }

    /**
     * Transition to a given AlarmFragment with the slide-in-from-right animation
     *
     * @param newFragment the new fragment to transition to
     */
    private void startTransitionToFragment(AlarmFragment newFragment) {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // The first pair animates entering and leaving on commit. The second pair plays when the
        // back stack pops.
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.scale_out, R.anim.scale_in, R.anim.slide_out_from_left);

        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.alarms_fragment_container, newFragment);
        // Back returns to this list instead of leaving the activity.
        transaction.addToBackStack("alarms");

        // Commit the transaction
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Realm calls this after committed writes that touch the queried alarms, for example a save
     * through Alarms.createOrUpdateAlarm. The list and the empty layout then update without a
     * manual refresh.
     */
    private RealmChangeListener alarmChangeListener = new RealmChangeListener() {
        @Override
        public void onChange() {
            displayAlarms();
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        realm = Realm.getDefaultInstance();

        // Ascending createdAt puts the oldest alarm at the top.
        alarms = realm.where(Alarm.class).findAllSorted("createdAt", Sort.ASCENDING);

        alarms.addChangeListener(alarmChangeListener);

        // Draws at once, because the listener reacts only to later changes.
        displayAlarms();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (realm != null) {

            // Removed before closing, so no change callback reaches results whose Realm is closed.
            alarms.removeChangeListener(alarmChangeListener);

            realm.close();
        }
    }
}
