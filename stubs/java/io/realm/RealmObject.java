// Stand-in for Realm's RealmObject, the base of the models. A managed object (a generated proxy) carries its
// Realm and row; an unmanaged one has neither.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {
    protected transient Realm realm;
    protected transient Row row;

    /** False, without throwing, when unmanaged, deleted, or its Realm is closed. */
    public final boolean isValid() {
        return row != null && !realm.isClosed() && row.isAttached();
    }

    /** Deletes the object; links to it become null and lists drop it. */
    public final void removeFromRealm() {
        if (row == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.checkIfValid();
        row.getTable().remove(row.getIndex());
    }
}
