/*
 * Reverse-geocodes one platform Location into the app's realm Location on a background thread. The
 * possibly null result goes to a Completion on the UI thread.
 */
package is.galtatia.galtatia.location;

import android.location.Location;
import android.os.AsyncTask;

import is.galtatia.galtatia.utilities.ReverseGeocodeUtils;

public class ReverseGeocoderTask extends AsyncTask<Location, Void, is.galtatia.galtatia.realm.Location> {

    @Override
    protected is.galtatia.galtatia.realm.Location doInBackground(Location... params) {
        // Only the first argument is used, so execute must be given at least one Location.
        return ReverseGeocodeUtils.reverseGeocodeFromLocation(params[0]);
    }

    private Completion handler;

    public interface Completion {
        void complete(is.galtatia.galtatia.realm.Location location);
    }

    public ReverseGeocoderTask(Completion completionHandler) {
        this.handler = completionHandler;
    }
    
    @Override
    protected void onPostExecute(is.galtatia.galtatia.realm.Location location) {
        super.onPostExecute(location);

        // Without a handler the result is dropped.
        if (this.handler != null) {
            this.handler.complete(location);
        }
    }
}
