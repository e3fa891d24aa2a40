package is.galtatia.galtatia.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import is.galtatia.galtatia.application.GaltatiaApplication;

public class LocationUtils {

    /**
     * Returns whether the user has granted access to coarse location.
     *
     * @param context
     * @return boolean representing whether permission was granted
     */
    public static boolean isLocationAccessAllowed(Context context) {
        // A null context falls back to the application context, so callers without an activity can
        // still check.
        if (context == null) {
            context = GaltatiaApplication.getAppContext();
        }

        // Only the coarse location permission is checked; a grant of fine location alone is not
        // considered here.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
