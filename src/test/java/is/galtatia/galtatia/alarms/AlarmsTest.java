/*
 * Robolectric tests of the alarm feature, covering creation and editing in MainActivity's alarm
 * tab, scheduling with the shadow AlarmManager, and the NightstandActivity that a fired alarm
 * opens. Times are set the way a finger would set them, by sending touch events to the clock
 * hands. Results are checked in four places: the Alarm records in Realm, the list rows, the next
 * AlarmClockInfo, and the alarm identifier stored in the scheduled PendingIntent. The ringing
 * tests fetch weather from the stub server by zipcode and check the media player and vibrator
 * shadows.
 */
package is.galtatia.galtatia.alarms;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import io.realm.Realm;
import is.galtatia.galtatia.R;
import is.galtatia.galtatia.activities.MainActivity;
import is.galtatia.galtatia.notifications.ViewNotificationsActivity;
import is.galtatia.galtatia.realm.Alarm;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.TimeUtils;
import stubs.device.Device;

import static is.galtatia.galtatia.settings.SettingsTest.fragments;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Under Robolectric this is the shadowed service, so the scheduled alarms can be read back
     * without the system.
     */
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private Device device;

    @BeforeClass
    public static void startServer() {
        Device.server();
    }

    @Before
    public void setUp() {
        // Only a new Device is made per test. The server is not reset here, so assertions on its
        // request log use contains, not counts.
        device = new Device();
    }

    private void storeUser(String zipcode) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        User user = realm.createObject(User.class);
        // Any non-empty identifier makes this an account user. The zipcode chooses which weather
        // the stub server returns when an alarm rings.
        user.setIdentifier("user");
        user.defaultInit(realm);
        user.getLocation().setZipcode(zipcode);
        realm.commitTransaction();
        realm.close();
    }

    private void openAlarmsTab() {
        storeUser("10014");
        // The -1 is passed straight to device.start.
        device.start(new Intent(app, MainActivity.class), -1);
        device.tap("alarm_tab");
    }

    /** Turns a clock hand to point at the given degrees clockwise from 12, as a finger drag would. */
    private static void drag(View hand, double degrees) {
        View wrapper = (View) hand.getParent();
        int[] at = new int[2];
        wrapper.getLocationInWindow(at);
        // Subtracting 90° turns degrees clockwise from 12 into screen coordinates, where 0 points
        // to 3 o'clock and y grows downward. Example: 180 gives an angle of 90°, so cos is 0 and
        // sin is 1, and the touch lands 100 px below the centre at 6 o'clock, which is 30 minutes.
        double angle = Math.toRadians(degrees - 90);
        float x = (float) (at[0] + wrapper.getWidth() / 2.0 + 100 * Math.cos(angle));
        float y = (float) (at[1] + wrapper.getHeight() / 2.0 + 100 * Math.sin(angle));
        // Down, move and up all land on the same point, so the hand ends at that angle as if
        // dragged there.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            hand.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** Sets 7:30 (AM or PM as the screen had it) and the days by index (0 = Monday), then taps set. */
    private void setAlarm(int... days) {
        // Each hour is 30°, and the extra 15° places the hour hand halfway between 7 and 8, as it
        // stands at 7:30: 7 * 30 + 15 = 225°.
        drag(device.view("hour_hand"), 7 * 30 + 15);
        drag(device.view("minute_hand"), 180);
        ViewGroup daysLayout = (ViewGroup) device.view("days_layout");
        for (int day : days) {
            // Tapping a child toggles that day, so listing a day twice would switch it back off.
            daysLayout.getChildAt(day).performClick();
        }
        device.tap("set_alarm_button");
    }

    private Alarm onlyAlarm(Realm realm) {
        // Fails unless exactly one alarm is stored before it is returned.
        assertEquals(1, realm.where(Alarm.class).findAll().size());
        return realm.where(Alarm.class).findFirst();
    }

    private View row(int position) {
        return ((RecyclerView) device.view("alarms_list")).getChildAt(position);
    }

    private String text(View parent, String idName) {
        // Looks up the id by its resource name, so rows and other windows can be searched without
        // R fields.
        return ((TextView) parent.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()))).getText().toString();
    }

    private long nextAlarmTime() {
        AlarmManager.AlarmClockInfo next = alarmManager.getNextAlarmClock();
        // -1 stands for no system alarm clock being set.
        return next == null ? -1 : next.getTriggerTime();
    }

    private String nextAlarmIdentifier() {
        // Reads the identifier extra from the PendingIntent of the next scheduled alarm, showing
        // which stored alarm the system will fire.
        PendingIntent operation = shadowOf(alarmManager).peekNextScheduledAlarm().operation;
        return shadowOf(operation).getSavedIntent().getStringExtra(Alarms.ALARM_IDENTIFIER_EXTRA);
    }

    private Alarm scheduleAlarm(Realm realm, int daysOfWeek) {
        Alarm alarm = Alarm.create(realm, 7, 30, daysOfWeek);
        // Creating an alarm does not schedule it; enableNextAlarm must run for the system alarm to
        // change.
        Alarms.enableNextAlarm(app);
        return alarm;
    }

    @Test
    public void emptyListOffersToSetAnAlarm() {
        openAlarmsTab();
        assertEquals(View.VISIBLE, device.view("no_alarms_layout").getVisibility());
        assertEquals(View.GONE, device.root().findViewById(R.id.alarms_list).getVisibility());
        device.tap("Set an alarm");
        assertTrue(device.view("clock_layout").isShown());
        assertEquals(View.GONE, device.root().findViewById(R.id.discard_button).getVisibility());
    }

    @Test
    public void createdAlarmIsListedWithItsDaysAndScheduled() {
        openAlarmsTab();
        device.tap("plus_button");
        setAlarm(0, 2);

        Realm realm = Realm.getDefaultInstance();
        Alarm alarm = onlyAlarm(realm);
        // The hour is checked modulo 12 because AM or PM comes from the screen's state, not from
        // the drag.
        assertEquals(7, alarm.getHour() % 12);
        assertEquals(30, alarm.getMinutes());
        // Monday (index 0) and Wednesday (index 2) combine as bits: 1 << 0 | 1 << 2 = 1 + 4 = 5.
        assertEquals(5, alarm.getDaysOfWeek());
        assertEquals(View.VISIBLE, device.view("alarms_list").getVisibility());
        assertEquals(TimeUtils.getFormattedTime(app, alarm.getHour(), 30), text(row(0), "time_text_view"));
        assertEquals("Mon, Wed", text(row(0), "days_text_view"));
        assertEquals(Alarms.calculateAlarm(alarm.getHour(), 30, 5).getTimeInMillis(), nextAlarmTime());
        assertEquals(alarm.getIdentifier(), nextAlarmIdentifier());
        realm.close();
    }

    @Test
    public void oneTimeAlarmShowsNoDays() {
        openAlarmsTab();
        device.tap("plus_button");
        setAlarm();

        Realm realm = Realm.getDefaultInstance();
        Alarm alarm = onlyAlarm(realm);
        assertEquals("Once", text(row(0), "days_text_view"));
        // With no days set, the alarm stores the single trigger time, and that time is also the
        // one scheduled.
        long at = Alarms.calculateAlarm(alarm.getHour(), 30, 0).getTimeInMillis();
        assertEquals(at, alarm.getTime());
        assertEquals(at, nextAlarmTime());
        realm.close();
    }

    @Test
    public void editTimeDisableEnableAndDiscard() {
        Realm realm = Realm.getDefaultInstance();
        // Created before the tab opens, so it is the list's row 0; the alarm added through the
        // screen becomes row 1.
        Alarm first = Alarm.create(realm, 7, 30, Days.weekdays());
        openAlarmsTab();
        device.tap("plus_button");
        // Index 6 is Sunday.
        setAlarm(6);
        // Run again so the schedule takes in both alarms.
        Alarms.enableNextAlarm(app);

        // Edit the first alarm: the time text swaps AM and PM.
        row(0).performClick();
        device.waitFor(300);
        device.tap("time_text_view");
        device.tap("set_alarm_button");
        assertEquals(19, first.getHour());
        assertEquals(TimeUtils.getFormattedTime(app, 19, 30), text(row(0), "time_text_view"));
        assertEquals("Weekdays", text(row(0), "days_text_view"));

        // Disable both: nothing is scheduled and the rows are dimmed.
        for (int i = 0; i < 2; i++) {
            row(i).performClick();
            device.waitFor(300);
            device.tap("enable_button");
            assertEquals("Alarm Off", ((TextView) device.view("enable_button")).getText().toString());
            device.tap("set_alarm_button");
            // A disabled alarm's content is dimmed to half opacity; the tolerance of 0 needs
            // exactly 0.5.
            assertEquals(0.5f, row(i).findViewById(is.galtatia.galtatia.R.id.content_container).getAlpha(), 0);
        }
        // With both alarms off there is no system alarm clock.
        assertEquals(-1, nextAlarmTime());

        // Enable the first again: it is scheduled.
        row(0).performClick();
        device.waitFor(300);
        device.tap("enable_button");
        device.tap("set_alarm_button");
        assertTrue(first.isEnabled());
        // Re-enabling brings back scheduling at the alarm's own time and days, now 19:30 on
        // weekdays.
        assertEquals(Alarms.calculateAlarm(19, 30, Days.weekdays()).getTimeInMillis(), nextAlarmTime());

        // Discard it: nothing enabled remains, so the system alarm is cancelled; then the other.
        row(0).performClick();
        device.waitFor(300);
        device.tap("discard_button");
        assertEquals(1, realm.where(Alarm.class).findAll().size());
        // The remaining alarm is still disabled, so nothing is scheduled after the discard.
        assertEquals(-1, nextAlarmTime());
        row(0).performClick();
        device.waitFor(300);
        device.tap("discard_button");
        assertEquals(0, realm.where(Alarm.class).findAll().size());
        assertEquals(View.VISIBLE, device.view("no_alarms_layout").getVisibility());
        realm.close();
    }

    @Test
    public void discardingTheNextAlarmSchedulesTheOther() {
        Realm realm = Realm.getDefaultInstance();
        // Equal times: the first found keeps the slot.
        Alarm first = scheduleAlarm(realm, 0);
        // Created without enableNextAlarm, so only a later reschedule can pick it.
        Alarm second = Alarm.create(realm, 7, 30, 0);
        openAlarmsTab();
        // Both are one-time alarms at 7:30, so their trigger times are equal and the earlier
        // scheduled one holds the slot.
        assertEquals(first.getIdentifier(), nextAlarmIdentifier());

        row(0).performClick();
        device.waitFor(300);
        device.tap("discard_button");
        // Discarding the scheduled alarm makes the other the next one.
        assertEquals(second.getIdentifier(), nextAlarmIdentifier());
        realm.close();
    }

    private MediaPlayer player(Activity nightstand) throws Exception {
        // mediaPlayer is private, so reflection is the only way to reach the player and check its
        // shadow state.
        Field field = NightstandActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(nightstand);
    }

    private Vibrator vibrator() {
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** Stores a user at the zipcode and a one-time alarm, fires it and returns the ringing screen. */
    private Activity ring(String zipcode, Realm realm) {
        storeUser(zipcode);
        scheduleAlarm(realm, 0);
        // fireNextAlarm must find a scheduled alarm, and one second of device time lets the
        // ringing screen load its weather.
        assertTrue(device.fireNextAlarm());
        device.waitFor(1000);
        Activity top = device.top();
        assertTrue(top instanceof NightstandActivity);
        return top;
    }

    @Test
    public void firedAlarmRingsWithTheWakeUpWeather() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        Activity nightstand = ring("60601", realm);

        // The ringing screen requests weather for the user's zipcode; the stub server answers
        // 60601 with fog.
        assertTrue(Device.server().requests().contains("GET /weather/alarm_message/60601"));
        assertEquals("Morning! Fog now, wind later.", text(nightstand.getWindow().getDecorView(), "message_text"));
        assertEquals("58°", text(nightstand.getWindow().getDecorView(), "temperature_text_view"));
        assertEquals("Foggy", text(nightstand.getWindow().getDecorView(), "condition_text_view"));
        // The sound is started and looping, and the device vibrates until the alarm is stopped or
        // snoozed.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(nightstand)).getState());
        assertTrue(player(nightstand).isLooping());
        assertTrue(shadowOf(vibrator()).isVibrating());
        // The one-time alarm has rung: it is off and nothing else is scheduled.
        assertFalse(realm.where(Alarm.class).findFirst().isEnabled());
        assertEquals(-1, nextAlarmTime());
        realm.close();
    }

    @Test
    public void snoozeReschedulesSixMinutesLaterAndCloses() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        Activity nightstand = ring("10014", realm);
        MediaPlayer player = player(nightstand);
        long now = System.currentTimeMillis();

        device.tap("snooze_button");
        Alarm alarm = realm.where(Alarm.class).findFirst();
        assertTrue(alarm.isEnabled());
        // The snooze must land six minutes after the tap, with 1000 ms of slack for the time the
        // tap took.
        assertEquals(6 * 60000, alarm.getSnoozeTime() - now, 1000);
        assertEquals(alarm.getSnoozeTime(), nextAlarmTime());
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertFalse(player.isPlaying());

        // Idling the main looper six seconds lets the snoozed screen's delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        device.waitFor(100);
        assertFalse(device.top() instanceof NightstandActivity);
        realm.close();
    }

    @Test
    public void expiredOneTimeAlarmsAreAllTurnedOff() {
        Realm realm = Realm.getDefaultInstance();
        for (int i = 0; i < 3; i++) {
            Alarm alarm = Alarm.create(realm, 7, 30, 0);
            realm.beginTransaction();
            // Each alarm's trigger time is set one minute in the past, so all three are expired
            // one-time alarms.
            alarm.setTime(System.currentTimeMillis() - 60000);
            realm.commitTransaction();
        }
        Alarms.disableExpiredAlarms(app);
        // No enabled alarm may remain after a single call.
        assertEquals(0, realm.where(Alarm.class).equalTo("enabled", true).findAll().size());
        realm.close();
    }

    @Test
    public void stopCloses() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        Activity nightstand = ring("10014", realm);
        MediaPlayer player = player(nightstand);

        device.tap("stop_button");
        assertFalse(device.top() instanceof NightstandActivity);
        // END means the player was released, not just paused, once stop closes the screen.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(shadowOf(vibrator()).isVibrating());
        realm.close();
    }

    @Test
    public void ringsWithoutWeatherWhenTheServerHasNone() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        Activity nightstand = ring("99762", realm);

        assertTrue(Device.server().requests().contains("GET /weather/alarm_message/99762"));
        // When the server has no weather for the zipcode, the text block stays at alpha 0, while
        // sound and vibration still run.
        assertEquals(0f, device.view("text_container").getAlpha(), 0);
        assertEquals("", text(nightstand.getWindow().getDecorView(), "temperature_text_view"));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(nightstand)).getState());
        assertTrue(shadowOf(vibrator()).isVibrating());
        realm.close();
    }

    @Test
    public void viewingTheNextAlarmOpensItsScreen() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        storeUser("10014");
        // A repeating alarm on weekend days gives the system a next alarm clock to open.
        scheduleAlarm(realm, Days.weekend());

        // Opening the next alarm clock launches AlarmActivity showing that alarm, with the discard
        // button shown because the alarm already exists.
        assertTrue(device.openNextAlarmClock());
        assertTrue(device.top() instanceof AlarmActivity);
        assertEquals(TimeUtils.getFormattedTimeForAlarmScene(app, 7, 30).toString(), text(device.top().getWindow().getDecorView(), "time_text_view"));
        assertEquals(View.VISIBLE, device.view("discard_button").getVisibility());
        // Turned, the screen keeps one editor: the one restored from its saved state.
        device.rotate();
        // After rotation only one fragment may sit in content_container; a second, newly added one
        // would show two editors.
        assertEquals(1, fragments(device, f -> f.getId() == R.id.content_container));

        // With only a weather notification enabled, the system shows that and opens the notification settings.
        realm.beginTransaction();
        // The alarm is deleted inside a transaction, and the morning notification is enabled in
        // the same one.
        realm.where(Alarm.class).findFirst().removeFromRealm();
        realm.where(User.class).findFirst().getSettings().getMorningNotification().setEnabled(true);
        realm.commitTransaction();
        // enableNextAlarm is run again so the system's next alarm clock now reflects the
        // notification.
        Alarms.enableNextAlarm(app);
        assertTrue(device.openNextAlarmClock());
        assertTrue(device.top() instanceof ViewNotificationsActivity);
        realm.close();
    }
}
