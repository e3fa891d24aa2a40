/*
 * Looks up transit lines near a location found by an earlier step, querying ApiClient
 * synchronously with the location's geohash. A missing location or geohash, or a cancel, completes
 * with null. An empty result sets a no-transit error; otherwise the lines are stored on the
 * incoming data, which is passed on.
 */
package is.galtatia.galtatia.operations;

import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.Line;
import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.utilities.GaltatiaError;

import java.util.List;

public class TransitOperation extends BasicSearchOperation implements SearchOperation<SearchOperationData> {

    @Override
    public void execute(SearchOperationData inData, SearchOperationCompletion completion) {

        Location location = inData.getLocation();

        // Completing with null instead of setting an error still stops SearchOperations, which
        // treats null data as the end of the chain.
        if ((location == null) || (location.getGeohash() == null)) {
            completion.completed(null);
            return;
        }

        List<Line> lines = ApiClient.getInstance().listLines(location.getGeohash());

        if (isCancelled()) {
            completion.completed(null);
            return;
        }

        if (lines.size() == 0)
            inData.setError(GaltatiaError.noTransitResults());
        else
            inData.setLines(lines);

        completion.completed(inData);
    }

}
