/*
 * Checks the analytics layer that forwards app events to Localytics and Tune. The first test
 * stores a user's campaign in Realm, tags an event through Poncholytics, and reads the last entry
 * of the parallel taggedEvents and taggedAttributes lists on Localytics. The second test sends an
 * install-referrer broadcast to this app's package and expects the referrer in
 * Localytics.referrers and as the last Tune log line.
 */
package is.galtatia.galtatia.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.localytics.android.Localytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import io.realm.Realm;

import is.galtatia.galtatia.realm.User;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void taggedEventCarriesAttributesCampaignAndSource() {
        // The campaign is committed and the Realm closed before tagging, so tagEvent has to find
        // it in storage.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(User.class).setCampaign("spring");
        realm.commitTransaction();
        realm.close();

        Map<String, String> values = new HashMap<>();
        values.put("screen", "forecast");
        Poncholytics.tagEvent("Viewed Screen", values);

        Map<String, String> sent;
        // Both lists are read at the same index under one lock, so the name and its attributes
        // come from the same tagged event.
        synchronized (Localytics.taggedEvents) {
            int last = Localytics.taggedEvents.size() - 1;
            assertEquals("Viewed Screen", Localytics.taggedEvents.get(last));
            sent = Localytics.taggedAttributes.get(last);
        }
        assertEquals("forecast", sent.get("screen"));
        assertEquals("spring", sent.get("campaign"));
        // The attributes sent hold the caller's own key plus the added campaign and source.
        assertEquals("android", sent.get("source"));
    }

    @Test
    public void installReferrerReachesLocalyticsAndTune() {
        Context context = RuntimeEnvironment.getApplication();
        // The nano time makes the referrer unique, so contains() below can match only this
        // broadcast.
        String referrer = "utm_source=test" + System.nanoTime();
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName()).putExtra("referrer", referrer));
        // Idling the main looper runs the broadcast receivers before the assertions read their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Localytics.referrers.contains(referrer));
        assertEquals("referrer " + referrer, ShadowLog.getLogsForTag("Tune").get(ShadowLog.getLogsForTag("Tune").size() - 1).msg);
    }
}
