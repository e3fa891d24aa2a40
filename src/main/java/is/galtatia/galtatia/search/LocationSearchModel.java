/*
 * Holds the current search results and a fixed tail of rows built once from the search history,
 * and flattens both into the ordered list the adapter displays. getResults returns the live list,
 * which the layout clears and fills directly. The tail is a current-location row, followed by a
 * header and one row per location when the history is non-empty.
 */
package is.galtatia.galtatia.search;

import io.realm.RealmList;

import is.galtatia.galtatia.realm.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchModel {

    private List<Location> results;
    private List<Location> history;
    private List<LocationSearchModelEntry> suffixEntries;

    public LocationSearchModel(RealmList<Location> searchHistory){
        results = new ArrayList<>();
        history = new ArrayList<>();
        suffixEntries = new ArrayList<>();

        if (searchHistory != null) {
            // search history is null when there is no active user
            for (Location historyEntry : searchHistory) {
                // Each history location is copied out of Realm so it outlives the Realm instance
                // the caller closes.
                history.add(historyEntry.copyToPojoFromRealmInstance());
            }
        }

        suffixEntries.add(new LocationSearchModelEntry(LocationSearchModelEntry.CURRENT_LOCATION));

        if (history.size() > 0){
            suffixEntries.add(new LocationSearchModelEntry(LocationSearchModelEntry.HISTORY_ENTRIES_HEADER));
            for (Location historyEntry : history){
                suffixEntries.add(new LocationSearchModelEntry(LocationSearchModelEntry.HISTORY_ENTRY, historyEntry));
            }
        }
    }

    public List<Location> getResults(){
        return this.results;
    }

    /**
     * Builds a fresh list on each call. For example, 2 results and 3 history entries give 2 RESULT
     * rows, then CURRENT_LOCATION, the header and 3 HISTORY_ENTRY rows: 7 entries.
     */
    public List<LocationSearchModelEntry> constructViewModel(){
        List<LocationSearchModelEntry> entries = new ArrayList<>();
        for (Location result : results){
            entries.add(new LocationSearchModelEntry(LocationSearchModelEntry.RESULT, result));
        }
        if (suffixEntries.size() > 0){
            entries.addAll(suffixEntries);
        }
        return entries;
    }
}
