/*
 * Adds a weather forecast to the data passed along a search chain. It reads the first stored User
 * from the default Realm and asks ApiClient for a forecast at the data's location for that user.
 * The callback writes the forecast or an error onto the same SearchOperationData and passes it on.
 * With no stored user it fails at once with a forecast error; a cancelled operation completes with
 * null.
 */
package is.galtatia.galtatia.operations;

import io.realm.Realm;

import is.galtatia.galtatia.forecast.Forecast;
import is.galtatia.galtatia.networking.ApiClient;
import is.galtatia.galtatia.realm.User;
import is.galtatia.galtatia.utilities.GaltatiaError;

import java.util.concurrent.atomic.AtomicReference;

public class ForecastOperation extends BasicSearchOperation implements SearchOperation<SearchOperationData> {

    @Override
    public void execute(SearchOperationData inData, final SearchOperationCompletion completion) {

        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();

        if (activeUser == null)
        {
            // This early return closes the Realm too, matching the getDefaultInstance call above.
            realm.close();
            inData.setError(GaltatiaError.forecastError());
            completion.completed(inData);
            return;
        }

        // The holder gives the anonymous callback a final reference to the incoming data, which it
        // fills in place.
        final AtomicReference<SearchOperationData> data = new AtomicReference<>();
        data.set(inData);

        ApiClient.getInstance().getForecast(inData.getLocation(), activeUser, new ApiClient.ForecastRequestCompletion() {
            @Override
            public void completed(Forecast forecast, GaltatiaError error) {
                if (isCancelled()) {
                    completion.completed(null);
                    return;
                }

                SearchOperationData outData = data.get();

                // A forecast wins over an error; an error from ApiClient is kept; with neither, a
                // generic forecast error is set so the chain still stops.
                if (forecast != null)
                    outData.setForecast(forecast);
                else if (error != null)
                    outData.setError(error);
                else
                    outData.setError(GaltatiaError.forecastError());

                completion.completed(outData);
            }
        });

        // getForecast reads the user's lines before it returns, so the instance can close now.
        realm.close();
    }

}
