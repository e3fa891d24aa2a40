// Stand-in for UserVoice feedback: logs and keeps the config it is given (UserVoice.config) and
// counts contact-screen launches (contactUsLaunches) instead of opening that screen.
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.util.Log;

public class UserVoice {

    private static final String TAG = "UserVoice";

    public static volatile Config config;
    public static volatile int contactUsLaunches;

    public static void init(Config config, Context context) {
        Log.d(TAG, "init " + config.site + " " + config.userId + " " + config.userName + " " + config.userEmail);
        UserVoice.config = config;
    }

    public static void launchContactUs(Context context) {
        Log.d(TAG, "launchContactUs");
        contactUsLaunches++;
    }
}
