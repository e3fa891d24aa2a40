/*
 * Wraps Localytics for the app: it pushes the user's identity fields and tags events. Every
 * tagEvent overload ends in the private four-argument one. That method adds a "source" entry (by
 * default "android") and a "campaign" entry, taken from the first User in the default Realm or
 * left empty when there is none, to the event's values map.
 */
package is.galtatia.galtatia.analytics;

import com.localytics.android.Localytics;

import io.realm.Realm;

import is.galtatia.galtatia.realm.User;

import java.util.HashMap;
import java.util.Map;

public class Poncholytics {

    private static final String SOURCE_KEY = "source";
    private static final String CAMPAIGN_KEY = "campaign";

    /**
     * Only non-null fields are sent, so any field that is null keeps whatever value Localytics
     * already holds.
     */
    public static void updateTrackingForUser(User user) {
        if (user != null) {
            if (user.getIdentifier() != null) {
                Localytics.setCustomerId(user.getIdentifier());
            }
            if (user.getFirstName() != null) {
                Localytics.setCustomerFirstName(user.getFirstName());
            }
            if (user.getLastName() != null) {
                Localytics.setCustomerLastName(user.getLastName());
            }
            if (user.getEmail() != null) {
                Localytics.setCustomerEmail(user.getEmail());
            }
        }
    }

    public static void tagEvent(String event) {
        tagEvent(event, "android");
    }

    public static void tagEvent(String event, String source) {
        tagEvent(event, source, null);
    }

    public static void tagEvent(String event, Map values) {
        tagEvent(event, "android", values);
    }

    /**
     * The Realm is closed before the event is sent; only the campaign string is carried past that
     * point.
     */
    public static void tagEvent(String event, String source, Map values) {
        String campaign = "";
        Realm realm = Realm.getDefaultInstance();
        User activeUser = realm.where(User.class).findFirst();
        if (activeUser != null && activeUser.getCampaign() != null) {
            campaign = activeUser.getCampaign();
        }
        realm.close();
        tagEvent(event, source, campaign, values);
    }

    private static void tagEvent(String event, String source, String campaign, Map values) {
        // A null map is replaced by a new one. A caller's map is modified in place, and any
        // existing "campaign" or "source" keys are overwritten.
        if (values == null) {
            values = new HashMap();
        }
        values.put(CAMPAIGN_KEY, campaign);
        values.put(SOURCE_KEY, source);
        Localytics.tagEvent(event, values);
    }

}
