/*
 * Finds the device's current location as the first step of a search chain, ignoring its input
 * object. It sets up a LocationObserver with a context, starts monitoring and asks for one fix.
 * The callback tears the observer down, then hands the completion a fresh SearchOperationData
 * holding the location or a location-unknown error.
 */
package is.galtatia.galtatia.operations;

import android.content.Context;

import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.location.LocationObserver;
import is.galtatia.galtatia.location.LocationObserverResult;
import is.galtatia.galtatia.utilities.GaltatiaError;

public class CurrentLocationOperation extends BasicSearchOperation implements SearchOperation<Object> {

    private Context context;

    public CurrentLocationOperation(Context context)
    {
        super();

        this.context = context;
    }

    @Override
    public void execute(Object inData, final SearchOperationCompletion completion)  {
        final SearchOperationData data = new SearchOperationData();

        final LocationObserver observer = new LocationObserver();

        Context context = this.context;
        // A null context given to the constructor falls back to the application context, so setUp
        // always receives a context.
        if (context == null)
            context = GaltatiaApplication.getAppContext();

        observer.setUp(context);
        observer.startMonitoring();

        observer.requestCurrentLocation(new LocationObserver.LocationRequestCompletion() {
            @Override
            public void completed(LocationObserverResult result) {
                // The observer is torn down before the result is inspected, so monitoring stops
                // whether or not a location was found.
                observer.tearDown();

                if (result.getLocation() != null)
                    data.setLocation(result.getLocation());
                else
                    data.setError(GaltatiaError.locationUnknown());

                completion.completed(data);
            }
        });
    }

}
