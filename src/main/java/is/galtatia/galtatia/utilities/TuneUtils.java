/*
 * Starts Tune session tracking for an activity, setting its referral sources before measuring the
 * session.
 */
package is.galtatia.galtatia.utilities;

import android.support.v7.app.AppCompatActivity;

import com.tune.Tune;

public class TuneUtils {

    public static void startTracking(AppCompatActivity activity) {
        Tune.getInstance().setReferralSources(activity);
        Tune.getInstance().measureSession();
    }
}
