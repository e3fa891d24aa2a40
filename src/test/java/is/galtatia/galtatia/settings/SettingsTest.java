/*
 * Tests of the settings screen, plus static helpers that other test classes import to store a
 * user, open settings, find rows and clean up. The tests check that switches and options are
 * stored in Realm and sent to the server, and that a scale change sends a widget update broadcast.
 * Logging out clears data, cancels the alarm and returns to login, while a refused logout shows a
 * failure and leaves things as they were. Alert toggles are stored and sent, and feedback passes
 * the user to UserVoice. setUp resets the shared server before each test, so recorded requests and
 * settings start empty.
 */
package is.galtatia.galtatia.settings;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.uservoice.uservoicesdk.UserVoice;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import io.realm.Realm;
import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.LoginActivity;
import is.galtatia.galtatia.activities.MainActivity;
import is.galtatia.galtatia.loaders.IndeterminateLoaderFragment;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.widget.current_detailed.CurrentDetailedWeatherWidgetProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubs.device.Device;
import stubs.server.WebApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @BeforeClass
    public static void startServer() {
        Device.server();
    }

    @Before
    public void setUp() {
        Device.server().reset();
        device = new Device();
    }

    /** Logs in against the server (when email is set) and stores the user as onboarding does. */
    public static void storeUser(Device device, String email, String password) {
        // A one-element array lets the anonymous callback write the result, since it can only
        // capture effectively final locals.
        final User[] got = {new User()};
        if (email != null) {
            got[0] = null;
            ApiClient.getInstance().logIn(email, password, new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    got[0] = response.body();
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                }
            });
            // Polls at most 100 times, 50 ms apart. A failed or late login leaves got[0] null when
            // the copy below runs.
            for (int i = 0; i < 100 && got[0] == null; i++) {
                device.waitFor(50);
            }
        } else {
            // Without an email nothing is sent to the server; a fresh local User just gets an
            // identifier before it is stored.
            got[0].setIdentifier("");
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyToRealmOrUpdate stores the user or replaces one with the same primary key, and
        // defaultInit runs on that managed copy in the same transaction.
        realm.copyToRealmOrUpdate(got[0]).defaultInit(realm);
        realm.commitTransaction();
        realm.close();
    }

    /** Starts the app's main screen and opens the settings tab. */
    public static void openSettings(Device device) {
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), -1);
        // The wait gives the main screen time to load before its settings tab is tapped.
        device.waitFor(1000);
        device.tap("settings_tab");
    }

    /** Finishes every screen the test opened, so none stays subscribed to the event bus. */
    public static void closeAll(Device device) {
        // Each finish is followed by a short wait, so the next screen down becomes the top before
        // the loop checks again.
        while (device.top() != null) {
            device.top().finish();
            device.waitFor(50);
        }
    }

    @After
    public void tearDown() {
        closeAll(device);
    }

    /** The item view of the settings list at this position, scrolled into view. */
    public static View row(Device device, int position) {
        RecyclerView list = (RecyclerView) device.view("settings_list");
        // Scrolls first because a RecyclerView binds holders only near the visible range; an
        // unbound position would give a null holder.
        list.scrollToPosition(position);
        device.waitFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every loader the activity shows from now on (their message stays readable after they go). */
    public static List<View> loaders(FragmentActivity activity) {
        final List<View> loaders = new ArrayList<>();
        // The true flag also reports fragments nested in other fragments. The callbacks catch only
        // loaders created after this call, so call it before the action that shows them.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, android.os.Bundle state) {
                if (f instanceof IndeterminateLoaderFragment) {
                    loaders.add(v);
                }
            }
        }, true);
        return loaders;
    }

    /** How many of the top screen's fragments match. */
    public static long fragments(Device device, Predicate<Fragment> which) {
        // getFragments can contain null entries in the support library, so those are filtered out
        // before the predicate runs.
        return ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f != null && which.test(f)).count();
    }

    public static String message(View loader) {
        return ((TextView) loader.findViewById(R.id.message_text)).getText().toString();
    }

    private static Settings settings(Realm realm) {
        return realm.where(User.class).findFirst().getSettings();
    }

    @Test
    public void switchesAndOptionsAreStoredAndSentAndScaleRefreshesWidgets() {
        storeUser(device, "ben@example.com", "hunter22");
        // Binds widget id 7 to the detailed widget provider, so there is a widget for the scale
        // change to refresh.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, new ComponentName(app, CurrentDetailedWeatherWidgetProvider.class));
        openSettings(device);
        // Positions 3 to 5 hold the hair, pollen and parking switches, which the assertions expect
        // all turned on.
        for (int position = 3; position <= 5; position++) {
            ((Switch) row(device, position).findViewById(R.id.settings_switch)).performClick();
        }
        device.waitFor(300);
        // option2 in rows 6 and 7 sets temperature scale and measurement units to 1, both locally
        // and as "temperature" and "windspeed" on the server.
        row(device, 6).findViewById(R.id.option2).performClick();
        row(device, 7).findViewById(R.id.option2).performClick();
        device.waitFor(500);

        Realm realm = Realm.getDefaultInstance();
        Settings settings = settings(realm);
        assertTrue(settings.getDisplayHair() && settings.getDisplayPollen() && settings.getDisplayParking());
        assertEquals(1, settings.getTemperatureScale());
        assertEquals(1, settings.getMeasurementUnits());
        realm.close();
        JsonObject sent = Device.server().settingsOf("ben@example.com");
        for (String key : new String[] {"hair", "pollen", "parking"}) {
            assertTrue(key, sent.get(key).getAsBoolean());
        }
        assertEquals(1, sent.get("temperature").getAsInt());
        assertEquals(1, sent.get("windspeed").getAsInt());
        boolean refreshed = false;
        // Scans every broadcast sent so far; the |= means one matching update intent to the
        // detailed provider is enough.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            refreshed |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                    && intent.getComponent().getClassName().equals(CurrentDetailedWeatherWidgetProvider.class.getName());
        }
        assertTrue(refreshed);
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void logOutClearsDataCancelsAlarmAndReturnsToOnboarding() {
        storeUser(device, "ann@example.com", "secret1");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Enables the morning notification and schedules it, so logout has an alarm to cancel; it
        // is checked present first.
        settings(realm).getMorningNotification().setEnabled(true);
        realm.commitTransaction();
        is.galtatia.galtatia.alarms.Alarms.enableNextAlarm(app);
        assertNotNull(shadowOf(alarmManager()).peekNextScheduledAlarm());
        openSettings(device);
        // Row 8 holds the log-out button. The wait covers the server call, clearing the store,
        // cancelling the alarm and switching to the login screen.
        row(device, 8).findViewById(R.id.log_out_button).performClick();
        device.waitFor(4000);

        assertTrue(Device.server().requests().contains("POST /auth/logout"));
        assertEquals(0, realm.where(User.class).findAll().size());
        assertEquals(0, realm.where(Settings.class).findAll().size());
        realm.close();
        assertNull(shadowOf(alarmManager()).peekNextScheduledAlarm());
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void logOutTheServerRefusesShowsFailureAndStays() throws Exception {
        storeUser(device, "ann@example.com", "secret1");
        openSettings(device);
        // Registered before the click, so the loader that logout shows is captured.
        List<View> loaders = loaders((FragmentActivity) device.top());
        WebApiServer server = Device.server();
        // Stopping the server makes the logout request fail.
        server.stop();
        try {
            row(device, 8).findViewById(R.id.log_out_button).performClick();
            device.waitFor(3000);
        } finally {
            // The finally block runs even if the click throws. It starts a new server on the same
            // port and writes it into Device's static "server" field, so later tests still reach a
            // running server.
            Field field = Device.class.getDeclaredField("server");
            field.setAccessible(true);
            field.set(null, WebApiServer.start(server.port(), Paths.get("stubs/data")));
        }
        // The first loader shown must carry the unable_to_log_out text, while the main screen
        // stays on top and the user row is kept.
        assertEquals(app.getString(R.string.unable_to_log_out), message(loaders.get(0)));
        assertTrue(device.top() instanceof MainActivity);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(User.class).findAll().size());
        realm.close();
    }

    @Test
    public void alertTogglesAreStoredAndSent() {
        storeUser(device, "ben@example.com", "hunter22");
        openSettings(device);
        // Row 1 opens the alert list, and its first three positions are toggled.
        row(device, 1).performClick();
        device.waitFor(500);
        RecyclerView list = (RecyclerView) device.view("list");
        for (int i = 0; i < 3; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.notification_switch).performClick();
        }
        String[] keys = {"subscribedToAlertSevereWeather", "subscribedToAlertRain", "subscribedToAlertMusings"};
        JsonObject sent = null;
        // Polls at most 50 times, 100 ms apart, and waits on the third key because it belongs to
        // the last switch clicked.
        for (int i = 0; i < 50 && (sent == null || !sent.get(keys[2]).getAsBoolean()); i++) {
            device.waitFor(100);
            sent = Device.server().settingsOf("ben@example.com");
        }

        Realm realm = Realm.getDefaultInstance();
        Settings settings = settings(realm);
        boolean[] stored = {settings.getSubscribedToAlertSevereWeather(), settings.getSubscribedToAlertRain(), settings.getSubscribedToAlertMusings()};
        realm.close();
        for (int i = 0; i < 3; i++) {
            assertTrue(keys[i], stored[i] && sent.get(keys[i]).getAsBoolean());
        }
    }

    @Test
    public void feedbackConfiguresUserVoiceWithTheUserAndOpensContact() {
        storeUser(device, "ann@example.com", "secret1");
        openSettings(device);
        // The launch count is read before the click, so launches from earlier tests do not satisfy
        // the check.
        int launches = UserVoice.contactUsLaunches;
        row(device, 9).findViewById(R.id.feedback_button).performClick();
        device.waitFor(300);

        assertTrue(UserVoice.contactUsLaunches > launches);
        assertEquals("ann@example.com", UserVoice.config.userEmail);
        Realm realm = Realm.getDefaultInstance();
        // UserVoice's user id must equal the stored user's identifier, and its email the one used
        // to log in.
        assertEquals(realm.where(User.class).findFirst().getIdentifier(), UserVoice.config.userId);
        realm.close();
    }
}
