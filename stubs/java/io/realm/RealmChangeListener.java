// Stand-in for Realm's RealmChangeListener: called on the registering thread after a commit.
package io.realm;

public interface RealmChangeListener {
    void onChange();
}
