// Stand-in for Tune's install referrer receiver: logs the broadcast's "referrer" extra.
package com.tune;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TuneTracker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Tune", "referrer " + intent.getStringExtra("referrer"));
    }
}
