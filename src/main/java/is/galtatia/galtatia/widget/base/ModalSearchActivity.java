/*
 * Activity that shows modal dialogs in answer to ShowModalEvent and turns their confirmation into
 * a location permission request or a jump to the app's system settings. It also keeps a
 * connectivity receiver informed of network changes. Both the event bus subscription and the
 * connectivity receiver run only between onStart and onStop. When coarse location is granted, a
 * LocationPermissionGrantedEvent is posted for other listeners.
 */
package is.galtatia.galtatia.widget.base;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.BaseRealmActivity;
import is.galtatia.galtatia.events.LocationPermissionGrantedEvent;
import is.galtatia.galtatia.events.ShowModalEvent;
import is.galtatia.galtatia.modal.ModalFragment;
import is.galtatia.galtatia.networking.ConnectivityChangeReceiver;
import is.galtatia.galtatia.utilities.NetworkUtils;
import is.galtatia.galtatia.utilities.Permissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ModalSearchActivity extends BaseRealmActivity {

    private ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is seeded with the current network state, so it has a value before the
        // first connectivity broadcast arrives.
        connectivityChangeReceiver.setConnected(NetworkUtils.isNetworkAvailable(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the two symmetric. Events posted
        // while the activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
        registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(connectivityChangeReceiver);
        super.onStop();
    }

    @Subscribe
    public void onShowModalEvent(final ShowModalEvent event) {
        // The "modal" tag check keeps a second event from stacking another modal on top of one
        // already shown.
        if (getSupportFragmentManager().findFragmentByTag("modal") == null) {
            ModalFragment modalFragment = ModalFragment.newInstance(event.getSubject(), event.getPredicate(), event.getButtonTitle());
            modalFragment.setCompletionListener(new ModalFragment.CompletionListener() {
                @Override
                public void completedWithState(ModalFragment.CompletionState state) {
                    // Only a COMPLETED state acts. Any other completion state simply dismisses the
                    // modal.
                    if (state == ModalFragment.CompletionState.COMPLETED) {
                        if (event.getType() == ShowModalEvent.Type.REQUEST_LOCATION_PERMISSION) {
                            requestLocationPermissions();
                        } else if (event.getType() == ShowModalEvent.Type.LOCATION_PERMISSION_DENIED) {
                            // After a denial, the app's own settings page is opened so the
                            // permission can be granted there by hand.
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }
                }
            });
            // The back stack entry lets Back remove the modal. Allowing state loss means an event
            // that arrives after the state is saved still commits instead of throwing.
            getSupportFragmentManager().beginTransaction().addToBackStack("modal").add(R.id.main_activity_container, modalFragment, "modal").commitAllowingStateLoss();
        }
    }

    private void requestLocationPermissions() {
        String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION };
        // The result comes back to onRequestPermissionsResult under this same request code.
        ActivityCompat.requestPermissions(this, permissions, Permissions.PERMISSION_COARSE_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Permissions.PERMISSION_COARSE_LOCATION) {
            // An empty result array, which Android returns when the request is interrupted, is
            // ignored. Only the first entry is read because a single permission is requested.
            if (grantResults.length > 0) {
                int grantResult = grantResults[0];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    // The event is posted through the main looper, so subscribers run after this
                    // callback has returned.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new LocationPermissionGrantedEvent());
                        }
                    });
                }
            }
        }
    }
}
