/*
 * Each constructor sets only its own field and leaves the other null, so callers tell success from
 * failure by which getter returns a value.
 */
package is.galtatia.galtatia.location;

import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.utilities.GaltatiaError;

/**
 * Either the location found or the error that stopped the lookup.
 */
public class LocationObserverResult {

    private Location location;
    private GaltatiaError error;

    public LocationObserverResult(Location location) {
        this.location = location;
    }

    public LocationObserverResult(GaltatiaError error) {
        this.error = error;
    }

    public Location getLocation() {
        return location;
    }

    public GaltatiaError getError() {
        return error;
    }
}
