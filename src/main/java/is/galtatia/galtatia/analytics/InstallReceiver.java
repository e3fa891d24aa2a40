/*
 * Hands every broadcast it receives to Localytics' ReferralReceiver and then to Tune's
 * TuneTracker, passing the same context and intent to each.
 */
package is.galtatia.galtatia.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.localytics.android.ReferralReceiver;
import com.tune.TuneTracker;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh instance of each receiver is created for every broadcast and is not kept
        // afterwards.
        final ReferralReceiver localyticsReferralReceiver = new ReferralReceiver();
        localyticsReferralReceiver.onReceive(context, intent);
        final TuneTracker tuneReceiver = new TuneTracker();
        tuneReceiver.onReceive(context, intent);
    }
}
