/*
 * Links a widget id, which is the primary key, to a stored Location and a flag for using the
 * current location. Public accessors delegate to the realmGet$ and realmSet$ methods, which
 * Realm's proxy overrides on managed objects.
 */
package is.galtatia.galtatia.realm;

import io.realm.RealmObject;
import io.realm.WeatherWidgetRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class WeatherWidget extends RealmObject implements WeatherWidgetRealmProxyInterface {

    /**
     * Primary key, so at most one stored row exists per widget id.
     */
    @PrimaryKey
    private int widgetId;

    private Location location;
    private boolean useCurrentLocation;

    public int getWidgetId() {
        return realmGet$widgetId();
    }

    public void setWidgetId(int widgetId) {
        realmSet$widgetId(widgetId);
    }

    public Location getLocation() {
        return realmGet$location();
    }

    public void setLocation(Location location) {
        realmSet$location(location);
    }

    public boolean isUseCurrentLocation() {
        return realmGet$useCurrentLocation();
    }

    public void setUseCurrentLocation(boolean useCurrentLocation) {
        realmSet$useCurrentLocation(useCurrentLocation);
    }


    /* Proxy */
    public Location realmGet$location() {
        return location;
    }

    public void realmSet$location(Location location) {
        this.location = location;
    }

    public boolean realmGet$useCurrentLocation() {
        return useCurrentLocation;
    }

    public void realmSet$useCurrentLocation(boolean useCurrentLocation) {
        this.useCurrentLocation = useCurrentLocation;
    }

    public int realmGet$widgetId() {
        return widgetId;
    }

    public void realmSet$widgetId(int widgetId) {
        this.widgetId = widgetId;
    }
}
