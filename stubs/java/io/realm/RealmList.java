// Stand-in for Realm's RealmList: a plain list when unmanaged, a view of a row's link list when managed.
// indexOf/contains/remove(Object) come from AbstractList and call argument.equals(element).
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class RealmList<E extends RealmObject> extends AbstractList<E> {
    private final List<E> unmanaged;
    private final Class<E> clazz;
    private final LinkView view;
    private final Realm realm;

    public RealmList() {
        this(null, null, null);
    }

    RealmList(Class<E> clazz, LinkView view, Realm realm) {
        this.unmanaged = view == null ? new ArrayList<E>() : null;
        this.clazz = clazz;
        this.view = view;
        this.realm = realm;
    }

    @Override
    public int size() {
        if (view == null) return unmanaged.size();
        realm.checkIfValid();
        return (int) view.size();
    }

    @Override
    public E get(int location) {
        if (view == null) return unmanaged.get(location);
        realm.checkIfValid();
        return realm.get(clazz, view.getTargetRowIndex(location));
    }

    /** A managed list takes managed objects; an unmanaged one is copied into the Realm first. */
    @Override
    public void add(int location, E object) {
        if (view == null) {
            unmanaged.add(location, object);
        } else {
            realm.checkIfValid();
            E managed = object.row != null ? object : realm.copyToRealm(object);
            view.insert(location, managed.row.getIndex());
        }
    }

    /** Only unlinks; the object stays in the Realm. */
    @Override
    public E remove(int location) {
        E removed = get(location);
        if (view == null) unmanaged.remove(location); else view.remove(location);
        return removed;
    }

    public void move(int oldPos, int newPos) {
        if (view == null) unmanaged.add(newPos, unmanaged.remove(oldPos)); else view.move(oldPos, newPos);
    }

    public RealmQuery<E> where() {
        realm.checkIfValid();
        return new RealmQuery<>(realm, clazz, view.getTargetTable(), view);
    }

    /** Deletes every object in the list from the Realm. */
    public void deleteAllFromRealm() {
        realm.checkIfValid();
        for (long row : new LinkedHashSet<>(view.getTargetRowIndices())) {
            view.getTargetTable().remove(row);
        }
    }
}
