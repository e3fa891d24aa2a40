/*
 * Reads the "data" array into a list of Locations, deserializing each element through the Gson
 * context. A location is kept only if no location kept earlier is fuzzy-equal to it for search.
 * The first of each group of near matches wins, and input order is preserved.
 */
package is.galtatia.galtatia.networking.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import is.galtatia.galtatia.realm.Location;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocationListDeserializer implements JsonDeserializer<List<Location>> {
    @Override
    public List<Location> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<Location> locations = new ArrayList<Location>();
        JsonArray data = json.getAsJsonObject().getAsJsonArray("data");
        for (JsonElement element : data) {
            Location location = context.deserialize(element, Location.class);
            if (location != null) {
                // Check to see if we already have anything with this name
                if (locations.size() == 0) {
                    locations.add(location);
                }
                else {
                    // There are items here - make sure we don't add a duplicate
                    boolean hasMatch = false;
                    // Linear scan over the kept entries: n distinct inputs cost n(n-1)/2
                    // comparisons, so 4 locations make 0+1+2+3=6 calls.
                    for (Location previousLocation : locations) {
                        // The test is called on the kept entry with the new one as its argument,
                        // which matters if isFuzzyEqualForSearch is not symmetric.
                        if (previousLocation.isFuzzyEqualForSearch(location)) {
                            hasMatch = true;
                            break;
                        }
                    }

                    if (!hasMatch) {
                        locations.add(location);
                    }
                }
            }
        }
        return locations;
    }
}
