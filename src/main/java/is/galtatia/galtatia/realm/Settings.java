/*
 * Stores one user's app preferences and notification schedule as a Realm object, and Gson maps its
 * fields to and from JSON through the serialized names. The public getters and setters delegate to
 * the realmGet$ and realmSet$ accessors, so a managed instance reads and writes its stored row.
 * The nested objects hold the commute preferences and the morning, evening and weekend
 * notifications, and User.defaultInit creates all of them. markNotificationRequestAsSeen writes
 * its flags in its own write transaction and then sends the first stored User through ApiClient.
 */
package is.galtatia.galtatia.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.SettingsRealmProxyInterface;

import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.utilities.LocationUtils;

@SuppressWarnings("unused")
public class Settings extends RealmObject implements SettingsRealmProxyInterface {

    /**
     * Values for measurementUnits. Imperial is 0, so a newly created Settings, whose int fields
     * start at zero, reads as imperial until something sets it.
     */
    public static final int MEASUREMENT_UNIT_IMPERIAL = 0;
    public static final int MEASUREMENT_UNIT_METRIC = 1;
    /**
     * Values for temperatureScale. Fahrenheit is 0, so it is the scale a newly created Settings
     * starts with.
     */
    public static final int TEMPERATURE_SCALE_FAHRENHEIT = 0;
    public static final int TEMPERATURE_SCALE_CELSIUS = 1;

    // User options
    @SerializedName("barometricData")
    private boolean sendBarometricData;
    /**
     * Display toggles for optional content. They are stored flags only, and nothing in this class
     * reads them.
     */
    @SerializedName("pollen")
    private boolean displayPollen;
    @SerializedName("parking")
    private boolean displayParking;
    @SerializedName("hair")
    private boolean displayHair;

    // User settings
    @SerializedName("trackingCurrentLocation")
    private boolean trackingCurrentLocation;
    /**
     * Holds one of the TEMPERATURE_SCALE constants, and the JSON key is temperature. Nothing
     * checks the range, so any int passes through unchanged.
     */
    @SerializedName("temperature")
    private int temperatureScale;
    /**
     * The JSON key is windspeed, and the value is one of the MEASUREMENT_UNIT constants. Nothing
     * checks the range here either.
     */
    @SerializedName("windspeed")
    private int measurementUnits;
    /**
     * Alert subscriptions are plain stored flags that go to and from JSON with the rest of the
     * settings.
     */
    @SerializedName("subscribedToAlertSevereWeather")
    private boolean subscribedToAlertSevereWeather;
    @SerializedName("subscribedToAlertRain")
    private boolean subscribedToAlertRain;
    @SerializedName("subscribedToAlertMusings")
    private boolean subscribedToAlertMusings;
    @SerializedName("version")
    private int version;

    // Objects
    private CommuteSettings commuteSettings;
    /**
     * Each notification is a separate WeatherNotification row. hasSetUpNotifications calls
     * isEnabled on all three, so all three must be set before it runs, as they are after
     * User.defaultInit.
     */
    private WeatherNotification morningNotification;
    private WeatherNotification eveningNotification;
    private WeatherNotification weekendNotification;

    // State
    @SerializedName("hasSeenCommuteTip")
    private boolean hasSeenCommuteTip;
    @SerializedName("hasSeenNotificationRequest")
    private boolean hasSeenNotificationRequest;
    /**
     * Has no serialized name of its own, and markNotificationRequestAsSeen sets it together with
     * hasSeenNotificationRequest. The early return there needs both flags to be true. A device
     * where this flag is still false therefore writes and uploads again, even when the shared flag
     * already came back true.
     */
    private boolean hasSeenNotificationRequestOnThisDevice;

    /**
     * Marks the notification request as seen in a write transaction on the given realm, then
     * uploads the first User in that realm with ApiClient.saveSettings. When both flags are
     * already true, nothing is written or sent. If only one flag is true, both are written and the
     * upload still happens.
     */
    public void markNotificationRequestAsSeen(final Realm realm) {

        if (getHasSeenNotificationRequest() == true && getHasSeenNotificationRequestOnThisDevice() == true) {
            return;
        }

        // The commit comes before the User lookup and upload, so the new flag values are already
        // stored when the user is handed to saveSettings.
        realm.beginTransaction();
        setHasSeenNotificationRequestOnThisDevice(true);
        setHasSeenNotificationRequest(true);
        realm.commitTransaction();

        // Treats the first User row as the active user. With no stored user the change stays local
        // and nothing is sent.
        final User activeUser = realm.where(User.class).findFirst();
        if (activeUser != null) {
            ApiClient.getInstance().saveSettings(activeUser);
        }
    }

    /**
     * Returns true when at least one of the three notifications is enabled, stopping at the first
     * one that is. Each notification must be non-null.
     */
    public boolean hasSetUpNotifications() {
        return getMorningNotification().isEnabled() || getEveningNotification().isEnabled() ||
                getWeekendNotification().isEnabled();
    }

    /* Getters and setters */
    public boolean getDisplayHair() {
        return realmGet$displayHair();
    }

    public void setDisplayHair(boolean displayHair) {
        this.realmSet$displayHair(displayHair);
    }

    public boolean getDisplayPollen() {
        return realmGet$displayPollen();
    }

    public void setDisplayPollen(boolean displayPollen) {
        this.realmSet$displayPollen(displayPollen);
    }

    public boolean getDisplayParking() {
        return realmGet$displayParking();
    }

    public void setDisplayParking(boolean displayParking) {
        this.realmSet$displayParking(displayParking);
    }

    public boolean getSendBarometricData() {
        return realmGet$sendBarometricData();
    }

    public void setSendBarometricData(boolean sendBarometricData) {
        this.realmSet$sendBarometricData(sendBarometricData);
    }

    public boolean getHasSeenCommuteTip() {
        return realmGet$hasSeenCommuteTip();
    }

    public void setHasSeenCommuteTip(boolean hasSeenCommuteTip) {
        this.realmSet$hasSeenCommuteTip(hasSeenCommuteTip);
    }

    /**
     * Reads the stored flag and then asks LocationUtils.isLocationAccessAllowed, returning true
     * only when both are true. This can read false right after setTrackingCurrentLocation(true).
     * realmGet$trackingCurrentLocation returns the raw stored value.
     */
    public boolean getTrackingCurrentLocation() {
        return realmGet$trackingCurrentLocation() && LocationUtils.isLocationAccessAllowed(null);
    }

    /**
     * Stores the flag as given. The location-access check happens only when the value is read back
     * through getTrackingCurrentLocation.
     */
    public void setTrackingCurrentLocation(boolean trackingCurrentLocation) {
        this.realmSet$trackingCurrentLocation(trackingCurrentLocation);
    }

    public int getTemperatureScale() {
        return realmGet$temperatureScale();
    }

    public void setTemperatureScale(int temperatureScale) {
        this.realmSet$temperatureScale(temperatureScale);
    }

    public int getMeasurementUnits() {
        return realmGet$measurementUnits();
    }

    public void setMeasurementUnits(int measurementUnits) {
        this.realmSet$measurementUnits(measurementUnits);
    }

    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        this.realmSet$version(version);
    }

    /**
     * Returns the linked CommuteSettings row. It is null until something sets it, as
     * User.defaultInit does.
     */
    public CommuteSettings getCommuteSettings() {
        return realmGet$commuteSettings();
    }

    public void setCommuteSettings(CommuteSettings commuteSettings) {
        this.realmSet$commuteSettings(commuteSettings);
    }

    public WeatherNotification getWeekendNotification() {
        return realmGet$weekendNotification();
    }

    public void setWeekendNotification(WeatherNotification weekendNotification) {
        this.realmSet$weekendNotification(weekendNotification);
    }

    public WeatherNotification getEveningNotification() {
        return realmGet$eveningNotification();
    }

    public void setEveningNotification(WeatherNotification eveningNotification) {
        this.realmSet$eveningNotification(eveningNotification);
    }

    public WeatherNotification getMorningNotification() {
        return realmGet$morningNotification();
    }

    public void setMorningNotification(WeatherNotification morningNotification) {
        this.realmSet$morningNotification(morningNotification);
    }

    public boolean getHasSeenNotificationRequest() {
        return realmGet$hasSeenNotificationRequest();
    }

    public void setHasSeenNotificationRequest(boolean hasSeenNotificationRequest) {
        this.realmSet$hasSeenNotificationRequest(hasSeenNotificationRequest);
    }

    public boolean getHasSeenNotificationRequestOnThisDevice() {
        return realmGet$hasSeenNotificationRequestOnThisDevice();
    }

    public void setHasSeenNotificationRequestOnThisDevice(boolean hasSeenNotificationRequestOnThisDevice) {
        this.realmSet$hasSeenNotificationRequestOnThisDevice(hasSeenNotificationRequestOnThisDevice);
    }

    public boolean getSubscribedToAlertSevereWeather() {
        return realmGet$subscribedToAlertSevereWeather();
    }

    public void setSubscribedToAlertSevereWeather(boolean subscribedToAlertSevereWeather) {
        this.realmSet$subscribedToAlertSevereWeather(subscribedToAlertSevereWeather);
    }

    public boolean getSubscribedToAlertRain() {
        return realmGet$subscribedToAlertRain();
    }

    public void setSubscribedToAlertRain(boolean subscribedToAlertRain) {
        this.realmSet$subscribedToAlertRain(subscribedToAlertRain);
    }

    public boolean getSubscribedToAlertMusings() {
        return realmGet$subscribedToAlertMusings();
    }

    public void setSubscribedToAlertMusings(boolean subscribedToAlertMusings) {
        this.realmSet$subscribedToAlertMusings(subscribedToAlertMusings);
    }

    /**
     * Realm proxy accessors. On a managed object, Realm's generated proxy overrides them to read
     * and write the stored row. That is why every public getter and setter above goes through them
     * rather than touching the fields.
     */
    public boolean realmGet$trackingCurrentLocation() {
        return trackingCurrentLocation;
    }

    public void realmSet$trackingCurrentLocation(boolean trackingCurrentLocation) {
        this.trackingCurrentLocation = trackingCurrentLocation;
    }

    public int realmGet$temperatureScale() {
        return temperatureScale;
    }

    public void realmSet$temperatureScale(int temperatureScale) {
        this.temperatureScale = temperatureScale;
    }

    public int realmGet$measurementUnits() {
        return measurementUnits;
    }

    public void realmSet$measurementUnits(int measurementUnits) {
        this.measurementUnits = measurementUnits;
    }

    public CommuteSettings realmGet$commuteSettings() {
        return commuteSettings;
    }

    public void realmSet$commuteSettings(CommuteSettings commuteSettings) {
        this.commuteSettings = commuteSettings;
    }

    public WeatherNotification realmGet$weekendNotification() {
        return weekendNotification;
    }

    public void realmSet$weekendNotification(WeatherNotification weekendNotification) {
        this.weekendNotification = weekendNotification;
    }

    public WeatherNotification realmGet$eveningNotification() {
        return eveningNotification;
    }

    public void realmSet$eveningNotification(WeatherNotification eveningNotification) {
        this.eveningNotification = eveningNotification;
    }

    public WeatherNotification realmGet$morningNotification() {
        return morningNotification;
    }

    public void realmSet$morningNotification(WeatherNotification morningNotification) {
        this.morningNotification = morningNotification;
    }

    public boolean realmGet$hasSeenNotificationRequest() {
        return hasSeenNotificationRequest;
    }

    public void realmSet$hasSeenNotificationRequest(boolean hasSeenNotificationRequest) {
        this.hasSeenNotificationRequest = hasSeenNotificationRequest;
    }

    public boolean realmGet$hasSeenNotificationRequestOnThisDevice() {
        return hasSeenNotificationRequestOnThisDevice;
    }

    public void realmSet$hasSeenNotificationRequestOnThisDevice(boolean hasSeenNotificationRequestOnThisDevice) {
        this.hasSeenNotificationRequestOnThisDevice = hasSeenNotificationRequestOnThisDevice;
    }

    public boolean realmGet$subscribedToAlertSevereWeather() {
        return subscribedToAlertSevereWeather;
    }

    public void realmSet$subscribedToAlertSevereWeather(boolean subscribedToAlertSevereWeather) {
        this.subscribedToAlertSevereWeather = subscribedToAlertSevereWeather;
    }

    public boolean realmGet$subscribedToAlertRain() {
        return subscribedToAlertRain;
    }

    public void realmSet$subscribedToAlertRain(boolean subscribedToAlertRain) {
        this.subscribedToAlertRain = subscribedToAlertRain;
    }

    public int realmGet$version() {
        return this.version;
    }

    public void realmSet$version(int version) {
        this.version = version;
    }

    public boolean realmGet$subscribedToAlertMusings() {
        return subscribedToAlertMusings;
    }

    public void realmSet$subscribedToAlertMusings(boolean subscribedToAlertMusings) {
        this.subscribedToAlertMusings = subscribedToAlertMusings;
    }

    public boolean realmGet$hasSeenCommuteTip() {
        return hasSeenCommuteTip;
    }

    public void realmSet$hasSeenCommuteTip(boolean has_seen_commute_tip) {
        this.hasSeenCommuteTip = has_seen_commute_tip;
    }

    public boolean realmGet$sendBarometricData() {
        return sendBarometricData;
    }

    public void realmSet$sendBarometricData(boolean sendBarometricData) {
        this.sendBarometricData = sendBarometricData;
    }

    public boolean realmGet$displayPollen() {
        return this.displayPollen;
    }

    public void realmSet$displayPollen(boolean displayPollen) {
        this.displayPollen = displayPollen;
    }

    public boolean realmGet$displayParking() {
        return this.displayParking;
    }

    public void realmSet$displayParking(boolean displayParking) {
        this.displayParking = displayParking;
    }

    public boolean realmGet$displayHair() {
        return this.displayHair;
    }

    public void realmSet$displayHair(boolean displayHair) {
        this.displayHair = displayHair;
    }
}
