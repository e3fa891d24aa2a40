/*
 * Builds the query map sent for a location search by putting the trimmed user text under a single
 * key.
 */
package is.galtatia.galtatia.utilities;

import java.util.HashMap;
import java.util.Map;

public class SearchParser {

    private static final String CITY_KEY = "city";
    private static final String STATE_KEY = "state";
    private static final String ZIPCODE_KEY = "zipcode";

    // Wraps the trimmed search string in a single "query" entry.
    public static Map<String, String> parseToQueryMap(String searchString) {

        Map<String, String> queryMap = new HashMap<>();
        // The search string must be non-null; trimming turns "  Boston " into "Boston".
        String trimmedSearch = searchString.trim();

        queryMap.put("query", trimmedSearch);

        return queryMap;
    }
}
