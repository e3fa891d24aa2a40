/*
 * Stand-in for the phone's PendingIntent records: as on a phone, FLAG_UPDATE_CURRENT replaces the
 * extras of an existing PendingIntent with the new intent's (Robolectric's own shadow merges them).
 */
package stubs.device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPendingIntent;

@Implements(PendingIntent.class)
public class DevicePendingIntent extends ShadowPendingIntent {

    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        PendingIntent pendingIntent = ShadowPendingIntent.getBroadcast(context, requestCode, intent, flags);
        if (pendingIntent != null && (flags & PendingIntent.FLAG_UPDATE_CURRENT) != 0) {
            ((ShadowPendingIntent) Shadow.extract(pendingIntent)).getSavedIntent().replaceExtras(intent);
        }
        return pendingIntent;
    }
}
