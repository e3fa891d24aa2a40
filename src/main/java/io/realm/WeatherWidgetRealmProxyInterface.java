/*
 * Declares a get and set pair for each WeatherWidget field, used by the proxy code on both managed
 * and standalone objects.
 */
package io.realm;

import is.galtatia.galtatia.realm.Location;

public interface WeatherWidgetRealmProxyInterface {
    public int realmGet$widgetId();
    public void realmSet$widgetId(int value);
    public Location realmGet$location();
    public void realmSet$location(Location value);
    public boolean realmGet$useCurrentLocation();
    public void realmSet$useCurrentLocation(boolean value);
}
