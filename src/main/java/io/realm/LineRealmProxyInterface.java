/*
 * Every accessor here takes or returns a String, so casting to this type lets one code path copy
 * all eight Line fields whichever implementation holds them.
 */
package io.realm;

/**
 * One get/set pair per persisted Line field, implemented by Line and by LineRealmProxy.
 */
public interface LineRealmProxyInterface {
    public String realmGet$lineLabel();
    public void realmSet$lineLabel(String value);
    public String realmGet$lineKey();
    public void realmSet$lineKey(String value);
    public String realmGet$color();
    public void realmSet$color(String value);
    public String realmGet$systemLabel();
    public void realmSet$systemLabel(String value);
    public String realmGet$carrierLabel();
    public void realmSet$carrierLabel(String value);
    public String realmGet$carrier();
    public void realmSet$carrier(String value);
    public String realmGet$system();
    public void realmSet$system(String value);
    public String realmGet$sectionTitle();
    public void realmSet$sectionTitle(String value);
}
