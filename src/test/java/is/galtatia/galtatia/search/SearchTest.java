/*
 * UI tests of location search on the main screen, run against the shared stub server. Typing shows
 * suggestions, and choosing one shows its forecast and stores its city in the user's location.
 * Done searches the typed text or shows an error for a place it cannot find. The current-location
 * button works both with a granted permission and through the permission modal. Each test begins
 * with open(), then drives the screen through Device and waits on its text with await.
 */
package is.galtatia.galtatia.search;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import io.realm.Realm;
import is.galtatia.galtatia.activities.MainActivity;
import is.galtatia.galtatia.realm.User;
import stubs.device.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * Device.
     */
    private final Device device = new Device();

    @BeforeClass
    public static void startServer() {
        Device.server();
    }

    /** Stores a user in New York and waits for its forecast on the main screen. */
    private void open() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user = realm.createObject(User.class);
        user.setIdentifier("user");
        user.defaultInit(realm);
        realm.commitTransaction();
        realm.close();
        device.start(new Intent(app, MainActivity.class), -1);
        // The initial load counts as finished once "66°" appears on screen.
        await("66°");
    }

    private void await(String text) {
        await(() -> device.describe().contains(text));
    }

    private void await(BooleanSupplier condition) {
        // Polls at most 100 times, 150 ms apart, so about 15 seconds of device time, and stops as
        // soon as the condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            device.waitFor(150);
        }
        // Checks once more after the loop and passes the screen description as the failure
        // message, so a timeout shows what was on screen.
        assertTrue(device.describe(), condition.getAsBoolean());
    }

    private void search(String text) {
        device.type("search_edit_text", text);
        // Sends the Done action, which searches the whole typed text without tapping a suggestion.
        device.field("search_edit_text").onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static String storedCity() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // The finally block closes the realm even when the chain throws, for example when the
            // user has no location.
            return realm.where(User.class).findFirst().getLocation().getCity();
        } finally {
            realm.close();
        }
    }

    @Test
    public void pickingAMatchShowsItsForecastAndKeepsItInTheHistory() {
        open();
        device.tap("search_edit_text");
        device.type("search_edit_text", "Chi");
        await("Chicago, IL");
        device.tap("Chicago, IL");
        await("58°");
        assertEquals("Chicago", storedCity());

        device.tap("search_edit_text");
        device.type("search_edit_text", "Lon");
        await("London, United Kingdom");
        String shown = device.describe();
        // The London suggestion must come before the "Recent searches" heading, and Chicago after
        // it. lastIndexOf finds the last "Chicago, IL", so an earlier mention elsewhere on screen
        // does not break the check.
        assertTrue(shown, shown.indexOf("Recent searches") > shown.indexOf("London, United Kingdom")
                && shown.lastIndexOf("Chicago, IL") > shown.indexOf("Recent searches"));
    }

    @Test
    public void doneSearchesTheTypedTextAndUnknownPlacesShowTheirError() {
        open();
        device.tap("search_edit_text");
        // The first two searches are expected to end in an error that names the typed place, and
        // the third in Chicago's forecast.
        search("Atlantis");
        await("find Atlantis");

        device.tap("search_edit_text");
        search("Nome");
        await("find Nome, AK");

        device.tap("search_edit_text");
        search("Chicago");
        await("58°");
        assertEquals("Chicago", storedCity());
    }

    @Test
    public void currentLocationWithPermissionShowsTheDevicePlaceAndTryAgainRetries() {
        open();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permission granted, coordinates 10, 10 are expected to end on the "Try again"
        // error. Moving to 41.886, -87.618 and retrying then reaches Chicago.
        device.setLocation(10, 10);
        device.tap("current_location");
        await("Try again");
        device.setLocation(41.886, -87.618);
        device.tap("Try again");
        await("58°");
        assertEquals("Chicago", storedCity());
    }

    @Test
    public void currentLocationWithoutPermissionAsksThroughTheModal() {
        open();
        device.setLocation(41.886, -87.618);
        device.tap("current_location");
        // Without the permission, tapping current location shows a modal; its bottom button must
        // request only coarse location.
        device.tap("bottom_button");
        ShadowActivity.PermissionsRequest request = shadowOf(device.top()).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);

        shadowOf(app).grantPermissions(request.requestedPermissions);
        // new int[1] holds a single 0, which equals PackageManager.PERMISSION_GRANTED, so the
        // activity sees the request as granted.
        device.top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[1]);
        await("58°");
        assertEquals("Chicago", storedCity());
    }
}
