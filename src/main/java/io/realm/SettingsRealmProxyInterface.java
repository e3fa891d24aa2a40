/*
 * Declares paired realmGet$/realmSet$ accessors for the settings record: int fields (version,
 * temperatureScale, measurementUnits), boolean flags for seen prompts, display toggles, alert
 * subscriptions and location tracking, and references to other stored objects. Code reads or
 * writes any of these fields by calling the matching getter or setter on the interface, without
 * depending on the concrete class behind it.
 */
package io.realm;

import is.galtatia.galtatia.realm.CommuteSettings;
import is.galtatia.galtatia.realm.WeatherNotification;

public interface SettingsRealmProxyInterface {
    public int realmGet$version();
    public void realmSet$version(int value);
    public int realmGet$temperatureScale();
    public void realmSet$temperatureScale(int value);
    public boolean realmGet$sendBarometricData();
    public void realmSet$sendBarometricData(boolean value);
    public boolean realmGet$hasSeenNotificationRequest();
    public void realmSet$hasSeenNotificationRequest(boolean value);
    public boolean realmGet$hasSeenCommuteTip();
    public void realmSet$hasSeenCommuteTip(boolean value);
    public boolean realmGet$hasSeenNotificationRequestOnThisDevice();
    public void realmSet$hasSeenNotificationRequestOnThisDevice(boolean value);
    /**
     * The morning, evening and weekend slots all hold WeatherNotification objects, so each slot
     * carries its own enabled flag, hour, minutes and daysOfWeek, as defined by
     * WeatherNotificationRealmProxyInterface.
     */
    public WeatherNotification realmGet$morningNotification();
    public void realmSet$morningNotification(WeatherNotification value);
    public WeatherNotification realmGet$eveningNotification();
    public void realmSet$eveningNotification(WeatherNotification value);
    public WeatherNotification realmGet$weekendNotification();
    public void realmSet$weekendNotification(WeatherNotification value);
    /**
     * The commute configuration is a separate CommuteSettings object referenced from here, not a
     * set of inline scalar fields.
     */
    public CommuteSettings realmGet$commuteSettings();
    public void realmSet$commuteSettings(CommuteSettings value);
    public int realmGet$measurementUnits();
    public void realmSet$measurementUnits(int value);
    public boolean realmGet$displayHair();
    public void realmSet$displayHair(boolean value);
    public boolean realmGet$displayPollen();
    public void realmSet$displayPollen(boolean value);
    public boolean realmGet$displayParking();
    public void realmSet$displayParking(boolean value);
    public boolean realmGet$subscribedToAlertRain();
    public void realmSet$subscribedToAlertRain(boolean value);
    public boolean realmGet$subscribedToAlertSevereWeather();
    public void realmSet$subscribedToAlertSevereWeather(boolean value);
    public boolean realmGet$subscribedToAlertMusings();
    public void realmSet$subscribedToAlertMusings(boolean value);
    public boolean realmGet$trackingCurrentLocation();
    public void realmSet$trackingCurrentLocation(boolean value);
}
