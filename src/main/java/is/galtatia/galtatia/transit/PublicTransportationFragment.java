/*
 * Lists every Line object in the default Realm, sorted by section title and then label, in a
 * vertical RecyclerView with swipe handling, and opens the add-lines screen from the plus button.
 * onCreateView opens a Realm instance that the adapter's results and the stored user depend on,
 * and onDestroy closes it. When the fragment stops, the stored user's settings are sent through
 * ApiClient, so changes made here are saved on leaving.
 */
package is.galtatia.galtatia.transit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.settings.transit.AddPublicTransportationFragment;
import is.galtatia.galtatia.touch.SimpleItemTouchHelperCallback;
import is.galtatia.galtatia.view.GaltatiaToolbar;

/**
 * A view that shows all subscribed lines the current user has. User can remove subscribed lines
 * by swiping. See {@link SimpleItemTouchHelperCallback} and {@link ViewUserLinesAdapter}
 * to see how deleting works.
 *
 */
public class PublicTransportationFragment extends Fragment {
    @Bind(R.id.toolbar) GaltatiaToolbar toolbar;
    @Bind(R.id.view_public_transportation_recycler) RecyclerView recyclerView;
    @Bind(R.id.plus_button) ImageButton plusButton;
    private ViewUserLinesAdapter adapter;

    private User activeUser;
    private Realm realm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_transportation, container, false);
        ButterKnife.bind(this, view);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation pops the fragment back stack rather than finishing the activity.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transitionToAddPublicTransportation();
            }
        });

        // This Realm instance stays open while the view's adapter reads results from it. It is
        // closed in onDestroy, or here when the view is made again with a new instance.
        if (realm != null) {
            realm.close();
        }
        realm = Realm.getDefaultInstance();
        // activeUser is a managed object of this Realm instance, so it stays readable only while
        // realm is open; onStop relies on that.
        activeUser = realm.where(User.class).findFirst();

        RealmResults<Line> allLines = realm.where(Line.class).findAll();
        // Sorts by section title, then by line label, so lines group under their section in a
        // fixed order.
        allLines.sort("sectionTitle", Sort.ASCENDING, "lineLabel", Sort.ASCENDING);
        adapter = new ViewUserLinesAdapter(getContext(), realm, allLines);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);

        // Swipe gestures on the list are routed to the adapter through
        // SimpleItemTouchHelperCallback.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        return view;
    }

    private void transitionToAddPublicTransportation() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // The four animations cover enter, exit, pop enter and pop exit, so going back reverses
        // the slide.
        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.scale_out, R.anim.scale_in, R.anim.slide_out_from_left);
        ft.replace(R.id.settings_fragment_container, new AddPublicTransportationFragment());
        // Adding to the back stack lets back from the add screen return to this list.
        ft.addToBackStack("settings");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also runs when the add screen replaces this fragment, so settings are saved before lines
        // are added there.
        ApiClient.getInstance().saveSettings(activeUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with getDefaultInstance in onCreateView; activeUser and the adapter's results
        // become unusable after this.
        realm.close();
    }
}
