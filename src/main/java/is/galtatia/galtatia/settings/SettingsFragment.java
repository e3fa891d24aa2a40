/*
 * Shows the settings screen as a list whose rows depend on device features and the stored user.
 * Each row tap arrives through SettingsAdapter's listener callbacks and pushes a new screen into
 * the settings container with a back-stack entry. An after-onboarding login or signup event
 * rebuilds the rows, and a settings update event redraws them. Both events come over the default
 * EventBus, which the fragment listens to only between onStart and onStop.
 */
package is.galtatia.galtatia.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.Realm;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.account.CreateAccountFragment;
import is.galtatia.galtatia.account.LoginAccountFragment;
import is.galtatia.galtatia.alerts.AlertsFragment;
import is.galtatia.galtatia.edit_account.EditAccountFragment;
import is.galtatia.galtatia.events.SettingsUpdateEvent;
import is.galtatia.galtatia.events.UserDidLogInOrSignUpAfterOnboardingEvent;
import is.galtatia.galtatia.notifications.NotificationsFragment;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.settings.transit.AddPublicTransportationFragment;
import is.galtatia.galtatia.technical.DebugFragment;
import is.galtatia.galtatia.transit.PublicTransportationFragment;
import is.galtatia.galtatia.utilities.AdvertisingUtils;
import is.galtatia.galtatia.utilities.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsFragment extends Fragment implements SettingsAdapter.OnEventListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.settings_list)
    RecyclerView settingsList;

    /**
     * Created in onCreateView. constructViewModel and both event handlers dereference it, so they
     * can only run once the view exists.
     */
    private SettingsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_screen, container, false);

        // Must come before the settingsList calls below, which would otherwise hit a null field.
        ButterKnife.bind(this, view);

        adapter = new SettingsAdapter(getContext());
        adapter.setOnEventListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

        settingsList.setLayoutManager(layoutManager);
        settingsList.setItemAnimator(new DefaultItemAnimator());
        settingsList.setAdapter(adapter);

        constructViewModel();

        // This mode is set on the activity's window, so it stays in force after this fragment is
        // replaced.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return view;
    }

    /**
     * Builds the rows in order: six fixed rows, a barometer row only when the device reports that
     * sensor, then temperature and wind speed, then the user row or the no-account row, and
     * finally the footer. For example, a device without a barometer and with no valid account gets
     * ten rows.
     */
    public void constructViewModel() {
        List<SettingsAdapter.Row> rows = new ArrayList<>();

        rows.add(SettingsAdapter.Row.NOTIFICATIONS);
        rows.add(SettingsAdapter.Row.ALERTS);
        rows.add(SettingsAdapter.Row.TRANSIT);
        rows.add(SettingsAdapter.Row.HAIR);
        rows.add(SettingsAdapter.Row.POLLEN);
        rows.add(SettingsAdapter.Row.PARKING);

        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)) {
            rows.add(SettingsAdapter.Row.BAROMETER);
        }

        rows.add(SettingsAdapter.Row.TEMPS);
        rows.add(SettingsAdapter.Row.WIND_SPEED);

        // The first stored User decides the account row. The Realm instance is closed before the
        // adapter receives the rows, because nothing reads activeUser after the check.
        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();

        if (UserUtils.hasValidAccount(activeUser)) {
            rows.add(SettingsAdapter.Row.USER);
        }
        else {
            rows.add(SettingsAdapter.Row.NO_ACCOUNT);
        }

        realm.close();

        rows.add(SettingsAdapter.Row.FOOTER);

        adapter.setRows(rows);
    }

    @Subscribe
    public void onSettingsUpdateEvent(SettingsUpdateEvent event) {
       // Only redraws the existing rows. A change that should add or remove a row needs
       // constructViewModel instead.
       adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onLogInOrSignUpEvent(UserDidLogInOrSignUpAfterOnboardingEvent event) {
        constructViewModel();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with unregister in onStop, so events posted while the fragment is stopped are not
        // delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Replaces the settings container's content under the back-stack name "settings", so Back
     * returns to this list. It does nothing while the fragment has no activity, which covers the
     * callback in transitionToTechnicalStuff arriving after the fragment is detached.
     */
    public void pushFragment(Fragment fragment) {
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.scale_out, R.anim.scale_in, R.anim.slide_out_from_left);
            transaction.replace(R.id.settings_fragment_container, fragment);
            transaction.addToBackStack("settings");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }
    }

    @Override
    public void transitionToNotifications() {
        pushFragment(new NotificationsFragment());
    }

    @Override
    public void transitionToAlerts() {
        pushFragment(new AlertsFragment());
    }

    /**
     * Requires a stored user with commute settings. With at least one subscribed line it opens the
     * lines list; with none it opens the add-lines screen.
     */
    @Override
    public void transitionToTransit() {
        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();

        boolean hasSubscribedLines = false;

        if (activeUser.getSettings().getCommuteSettings().getSubscribedLines().size() > 0) {
            hasSubscribedLines = true;
        }

        pushFragment(hasSubscribedLines ? new PublicTransportationFragment() : new AddPublicTransportationFragment());

        realm.close();
    }

    @Override
    public void transitionToEditAccount() {
        pushFragment(new EditAccountFragment());
    }

    @Override
    public void transitionToTechnicalStuff() {
        // The identifier arrives through a callback, so the debug screen is pushed only once that
        // lookup completes.
        AdvertisingUtils.getAdvertisingIdentifier(new AdvertisingUtils.CompletionHandler() {
            @Override
            public void finishWithIdentifier(String advertisingIdentifer) {
                DebugFragment technicalStuffFragment = DebugFragment.getInstance(advertisingIdentifer);
                pushFragment(technicalStuffFragment);
            }
        });
    }

    @Override
    public void transitionToCreateAccount() {
        pushFragment(new CreateAccountFragment());
    }

    @Override
    public void transitionToLogin() {
        pushFragment(new LoginAccountFragment());
    }
}
