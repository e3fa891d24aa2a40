/*
 * Answers one-shot requests for the current location with reverse-geocoded app locations, holding
 * callers in a queue until the Google Play services client is connected. setUp must run first to
 * build the client, and startMonitoring connects it; onConnected then drains the queue through
 * executeLocationRequests. A last known fix younger than ten minutes answers every queued request;
 * otherwise one low-power update is requested, and onLocationChanged answers them. Suspension,
 * connection failure, an unsuccessful update request and tearDown all empty the queue with a
 * locationUnknown error. The completion list is the state shared across callbacks, and it is
 * guarded by synchronizing on the list itself.
 */
package is.galtatia.galtatia.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import is.galtatia.galtatia.utilities.LocationUtils;
import is.galtatia.galtatia.utilities.GaltatiaError;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Observe location in a lazy way:
 * Do not request a location from FusedLocationAPI if the last known location is recent
 * within the LOCATION_REQUEST_DELAY_IN_MILLISECONDS threshold. Otherwise request a fresh location from FusedLocationAPI.
 *
 * Closes all observations on request or in the case of unrecoverable error
 *
 * Encapsulates a Result that is either the location or an error
 *
 */
public class LocationObserver implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Callers waiting for a fix; closeActiveRequests empties this list each time it answers them.
     */
    private List<LocationRequestCompletion> locationRequests = new ArrayList<>();
    private PendingResult<Status> pendingResult;

    /**
     * 10 * 60 * 1000 = 600,000 ms. A fix taken 9 minutes ago (540,000 ms) is reused, while one
     * taken 11 minutes ago causes a fresh request.
     */
    private static final int LOCATION_REQUEST_DELAY_IN_MILLISECONDS = 10 * 60 * 1000;

    private GoogleApiClient googlePlayServicesClient;
    private Context context;

    /**
     * Only the first call builds the client, and later calls keep the old context until tearDown
     * clears it. This does not connect; startMonitoring must follow.
     */
    public void setUp(Context context) {
        if (googlePlayServicesClient == null) {
            this.context = context;
            this.googlePlayServicesClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * The client is disconnected before it is nulled, so disconnect still has a client to act on;
     * afterwards setUp can build a new one.
     */
    public void tearDown(){
        context = null;
        stopMonitoring();
        googlePlayServicesClient = null;
        // Requests still waiting for the client end with locationUnknown.
        this.closeActiveRequests(null);
    }

    public void startMonitoring() {
        if (googlePlayServicesClient != null) {
            googlePlayServicesClient.connect();
        }
    }

    public void stopMonitoring() {
        if (googlePlayServicesClient != null) {
            googlePlayServicesClient.disconnect();
        }
    }

    // Connected Callback

    @Override
    public void onConnected(Bundle bundle) {
        // Requests queued while the client was connecting are served here.
        this.executeLocationRequests();
    }

    @Override
    public void onConnectionSuspended(int i) {
        this.closeActiveRequests(null);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        this.closeActiveRequests(null);
    }

    /**
     * Copies and clears the queue under the lock, then calls completions outside it. A completion
     * that asks again therefore lands in the fresh list rather than the one being iterated. With a
     * location, each request gets its own geocoding task; with null, each gets locationUnknown. An
     * empty queue does nothing.
     */
    private void closeActiveRequests(Location location) {
        List<LocationRequestCompletion> copiedRequests = new ArrayList<>();
        synchronized (this.locationRequests){
            if (this.locationRequests.size() > 0) {
                copiedRequests.addAll(this.locationRequests);
                this.locationRequests.clear();
            }
        }

        if (copiedRequests.size() > 0) {
            for (final LocationRequestCompletion request : copiedRequests) {

                if (location != null) {
                    this.finishByReverseGeocoding(location, request);
                } else {
                    if (request != null) {
                        request.completed(new LocationObserverResult(GaltatiaError.locationUnknown()));
                    }
                }

            }
        }
    }

    /**
     * The completion runs in onPostExecute on the UI thread, and a null geocoding result becomes
     * locationUnknown.
     */
    private void finishByReverseGeocoding(Location location, final LocationRequestCompletion completion) {
        new ReverseGeocoderTask(new ReverseGeocoderTask.Completion() {
            @Override
            public void complete(is.galtatia.galtatia.realm.Location location) {
                if (completion != null) {
                    if (location != null) {
                        completion.completed(new LocationObserverResult(location));
                    } else {
                        completion.completed(new LocationObserverResult(GaltatiaError.locationUnknown()));
                    }
                }
            }
        }).execute(location);
    }

    /**
     * Checks run in this order: no client, then platform permission, then the app's own location
     * setting, then connection state. A null handler is ignored, and only a connected or
     * connecting client queues the request.
     */
    public void requestCurrentLocation(final LocationRequestCompletion completionHandler) {

        if (completionHandler != null) {
            if (this.googlePlayServicesClient == null) {
                // Google Play Services client has not been established, client needs to call setUp with a context
                Timber.d( "getCurrentLocation: The google play client has not been set up yet. Establish with an Activity.");
                completionHandler.completed(new LocationObserverResult(GaltatiaError.locationUnknown()));
            } else {

                // When context is null the platform permission check is skipped, and only the app
                // setting below is consulted.
                if (this.context != null && ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Location permission is not granted.
                    Timber.d("requestCurrentLocation: requesting current location, but permissions are not granted.");
                    completionHandler.completed(new LocationObserverResult(GaltatiaError.locationPermissionNotGranted()));

                } else if (LocationUtils.isLocationAccessAllowed(this.context) == false) {
                    completionHandler.completed(new LocationObserverResult(GaltatiaError.locationPermissionNotGranted()));

                } else {
                    // Connected: add the request and serve it immediately, possibly together with
                    // others already waiting.
                    if (this.googlePlayServicesClient.isConnected()) {
                        // Service is connected, proceed with requesting a fresh location
                        synchronized (this.locationRequests){
                            this.locationRequests.add(completionHandler);
                        }
                        executeLocationRequests();

                    } else if (this.googlePlayServicesClient.isConnecting()) {
                        // Already attempting to connect, enqueue the request until executeLocationRequests has been called.
                        synchronized (this.locationRequests){
                            this.locationRequests.add(completionHandler);
                        }

                    } else {
                        // Neither connected nor connecting, fail the request.
                        completionHandler.completed(new LocationObserverResult(GaltatiaError.locationUnknown()));
                    }
                }
            }
        }
    }

    /**
     * The size is read under the lock, but the fetch itself runs unlocked. Requests added
     * meanwhile are answered by whichever close happens next.
     */
    private void executeLocationRequests() {
       boolean hasPendingRequests;
        synchronized (this.locationRequests){
            hasPendingRequests = this.locationRequests.size() > 0;
        }

        // Permission is checked again because onConnected can arrive after it was revoked; without
        // it the queue is failed with locationUnknown.
        if (hasPendingRequests && (this.context == null || ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.googlePlayServicesClient);
            // Age is wall-clock now minus the fix time, compared against the ten-minute threshold.
            if (lastLocation != null && (System.currentTimeMillis() - lastLocation.getTime()) < LOCATION_REQUEST_DELAY_IN_MILLISECONDS) {
                // this location is younger than 10 minutes, use this!
                this.closeActiveRequests(lastLocation);
            } else {
                // A single update with zero intervals delivers the first low-power fix available
                // and then stops.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setNumUpdates(1);
                locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
                locationRequest.setInterval(0);
                locationRequest.setFastestInterval(0);

                // Passing the main looper makes onLocationChanged arrive on the UI thread.
                this.pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(this.googlePlayServicesClient, locationRequest, this, Looper.getMainLooper());
                this.pendingResult.setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // A failed status means no fix will ever arrive, so waiting requests would
                        // otherwise hang.
                        if (!status.isSuccess()) {
                            // Something went wrong with the request and onLocationChanged will not be called.
                            closeActiveRequests(null);
                        }
                    }
                });

                // A request already cancelled at this point will not deliver, so the queue is
                // failed at once.
                if (this.pendingResult.isCanceled()) {
                    this.closeActiveRequests(null);
                }
            }
        } else {
            this.closeActiveRequests(null);
        }
    }

    // Location listener callback
    @Override
    public void onLocationChanged(Location location) {
        // The single fix answers every request queued at this moment, including any added while
        // waiting.
        this.closeActiveRequests(location);
    }

    /**
     * Receives either a geocoded location or a GaltatiaError inside the result.
     */
    public interface LocationRequestCompletion {
        public void completed(LocationObserverResult result);
    }

}
