/*
 * Holds commute preferences: an integer type, which Gson maps from the JSON key "type", and a list
 * of subscribed Line records. As in the other Realm models, the getters and setters route through
 * realmGet$/realmSet$, so a managed proxy can intercept them.
 */
package is.galtatia.galtatia.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.CommuteSettingsRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class CommuteSettings extends RealmObject implements CommuteSettingsRealmProxyInterface {

    @SerializedName("type")
    private int type;

    /**
     * One value for type; no other type values are defined here.
     */
    public static final int PUBLIC_TRANSPORATION = 3;

    private RealmList<Line> subscribedLines;

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public RealmList<Line> getSubscribedLines() {
        return realmGet$subscribedLines();
    }

    public void setSubscribedLines(RealmList<Line> subscribedLines) {
        realmSet$subscribedLines(subscribedLines);
    }

    @Override
    public RealmList realmGet$subscribedLines() {
        return subscribedLines;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$subscribedLines(RealmList subscribedLines) {
        this.subscribedLines = subscribedLines;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
