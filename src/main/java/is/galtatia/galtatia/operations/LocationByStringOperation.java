/*
 * Turns a free-text search string into a location. SearchParser builds query parameters, and
 * ApiClient looks them up synchronously, blocking the calling thread. The first match becomes the
 * new SearchOperationData's location; no match yields an error naming the string. A cancel during
 * the lookup completes with null.
 */
package is.galtatia.galtatia.operations;

import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.utilities.GaltatiaError;
import is.galtatia.galtatia.utilities.SearchParser;

import java.util.List;
import java.util.Map;

public class LocationByStringOperation extends BasicSearchOperation implements SearchOperation<String> {

    @Override
    public void execute(String inData, SearchOperationCompletion completion) {

        Map<String, String> queryParameters = SearchParser.parseToQueryMap(inData);

        List<Location> queryResults = ApiClient.getInstance().getLocationMatchesSynchronous(queryParameters);

        if (isCancelled()) {
            completion.completed(null);
            return;
        }

        SearchOperationData searchOperationData = new SearchOperationData();

        // Only the first match is kept; any further matches are dropped.
        if (queryResults.size() > 0)
            searchOperationData.setLocation(queryResults.get(0));
        else
            searchOperationData.setError(GaltatiaError.unknownLocationFromSearchString(inData));

        completion.completed(searchOperationData);
    }

}
