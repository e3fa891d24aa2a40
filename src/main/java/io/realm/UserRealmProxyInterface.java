/*
 * Declares twelve getter/setter pairs over the stored fields of a user: plain strings and numbers,
 * single Settings and Location objects, and a list of Location entries. Each realmGet$ method has
 * a realmSet$ partner of the same type, so a caller reads and writes any field through one typed
 * pair of calls.
 */
package io.realm;

import is.galtatia.galtatia.realm.Location;
import is.galtatia.galtatia.realm.Settings;

/**
 * One get/set pair per persisted User field, implemented by User and by UserRealmProxy.
 */
public interface UserRealmProxyInterface {
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public long realmGet$createdAt();
    public void realmSet$createdAt(long value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$referralLink();
    public void realmSet$referralLink(String value);
    public String realmGet$referralCode();
    public void realmSet$referralCode(String value);
    /**
     * referralCount is a primitive int, so unlike the string fields it cannot hold null.
     */
    public int realmGet$referralCount();
    public void realmSet$referralCount(int value);
    public String realmGet$campaign();
    public void realmSet$campaign(String value);
    public Settings realmGet$settings();
    public void realmSet$settings(Settings value);
    public Location realmGet$location();
    public void realmSet$location(Location value);
    public RealmList<Location> realmGet$searchHistory();
    public void realmSet$searchHistory(RealmList<Location> value);
}
