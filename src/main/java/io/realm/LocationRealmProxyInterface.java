package io.realm;

/**
 * One get/set pair per persisted Location field, implemented by Location and by LocationRealmProxy.
 */
public interface LocationRealmProxyInterface {
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$zipcode();
    public void realmSet$zipcode(String value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public String realmGet$geohash();
    public void realmSet$geohash(String value);
    public String realmGet$formattedName();
    public void realmSet$formattedName(String value);
}
