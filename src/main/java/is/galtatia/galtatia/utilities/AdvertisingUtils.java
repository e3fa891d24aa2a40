package is.galtatia.galtatia.utilities;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import is.galtatia.galtatia.application.GaltatiaApplication;

public class AdvertisingUtils {

    public interface CompletionHandler {
        void finishWithIdentifier(String advertisingIdentifer);
    }

    /**
     * Reads the advertising id off the main thread and calls the handler back on the main thread.
     */
    public static void getAdvertisingIdentifier(final CompletionHandler handler) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return AdvertisingIdClient.getAdvertisingIdInfo(GaltatiaApplication.getAppContext()).getId();
            }

            @Override
            protected void onPostExecute(String advertisingIdentifier) {
                handler.finishWithIdentifier(advertisingIdentifier);
            }
        }.execute();
    }
}
