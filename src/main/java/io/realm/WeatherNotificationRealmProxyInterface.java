/*
 * Declares the get/set accessor pairs for the four WeatherNotification fields; callers reach them
 * by casting the object to this interface.
 */
package io.realm;

public interface WeatherNotificationRealmProxyInterface {
    public boolean realmGet$enabled();
    public void realmSet$enabled(boolean value);
    public int realmGet$hour();
    public void realmSet$hour(int value);
    public int realmGet$minutes();
    public void realmSet$minutes(int value);
    public int realmGet$daysOfWeek();
    public void realmSet$daysOfWeek(int value);
}
