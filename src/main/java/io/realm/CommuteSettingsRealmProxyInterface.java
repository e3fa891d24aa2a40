package io.realm;

import is.galtatia.galtatia.realm.Line;

/**
 * One get/set pair per persisted CommuteSettings field, implemented by CommuteSettings and by CommuteSettingsRealmProxy.
 */
public interface CommuteSettingsRealmProxyInterface {
    public int realmGet$type();
    public void realmSet$type(int value);
    public RealmList<Line> realmGet$subscribedLines();
    public void realmSet$subscribedLines(RealmList<Line> value);
}
