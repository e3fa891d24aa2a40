package is.galtatia.galtatia.technical;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.particles.WeatherParticleFragment;
import stubs.device.Device;

import static is.galtatia.galtatia.settings.SettingsTest.closeAll;
import static is.galtatia.galtatia.settings.SettingsTest.fragments;
import static is.galtatia.galtatia.settings.SettingsTest.openSettings;
import static is.galtatia.galtatia.settings.SettingsTest.row;
import static is.galtatia.galtatia.settings.SettingsTest.storeUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Starts the shared local API server and points the app's API URL at it; later calls
        // return the same server.
        Device.server();
    }

    @Test
    public void listsVersionBuildAndAdvertisingIdAndSharesARow() {
        Device device = new Device();
        storeUser(device, null, null);
        openSettings(device);
        // Counts the particle fragments before the screen opens, so the check after going back
        // compares against this baseline rather than a fixed number.
        long particles = fragments(device, f -> f instanceof WeatherParticleFragment);
        row(device, 9).findViewById(R.id.technical_stuff).performClick();
        // Runs the looper and follows started activities for a second, so the new screen is on top
        // and its texts are loaded before describe reads them.
        device.waitFor(1000);
        String id = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        String screen = device.describe();
        assertTrue(screen, screen.contains(String.format(app.getString(R.string.version), "1.0")));
        assertTrue(screen, screen.contains(String.format(app.getString(R.string.build), 1)));
        assertTrue(screen, screen.contains(id));

        // Position 1 is the list's second row; findViewHolderForAdapterPosition finds it only once
        // the list has laid that row out, which the wait above allows for.
        View row = ((RecyclerView) device.view("list")).findViewHolderForAdapterPosition(1).itemView;
        // A raw finger down then up at (1, 1) inside the row, instead of performClick, so a touch
        // handler on the row reacts as it would to a real finger.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        device.waitFor(300);
        // device.outside collects intents aimed at other apps in the order they were sent, so the
        // last one is the chooser from this share.
        Intent chooser = device.outside.get(device.outside.size() - 1);
        // The chooser carries the real send intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(String.format(app.getString(R.string.share_text_for_advertising_id), id), share.getStringExtra(Intent.EXTRA_TEXT));
        // Left, the screen takes its particle background with it.
        device.back();
        assertEquals(particles, fragments(device, f -> f instanceof WeatherParticleFragment));
        closeAll(device);
    }
}
