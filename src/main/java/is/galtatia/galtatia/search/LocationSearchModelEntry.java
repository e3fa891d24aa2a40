/*
 * One row of the search list: a type code, which the adapter uses directly as the RecyclerView
 * view type, plus a location for result and history rows.
 */
package is.galtatia.galtatia.search;

import is.galtatia.galtatia.realm.Location;

public class LocationSearchModelEntry {

    /**
     * The header and current-location rows are built without a location, so getLocation returns
     * null for them.
     */
    public static final int RESULT = 0;
    public static final int CURRENT_LOCATION = 1;
    public static final int HISTORY_ENTRIES_HEADER = 2;
    public static final int HISTORY_ENTRY = 3;

    private Location location;
    private int type;

    public LocationSearchModelEntry(int type){
        this.type = type;
    }

    public LocationSearchModelEntry(int type, Location location){
        this.type = type;

        // The location must be non-null. A valid one is copied with copyToPojoFromRealmInstance;
        // any other is stored as passed.
        if (location.isValid()) {
            // If sent in from history a unmanaged realm item gets passed
            // instead of a managed one.
            this.location = location.copyToPojoFromRealmInstance();
        }
        else {
            this.location = location;
        }
    }

    public int getType(){
        return this.type;
    }

    public Location getLocation(){
        return this.location;
    }
}
