// Stand-in for Localytics' install referral receiver: logs the broadcast's "referrer" extra and
// keeps it in Localytics.referrers.
package com.localytics.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferralReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        Log.d("Localytics", "referrer " + referrer);
        Localytics.referrers.add(referrer);
    }
}
