/*
 * Robolectric tests of the weather-notification flow. They check that turning on a notification
 * and picking a time is stored in Realm and schedules an alarm at that time. They also check that
 * rotating the notification screen leaves one list fragment, that a repeated service start leaves
 * no wake lock held, and that a fired alarm posts the server's text as a notification that opens
 * the app. Each test stores a user without logging in, using SettingsTest.storeUser, and works
 * through a Device created in setUp. closeAll in tearDown finishes whatever screens remain.
 */
package is.galtatia.galtatia.notifications;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Calendar;
import java.util.List;

import io.realm.Realm;
import is.galtatia.galtatia.R;
import is.galtatia.galtatia.alarms.Alarms;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.realm.WeatherNotification;
import stubs.device.Device;

import static is.galtatia.galtatia.settings.SettingsTest.closeAll;
import static is.galtatia.galtatia.settings.SettingsTest.fragments;
import static is.galtatia.galtatia.settings.SettingsTest.openSettings;
import static is.galtatia.galtatia.settings.SettingsTest.row;
import static is.galtatia.galtatia.settings.SettingsTest.storeUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Device device;

    @BeforeClass
    public static void startServer() {
        // Runs once, before any test in the class, so the shared server that Device.server()
        // returns is in place before the first request.
        Device.server();
    }

    @Before
    public void setUp() {
        // A new Device for each test, so no screen or state carries over from the previous test.
        device = new Device();
    }

    @After
    public void tearDown() {
        // Runs even after a failed assertion, so the next test's Device never starts on top of
        // this test's screens.
        closeAll(device);
    }

    private ShadowAlarmManager alarms() {
        // The Robolectric shadow lets the tests read scheduled alarms, such as the next trigger
        // time, without waiting for them to fire.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void enablingATimeAndPickingItSchedulesTheNextAlarm() {
        storeUser(device, null, null);
        openSettings(device);
        // The first settings row leads to the notification screen, whose list the test then finds
        // under the name "list".
        row(device, 0).performClick();
        device.waitFor(500);
        // Adapter position 0 is the morning notification; the Realm checks below read
        // getMorningNotification.
        View morning = ((RecyclerView) device.view("list")).findViewHolderForAdapterPosition(0).itemView;
        morning.findViewById(R.id.notification_switch).performClick();
        device.waitFor(300);
        morning.findViewById(R.id.time_button).performClick();
        device.waitFor(300);
        // The time button opens a TimePickerDialog, which the test fetches as the latest dialog
        // shown.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picks 06:45; both the stored notification and the alarm trigger time are checked against
        // hour 6 and minute 45.
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.waitFor(300);

        Realm realm = Realm.getDefaultInstance();
        WeatherNotification stored = realm.where(User.class).findFirst().getSettings().getMorningNotification();
        assertTrue(stored.isEnabled());
        assertEquals(6, stored.getHour());
        assertEquals(45, stored.getMinutes());
        realm.close();
        // Calendar.getInstance() reads the trigger millis in the default time zone, so the alarm
        // is expected at 06:45 local time on whichever day it falls.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
    }

    @Test
    public void turnedTheNotificationScreenKeepsOneList() {
        storeUser(device, null, null);
        device.start(new Intent(app, NotificationsActivity.class), -1);
        // Rotating recreates the activity; if the screen added a new fragment instead of keeping
        // the restored one, content_container would hold 2 fragments and the count would fail.
        device.rotate();
        assertEquals(1, fragments(device, f -> f.getId() == R.id.content_container));
    }

    @Test
    public void aSecondStartWhileTheServiceRunsLeavesNoWakeLockHeld() {
        storeUser(device, null, null);
        // The service is created once, then started twice with start ids 1 and 2, so the second
        // command arrives while the first is still being handled.
        ServiceController<NotificationDataService> service = Robolectric.buildService(NotificationDataService.class).create();
        service.startCommand(0, 1);
        // The lock is captured right after the first start; after the wait and destroy, even this
        // earliest lock must be released.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        service.startCommand(0, 2);
        device.waitFor(2000);
        service.destroy();
        assertFalse(first.isHeld());
    }

    @Test
    public void theNotificationAlarmPostsTheServersTextAndOpensTheApp() throws Exception {
        storeUser(device, null, null);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The evening notification is enabled inside a committed transaction, so enableNextAlarm
        // has an enabled notification to schedule.
        realm.where(User.class).findFirst().getSettings().getEveningNotification().setEnabled(true);
        realm.commitTransaction();
        realm.close();
        Alarms.enableNextAlarm(app);
        // Fires the alarm that enableNextAlarm just set; the two-second wait lets the forecast
        // request and the notification finish first.
        assertTrue(device.fireNextAlarm());
        device.waitFor(2000);

        List<Notification> posted = device.notifications();
        assertEquals(1, posted.size());
        assertEquals("Windy with a side of drizzle", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The server log must show the forecast request for the stored user's location, so the
        // title comes from the server and not from local data.
        assertTrue(Device.server().requests().contains("GET /weather/forecast/10014"));
        // Opening the posted notification must bring a screen of this app's own package to the
        // top.
        device.open(posted.get(0));
        device.waitFor(1000);
        assertNotNull(device.top());
        assertEquals(app.getPackageName(), device.top().getPackageName());
    }
}
