/*
 * Turns a device location into the app's stored Location by asking the platform Geocoder for one
 * address. It returns null when no address comes back or the lookup throws an IOException.
 */
package is.galtatia.galtatia.utilities;

import android.location.Address;
import android.location.Geocoder;

import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.realm.Location;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class ReverseGeocodeUtils {

    private final static String TAG = "ReverseGeocodeUtils";

    public static Location reverseGeocodeFromLocation(android.location.Location location) {
        Geocoder geocoder = new Geocoder(GaltatiaApplication.getAppContext());

        try {
            // Asks for at most one result, so the first entry is the only candidate; the location
            // must be non-null because its coordinates are read here.
            List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addressList.size() > 0) {
                return Location.createFromAddress(addressList.get(0), location.getLatitude(), location.getLongitude());
            }
        } catch (IOException e) {
            // An IOException is logged at debug level and the method then falls through to the
            // null return.
            Timber.d("reverseGeocodeFromLocation: failed to reverse geocode" + e);
        }

        return null;
    }
}
