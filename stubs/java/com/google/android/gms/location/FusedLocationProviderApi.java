// Stand-in for Google Play services' fused location provider: its fix is the newest last known
// location that the device's LocationManager holds over all its providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class FusedLocationProviderApi {

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * Delivers the device's fix once on the looper; with no fix the result is a failed Status
     * (13, ERROR) and nothing is delivered.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener, Looper looper) {
        final Location fix = getLastLocation(client);
        if (fix != null) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(new Location(fix));
                }
            });
        }
        return new PendingResult<>(new Status(fix != null ? 0 : 13));
    }
}
