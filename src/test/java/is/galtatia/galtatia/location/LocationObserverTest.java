/*
 * Tests LocationObserver through its whole cycle: setUp, startMonitoring, one
 * requestCurrentLocation, then tearDown. The DeviceGeocoder shadow replaces reverse geocoding with
 * one fixed New York 10014 address, so a device fix turns into a known zip code. Answers arrive
 * through a callback that writes into a one-slot array. request() pumps the main looper until that
 * slot is filled or 10 s pass. Without a fix, or when torn down while still waiting, the observer
 * answers with the LOCATION_UNKNOWN error.
 */
package is.galtatia.galtatia.location;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import is.galtatia.galtatia.utilities.GaltatiaError;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationObserverTest.DeviceGeocoder.class)
public class LocationObserverTest {

    /** The device's geocoding service: every point is in New York 10014. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("New York");
            address.setAdminArea("NY");
            address.setPostalCode("10014");
            address.setCountryCode("US");
            return Collections.singletonList(address);
        }
    }

    /** An observer asked for the location while its client connects; the answer lands in result[0]. */
    private LocationObserver asked(LocationObserverResult[] result) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setUp and startMonitoring run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationObserver observer = new LocationObserver();
        observer.setUp(app);
        observer.startMonitoring();
        observer.requestCurrentLocation(r -> result[0] = r);
        return observer;
    }

    private LocationObserverResult request() {
        LocationObserverResult[] result = new LocationObserverResult[1];
        LocationObserver observer = asked(result);
        long end = System.currentTimeMillis() + 10000;
        // Each round idles the main looper and then parks 5 ms, giving the location client time to
        // deliver; after 10 s the loop stops with result[0] possibly still null.
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
        // The observer is torn down after the answer, so no request outlives the test.
        observer.tearDown();
        return result[0];
    }

    @Test
    public void deviceFixReachesTheListener() {
        // A device fix is set before the request; the expected zip code comes from DeviceGeocoder
        // and the geohash from these coordinates.
        new Device().setLocation(40.7339, -74.0060);
        LocationObserverResult result = request();
        assertNull(result.getError());
        assertEquals("10014", result.getLocation().getZipcode());
        assertEquals("dr5rezq", result.getLocation().getGeohash());
    }

    @Test
    public void tearDownEndsARequestStillWaitingForTheClient() {
        LocationObserverResult[] result = new LocationObserverResult[1];
        // tearDown runs right after the request with no looper pumping, so the LOCATION_UNKNOWN
        // answer must be delivered during tearDown itself.
        asked(result).tearDown();
        assertEquals(GaltatiaError.LOCATION_UNKNOWN, result[0].getError().getCode());
    }

    @Test
    public void noFixEndsWithLocationUnknown() {
        // With no device location set, request() waits until the observer gives up with
        // LOCATION_UNKNOWN.
        assertEquals(GaltatiaError.LOCATION_UNKNOWN, request().getError().getCode());
    }
}
