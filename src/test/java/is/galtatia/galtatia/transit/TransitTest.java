package is.galtatia.galtatia.transit;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import is.galtatia.galtatia.activities.MainActivity;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.realm.User;
import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransitTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();

    @BeforeClass
    public static void startServer() {
        Device.server();
    }

    @Before
    public void resetServer() {
        // Clears what the server recorded in an earlier test, so sentSettings sees only bodies
        // posted during this one.
        Device.server().reset();
    }

    /** Stores a user in New York (or at the given geohash) subscribed to the given mta/subway keys, and opens the main screen. */
    private void open(String geohash, String... subwayKeys) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user = realm.createObject(User.class);
        user.setIdentifier("user");
        // defaultInit runs inside the same transaction that creates the row, before the location
        // and lines below are changed on it.
        user.defaultInit(realm);
        user.getLocation().setGeohash(geohash);
        for (String key : subwayKeys) {
            Line line = new Line();
            line.setSystem("mta");
            line.setSystemLabel("MTA");
            // Keys starting with m are filed as buses and all others as subway: m14 gets carrier
            // bus, label Bus and line label M14, while a gets subway, Subway and A.
            line.setCarrier(key.startsWith("m") ? "bus" : "subway");
            line.setCarrierLabel(key.startsWith("m") ? "Bus" : "Subway");
            line.setLineKey(key);
            line.setLineLabel(key.toUpperCase());
            line.updateSectionTitle();
            user.getSettings().getCommuteSettings().getSubscribedLines().add(realm.copyToRealm(line));
        }
        realm.commitTransaction();
        realm.close();
        // Request code -1 tells Device not to hand a result back to anything when this activity
        // finishes.
        device.start(new Intent(app, MainActivity.class), -1);
    }

    private void openTransitSettings() {
        device.tap("settings_tab");
        device.tap("Transit");
    }

    private void await(String text) {
        await(() -> device.describe().contains(text));
    }

    private void await(BooleanSupplier condition) {
        // Polls at most 100 times, waiting 150 ms each time, so about 15 seconds in all, then
        // fails with the screen's description as the message.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            device.waitFor(150);
        }
        assertTrue(device.describe(), condition.getAsBoolean());
    }

    private static List<String> subscribed() {
        Realm realm = Realm.getDefaultInstance();
        List<String> keys = new ArrayList<>();
        // Reads the first stored User, the one open created, and collects its subscribed line keys
        // in list order.
        for (Line line : realm.where(User.class).findFirst().getSettings().getCommuteSettings().getSubscribedLines()) {
            keys.add(line.getLineKey());
        }
        realm.close();
        return keys;
    }

    private String sentSettings() {
        String body = Device.server().lastBody("/mobile/homescreen");
        // lastBody gives null when nothing was posted yet; the empty string lets callers' contains
        // checks simply return false.
        return body == null ? "" : body;
    }

    /** Scrolls the forecast to its first row of the given view type; false when there is none. */
    private boolean scrollToRow(int viewType) {
        RecyclerView feed = (RecyclerView) device.view("recycler_view");
        // Scans adapter positions from the top and stops at the first match; scrolling to it makes
        // that row's views shown, so view() can find them.
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            if (feed.getAdapter().getItemViewType(i) == viewType) {
                feed.scrollToPosition(i);
                device.waitFor(300);
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsListsTheLinesOfTheStoredPlaceBySection() {
        open("dr5rezq");
        // Waits until the place's temperature is on screen, so the forecast has loaded before
        // settings open.
        await("66°");
        openTransitSettings();
        await("PATH Train");
        String shown = device.describe();
        String[] order = {"MTA Bus", "M14", "MTA Subway", "1", "A", "L", "N", "PATH Train"};
        // Each expected text must appear as a whole describe line after the previous match,
        // starting at the Transit heading, which checks both that it is there and where it sits;
        // describe starts every text with a newline and two spaces.
        int at = shown.indexOf("\n  Transit");
        for (String text : order) {
            int next = shown.indexOf("\n  " + text + "\n", at);
            assertTrue(text + " after " + at + " in " + shown, next > at);
            at = next;
        }
    }

    @Test
    public void tappingLinesTogglesThemAndLeavingSendsTheSettings() {
        open("dr5rezq");
        await("66°");
        openTransitSettings();
        await("PATH Train");
        device.tap("A");
        device.tap("M14");
        // Each tap updates Realm by the time tap returns; the expected a then m14 follows the
        // order of the taps.
        assertEquals(List.of("a", "m14"), subscribed());
        device.tap("A");
        assertEquals(List.of("m14"), subscribed());

        device.back();
        // Leaving settings posts them: the body must now name m14 and no longer name a.
        assertTrue(sentSettings(), sentSettings().contains("\"line_key\":\"m14\"") && !sentSettings().contains("\"line_key\":\"a\""));
    }

    @Test
    public void aPlaceWithoutLinesShowsTheTransitError() {
        open("dr5r8pt");
        openTransitSettings();
        await("No lines found");
    }

    @Test
    public void subscribedLinesAreListedAndASwipeRemovesOne() {
        open("dr5rezq", "a", "m14", "1");
        await("66°");
        openTransitSettings();
        await("Your lines. Swipe a line to remove it.");
        String shown = device.describe();
        // (?s) lets .* cross describe's newlines; the lines are expected grouped as bus M14, then
        // subway 1 and A, though the user stored them as a, m14, 1.
        assertTrue(shown, shown.matches("(?s).*MTA Bus\\s+M14\\s+MTA Subway\\s+1\\s+A.*"));

        // Presses three quarters along M14 and moves 300 pixels right in ten steps, then Device
        // waits a second for the swipe to settle.
        device.drag("M14", 300, 0);
        await(() -> !device.describe().contains("M14"));
        assertEquals(List.of("a", "1"), subscribed());
        // With its only line removed, the bus section heading goes as well.
        assertFalse(device.describe().contains("MTA Bus"));
    }

    @Test
    public void commuteTipYesOpensTheAddLinesScreen() {
        open("dr5rezq");
        await("66°");
        // The feed row of view type 5 carries the yes_button and close_button used below.
        assertTrue(scrollToRow(5));
        device.tap("yes_button");
        // tap already followed the started activity, so the add-lines screen is on top of the
        // stack here.
        assertEquals(AddPublicTransportationActivity.class, device.top().getClass());
        await("PATH Train");
        device.tap("N");
        assertEquals(List.of("n"), subscribed());
    }

    @Test
    public void commuteTipNoHidesItForGood() {
        open("dr5rezq");
        await("66°");
        assertTrue(scrollToRow(5));
        device.tap("close_button");
        // After close_button the feed has no view type 5 row left to scroll to.
        assertFalse(scrollToRow(5));
        Realm realm = Realm.getDefaultInstance();
        assertTrue(realm.where(User.class).findFirst().getSettings().getHasSeenCommuteTip());
        realm.close();
        // The flag reaches the server later, so the body is polled rather than read once.
        await(() -> sentSettings().contains("\"hasSeenCommuteTip\":true"));
    }

    @Test
    public void delayedLinesOpenTheirStatusPage() {
        open("dr5rezq", "a", "m14", "1");
        await("66°");
        // The row of view type 6 lists the delayed lines; tapping A opens a status page for that
        // line alone.
        assertTrue(scrollToRow(6));
        device.tap("A");
        assertEquals(ViewDelayedLinesActivity.class, device.top().getClass());
        assertEquals("http://transit-alerts.weatherapp.example/?mta-subway-a", device.top().getIntent().getStringExtra("url"));
        device.back();

        device.tap("details_button");
        assertEquals("http://transit-alerts.weatherapp.example/?mta-bus-m14%2Cmta-subway-a", device.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void onTimeLinesShowNoDelays() {
        open("dr5rezq", "1");
        await("66°");
        assertTrue(scrollToRow(7));
        assertTrue(device.describe().contains("No delays on your lines"));
    }
}
