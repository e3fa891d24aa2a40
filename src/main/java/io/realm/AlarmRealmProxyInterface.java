/*
 * Lets copy, update and createDetachedCopy in AlarmRealmProxy read and write fields on either a
 * plain Alarm or a managed proxy through the same calls, by casting both to this type.
 */
package io.realm;

/**
 * One get/set pair per persisted Alarm field, implemented by Alarm and by AlarmRealmProxy.
 */
public interface AlarmRealmProxyInterface {
    /**
     * identifier is the only reference-typed field here and the only one a proxy stores in a
     * nullable column.
     */
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public boolean realmGet$enabled();
    public void realmSet$enabled(boolean value);
    public int realmGet$hour();
    public void realmSet$hour(int value);
    public int realmGet$minutes();
    public void realmSet$minutes(int value);
    public int realmGet$daysOfWeek();
    public void realmSet$daysOfWeek(int value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public long realmGet$snoozeTime();
    public void realmSet$snoozeTime(long value);
    public long realmGet$createdAt();
    public void realmSet$createdAt(long value);
}
