// Stand-in for Tune attribution: logs its start, the referral source and each measured session.
package com.tune;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Only logs: init ignores the context, and nothing measured is sent anywhere.
 */
public class Tune {

    private static final String TAG = "Tune";
    private static final Tune INSTANCE = new Tune();

    public static Tune init(Context context, String advertiserId, String conversionKey) {
        Log.d(TAG, "init " + advertiserId + " " + conversionKey);
        return INSTANCE;
    }

    public static Tune getInstance() {
        return INSTANCE;
    }

    public void setReferralSources(Activity activity) {
        Log.d(TAG, "setReferralSources " + activity.getCallingPackage() + " " + activity.getIntent().getData());
    }

    public void measureSession() {
        Log.d(TAG, "measureSession");
    }
}
