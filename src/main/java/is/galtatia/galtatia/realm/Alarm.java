/*
 * Defines a persisted alarm record: a random UUID primary key, an on/off flag, an hour and minute,
 * a days-of-week value, two long timestamps and a creation time in epoch milliseconds. Three
 * static factories build instances. defaultAlarm and copyToPojo return unmanaged objects that live
 * only in memory, while create writes a new managed object inside its own transaction on the given
 * Realm. Every public getter and setter goes through the matching realmGet$ or realmSet$ method,
 * so a managed proxy that overrides those reads and writes the database, while a plain instance
 * uses the fields directly.
 */
package is.galtatia.galtatia.realm;

import io.realm.AlarmRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.UUID;

public class Alarm extends RealmObject implements AlarmRealmProxyInterface {
    /**
     * Both factories fill this with a random UUID string, and as the primary key it must be unique
     * among stored alarms.
     */
    @PrimaryKey
    private String identifier;

    private boolean enabled;

    /**
     * Hour of day in 24-hour form, 0 to 23 when defaultAlarm takes it from Calendar.HOUR_OF_DAY.
     */
    private int hour;

    private int minutes;

    private int daysOfWeek;

    /**
     * Neither time nor snoozeTime is set by any factory here, so a new alarm starts with 0 in
     * both.
     */
    private long time;

    private long snoozeTime;

    /**
     * Epoch milliseconds from System.currentTimeMillis, taken when the alarm is built.
     */
    private long createdAt;

    /**
     * Builds an enabled, unmanaged alarm set to the current local hour and minute; daysOfWeek
     * stays 0. For example, called at 07:45 it yields hour 7 and minutes 45. Nothing is stored
     * until the caller copies it into a Realm.
     */
    public static Alarm defaultAlarm() {
        Calendar calendar = Calendar.getInstance();

        Alarm alarm = new Alarm();
        alarm.setIdentifier(UUID.randomUUID().toString());
        alarm.setEnabled(true);
        alarm.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        alarm.setMinutes(calendar.get(Calendar.MINUTE));
        alarm.setCreatedAt(System.currentTimeMillis());

        return alarm;
    }

    /**
     * Must be called on a Realm with no open transaction, since it begins and commits its own. The
     * returned object is managed, so any later setter call on it needs another write transaction.
     */
    public static Alarm create(Realm realm, int hour, int minutes, int daysOfWeek) {
        realm.beginTransaction();

        Alarm alarm = realm.createObject(Alarm.class);
        alarm.setIdentifier(UUID.randomUUID().toString());
        alarm.setEnabled(true);
        alarm.setHour(hour);
        alarm.setMinutes(minutes);
        alarm.setDaysOfWeek(daysOfWeek);
        alarm.setCreatedAt(System.currentTimeMillis());

        realm.commitTransaction();

        return alarm;
    }

    /**
     * Produces an unmanaged copy that can be read without a Realm. time and snoozeTime are not
     * copied and stay 0 in the result.
     */
    public static Alarm copyToPojo(final Alarm alarmToCopy) {
        Alarm alarm = new Alarm();
        alarm.setIdentifier(alarmToCopy.getIdentifier());
        alarm.setEnabled(alarmToCopy.isEnabled());
        alarm.setHour(alarmToCopy.getHour());
        alarm.setMinutes(alarmToCopy.getMinutes());
        alarm.setDaysOfWeek(alarmToCopy.getDaysOfWeek());
        alarm.setCreatedAt(alarmToCopy.getCreatedAt());
        return alarm;
    }

    public String getIdentifier() {
        return realmGet$identifier();
    }

    public void setIdentifier(String identifier) {
        realmSet$identifier(identifier);
    }

    public boolean isEnabled() {
        return realmGet$enabled();
    }

    public void setEnabled(boolean enabled) {
        realmSet$enabled(enabled);
    }

    public int getHour() {
        return realmGet$hour();
    }

    public void setHour(int hour) {
        realmSet$hour(hour);
    }

    public int getMinutes() {
        return realmGet$minutes();
    }

    public void setMinutes(int minutes) {
        realmSet$minutes(minutes);
    }

    public int getDaysOfWeek() {
        return realmGet$daysOfWeek();
    }

    public void setDaysOfWeek(int daysOfWeek) {
        realmSet$daysOfWeek(daysOfWeek);
    }

    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(long createdAt) {
        realmSet$createdAt(createdAt);
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    public long getSnoozeTime() {
        return realmGet$snoozeTime();
    }

    public void setSnoozeTime(long snoozeTime) {
        realmSet$snoozeTime(snoozeTime);
    }

    /**
     * Plain field access, used when the object is unmanaged. These interface methods are the hook
     * a Realm proxy overrides, so they must stay simple field reads and writes.
     */
    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public int realmGet$daysOfWeek() {
        return daysOfWeek;
    }

    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public int realmGet$hour() {
        return hour;
    }

    @Override
    public String realmGet$identifier() {
        return identifier;
    }

    @Override
    public int realmGet$minutes() {
        return minutes;
    }

    @Override
    public long realmGet$snoozeTime() {
        return snoozeTime;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$daysOfWeek(int daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    @Override
    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void realmSet$hour(int hour) {
        this.hour = hour;
    }

    @Override
    public void realmSet$identifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$minutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public void realmSet$snoozeTime(long snoozeTime) {
        this.snoozeTime = snoozeTime;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }
}
