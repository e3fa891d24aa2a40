/*
 * Holds one scheduled weather notification as a Realm object: an on/off flag, a time of day as
 * hour and minutes, and a days-of-week value built by Days. The three static factories create
 * managed rows with a default hour and set of days, so they need an open write transaction.
 * getPayload and load convert to and from JSON using only the enabled, hour and minutes keys, so
 * the days of the week never travel through them.
 */
package is.galtatia.galtatia.realm;

import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.WeatherNotificationRealmProxyInterface;

import is.galtatia.galtatia.alarms.Days;

@SuppressWarnings("unused")
public class WeatherNotification extends RealmObject implements WeatherNotificationRealmProxyInterface {

    public static final String MORNING_KEY = "morning";
    public static final String EVENING_KEY = "evening";
    public static final String WEEKEND_KEY = "weekend";

    /**
     * Hours on a 24-hour clock, so 18 is six in the evening. The weekend default uses the morning
     * hour.
     */
    public static final int DEFAULT_MORNING_HOUR = 8;
    public static final int DEFAULT_EVENING_HOUR = 18;

    private boolean enabled;
    private int hour;
    private int minutes;
    /**
     * Set from Days.weekdays() or Days.weekend(). The meaning of the value is defined in Days.
     */
    private int daysOfWeek;

    // The default morning weather notification
    public static WeatherNotification morningNotification(Realm realm) {

        // enabled and minutes keep their zero defaults, so each default notification starts
        // disabled and on the full hour, for example 8:00.
        final WeatherNotification morningNotification = realm.createObject(WeatherNotification.class);
        morningNotification.setHour(DEFAULT_MORNING_HOUR);
        morningNotification.setDaysOfWeek(Days.weekdays());

        return morningNotification;
    }

    // The default evening weather notification
    public static WeatherNotification eveningNotification(Realm realm) {

        final WeatherNotification eveningNotification = realm.createObject(WeatherNotification.class);
        eveningNotification.setHour(DEFAULT_EVENING_HOUR);
        eveningNotification.setDaysOfWeek(Days.weekdays());

        return eveningNotification;
    }

    // The default weekend weather notification
    public static WeatherNotification weekendNotification(Realm realm) {

        final WeatherNotification weekendNotification = realm.createObject(WeatherNotification.class);
        weekendNotification.setHour(DEFAULT_MORNING_HOUR);
        weekendNotification.setDaysOfWeek(Days.weekend());

        return weekendNotification;
    }

    /**
     * Builds a new JSON object with enabled, hour and minutes, which is the same set of keys load
     * reads.
     */
    public JsonObject getPayload() {

        final JsonObject object = new JsonObject();
        object.addProperty("enabled", isEnabled());
        object.addProperty("hour", getHour());
        object.addProperty("minutes", getMinutes());
        return object;
    }

    /**
     * Every key must be present. JsonObject.get returns null for a missing key, and the conversion
     * call on null throws before the remaining fields are set. daysOfWeek is left as it was.
     */
    public void load(JsonObject data) {
        setEnabled(data.get("enabled").getAsBoolean());
        setHour(data.get("hour").getAsInt());
        setMinutes(data.get("minutes").getAsInt());
    }


    /* Getters and setters */
    public boolean isEnabled() {
        return this.realmGet$enabled();
    }

    public void setEnabled(boolean enabled) {
        this.realmSet$enabled(enabled);
    }

    public int getHour() {
        return this.realmGet$hour();
    }

    public void setHour(int hour) {
        this.realmSet$hour(hour);
    }

    public int getMinutes() {
        return this.realmGet$minutes();
    }

    public void setMinutes(int minutes) {
        this.realmSet$minutes(minutes);
    }

    public int getDaysOfWeek() {
        return this.realmGet$daysOfWeek();
    }

    public void setDaysOfWeek(int daysOfWeek) {
        this.realmSet$daysOfWeek(daysOfWeek);
    }

    /* Proxy */
    public boolean realmGet$enabled() {
        return this.enabled;
    }

    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int realmGet$hour() {
        return this.hour;
    }

    public void realmSet$hour(int hour) {
        this.hour = hour;
    }

    public int realmGet$minutes() {
        return this.minutes;
    }

    public void realmSet$minutes(int minutes) {
        this.minutes = minutes;
    }

    public int realmGet$daysOfWeek() {
        return this.daysOfWeek;
    }

    public void realmSet$daysOfWeek(int daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }
}
