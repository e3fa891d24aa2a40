/*
 * Tests of the app's Realm model against the default store. They cover the defaults that
 * defaultInit writes, the four-entry search history, and alarms kept sorted and updated by
 * identifier. They also cover removing a dismissed line from the subscribed list and migrating a
 * hand-built version 0 store. newUser creates and initialises a user in its own transaction, so a
 * caller must not already be inside one. settle waits for Realm's async executor and drains the
 * main looper before the test reads results.
 */
package is.galtatia.galtatia.realm;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.Sort;

import is.galtatia.galtatia.alarms.Alarms;
import is.galtatia.galtatia.alarms.Days;
import is.galtatia.galtatia.transit.ViewUserLinesAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealmStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the identifier and calls defaultInit inside one transaction, so the user and its
     * defaults are committed together. The returned object stays managed only while the passed
     * realm is open.
     */
    private static User newUser(Realm realm, String identifier) {
        realm.beginTransaction();
        User user = realm.createObject(User.class);
        user.setIdentifier(identifier);
        user.defaultInit(realm);
        realm.commitTransaction();
        return user;
    }

    private static void settle() throws Exception {
        // Blocks until an empty task on Realm's async executor completes, then runs everything
        // queued on the main looper. This gives queued writes and their callbacks a chance to run
        // before the assertions.
        Realm.asyncTaskExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultInitIsFoundAfterReopening() {
        Realm realm = Realm.getDefaultInstance();
        newUser(realm, "u1");
        // Closing and reopening the realm shows the defaults were committed, not just held by the
        // instance that wrote them.
        realm.close();

        realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).equalTo("identifier", "u1").findFirst();
        Settings settings = user.getSettings();
        // Expected defaults: commute type 3, morning at 8 on weekdays, evening at 18, and weekend
        // on weekend days but disabled.
        assertEquals(3, settings.getCommuteSettings().getType());
        assertEquals(8, settings.getMorningNotification().getHour());
        assertEquals(Days.weekdays(), settings.getMorningNotification().getDaysOfWeek());
        assertEquals(18, settings.getEveningNotification().getHour());
        assertEquals(Days.weekend(), settings.getWeekendNotification().getDaysOfWeek());
        assertFalse(settings.getWeekendNotification().isEnabled());
        assertEquals("New York", user.getLocation().getCity());
        // Exactly three notification rows, one each for morning, evening and weekend; a second set
        // of defaults would raise this count.
        assertEquals(3, realm.where(WeatherNotification.class).findAll().size());
        realm.close();
    }

    private static Location place(String city, String state, String geohash) {
        Location location = new Location();
        location.setCity(city);
        location.setState(state);
        location.setGeohash(geohash);
        return location;
    }

    @Test
    public void searchHistoryKeepsTheLatestFour() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        User user = newUser(realm, "");
        // Five cities, A to E, with geohashes gA to gE, exceed the four-entry cap. After E the
        // history reads E, D, C, B, and A is gone.
        for (String city : new String[]{"A", "B", "C", "D", "E"}) {
            user.addLocationToSearchHistory(realm, place(city, "NY", "g" + city));
        }
        // An entry already there (same geohash) moves to the front instead of being added again.
        Location again = place("C2", "NJ", "gC");
        // Re-adding geohash gC moves that entry to the front: C, E, D, B. The assertions expect it
        // to keep city "C" while showing the new zipcode "07102".
        again.setZipcode("07102");
        user.addLocationToSearchHistory(realm, again);
        settle();

        RealmList<Location> history = user.getSearchHistory();
        assertEquals(4, history.size());
        assertEquals("C", history.get(0).getCity());
        assertEquals("07102", history.get(0).getZipcode());
        assertEquals("E", history.get(1).getCity());
        assertEquals("D", history.get(2).getCity());
        assertEquals("B", history.get(3).getCity());
        // The evicted entry is deleted, not only unlinked; the default location stays.
        assertEquals(5, realm.where(Location.class).findAll().size());
        realm.close();
    }

    @Test
    public void alarmsAreFoundSortedByCreationTime() {
        // Two unmanaged alarms are saved out of creation order, 2000 before 1000. The later one is
        // then saved again with hour 5.
        Alarm later = Alarm.defaultAlarm();
        later.setCreatedAt(2000);
        Alarm earlier = Alarm.defaultAlarm();
        earlier.setCreatedAt(1000);
        Alarms.createOrUpdateAlarm(later, context);
        Alarms.createOrUpdateAlarm(earlier, context);
        later.setHour(5);
        Alarms.createOrUpdateAlarm(later, context);

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Alarm> alarms = realm.where(Alarm.class).findAllSorted("createdAt", Sort.ASCENDING);
        // Two rows rather than three, so the second save of the same alarm updated it by
        // identifier; ascending createdAt puts 1000 first.
        assertEquals(2, alarms.size());
        assertEquals(earlier.getIdentifier(), alarms.get(0).getIdentifier());
        assertEquals(later.getIdentifier(), alarms.get(1).getIdentifier());
        assertEquals(5, alarms.get(1).getHour());
        realm.close();
    }

    @Test
    public void dismissedLineLeavesTheSubscribedList() {
        Realm realm = Realm.getDefaultInstance();
        User user = newUser(realm, "");
        RealmList<Line> subscribed = user.getSettings().getCommuteSettings().getSubscribedLines();
        // The subscribed list belongs to a managed object, so adding to it needs an open
        // transaction.
        realm.beginTransaction();
        for (String key : new String[]{"a", "l"}) {
            Line line = new Line();
            line.setLineKey(key);
            line.setSystem("mta");
            line.setCarrier("subway");
            line.setSectionTitle("MTA Subway");
            subscribed.add(realm.copyToRealm(line));
        }
        realm.commitTransaction();

        // The adapter reports 4 items for the two Line rows, so it shows two items besides the
        // lines. Dismissing position 2 must remove line "a", leaving only "l" subscribed and 3
        // items.
        ViewUserLinesAdapter adapter = new ViewUserLinesAdapter(context, realm, realm.where(Line.class).findAll());
        assertEquals(4, adapter.getItemCount());
        adapter.onItemDismiss(2);
        // Runs the main looper so the dismissal and any adapter update it posted have finished
        // before counting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, subscribed.size());
        assertEquals("l", subscribed.get(0).getLineKey());
        assertEquals(3, adapter.getItemCount());
        realm.close();
    }

    @Test
    public void versionZeroStoreIsMigrated() {
        // DynamicRealm needs no model classes, so the old schema can be written by hand at schema
        // version 0. It has no notification, search-history or widget classes.
        DynamicRealm old = DynamicRealm.getInstance(new RealmConfiguration.Builder(context).schemaVersion(0).build());
        old.beginTransaction();
        RealmSchema s = old.getSchema();
        RealmObjectSchema line = strings(s.create("Line"), "lineLabel", "lineKey", "color", "systemLabel", "carrierLabel", "carrier", "system", "sectionTitle");
        strings(s.create("Location"), "city", "state", "zipcode", "country");
        s.create("CommuteSettings").addField("type", int.class).addRealmListField("subscribedLines", line);
        RealmObjectSchema settings = s.create("Settings");
        for (String flag : new String[]{"displayHair", "displayPollen", "displayParking", "sendBarometricData", "hasSeenCommuteTip", "trackingCurrentLocation"}) {
            settings.addField(flag, boolean.class);
        }
        settings.addField("temperatureScale", int.class).addField("measurementUnits", int.class).addField("version", int.class)
                .addRealmObjectField("commuteSettings", s.get("CommuteSettings"));
        strings(s.create("User").addField("identifier", String.class, FieldAttribute.PRIMARY_KEY).addField("createdAt", long.class),
                "firstName", "lastName", "email", "referralLink", "referralCode").addField("referralCount", int.class)
                .addField("campaign", String.class).addRealmObjectField("settings", settings).addRealmObjectField("location", s.get("Location"));
        s.create("Alarm").addField("identifier", String.class, FieldAttribute.PRIMARY_KEY).addField("enabled", boolean.class)
                .addField("hour", int.class).addField("minutes", int.class).addField("daysOfWeek", int.class)
                .addField("time", long.class).addField("snoozeTime", long.class).addField("createdAt", long.class);
        // Only one Settings with temperatureScale 1, and a User "old" linked to it, are stored;
        // the user has no location.
        DynamicRealmObject oldSettings = old.createObject("Settings");
        oldSettings.set("temperatureScale", 1);
        DynamicRealmObject oldUser = old.createObject("User");
        oldUser.set("identifier", "old");
        oldUser.set("settings", oldSettings);
        old.commitTransaction();
        old.close();

        // Opening the typed default instance is what migrates the version 0 store built above.
        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).findFirst();
        // After migration the identifier and temperature scale survive, and notification defaults
        // of 8 and 18 plus the weekend days are added. The search history is empty and the
        // location stays null.
        assertEquals("old", user.getIdentifier());
        assertEquals(1, user.getSettings().getTemperatureScale());
        assertEquals(8, user.getSettings().getMorningNotification().getHour());
        assertEquals(18, user.getSettings().getEveningNotification().getHour());
        assertEquals(Days.weekend(), user.getSettings().getWeekendNotification().getDaysOfWeek());
        assertEquals(0, user.getSearchHistory().size());
        assertNull(user.getLocation());
        realm.beginTransaction();
        // Creating a widget with primary key 3 checks that the migrated store has the widget class
        // and can link it to the default location.
        realm.createObject(WeatherWidget.class, 3).setLocation(Location.defaultLocation(realm));
        realm.commitTransaction();
        assertEquals("dr5rezq", realm.where(WeatherWidget.class).equalTo("widgetId", 3).findFirst().getLocation().getGeohash());
        realm.close();
    }

    /**
     * Adds each name as a String field and returns the same schema, so calls can keep chaining on
     * it.
     */
    private static RealmObjectSchema strings(RealmObjectSchema schema, String... names) {
        for (String name : names) {
            schema.addField(name, String.class);
        }
        return schema;
    }
}
