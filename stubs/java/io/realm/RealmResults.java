// Stand-in for Realm's RealmResults: live; the query runs again on access after any change, and a sort set on
// it stays applied. clear() deletes the objects.
package io.realm;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private Comparator<Object[]> order;
    private List<Long> rows;
    private long version;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<Long> rows() {
        long now = query.table.getStoreVersion();
        // The query runs again as soon as the store's stamp moves, including after another
        // thread's commit; Realm shows such changes only once this thread's Realm advances.
        if (rows == null || now != version) {
            version = now;
            rows = query.find(order);
        }
        return rows;
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public E get(int location) {
        return query.make(rows().get(location));
    }

    /** Deletes the matched objects from the Realm. */
    @Override
    public void clear() {
        for (long row : new LinkedHashSet<>(rows())) {
            query.table.remove(row);
        }
    }

    public void sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        sort(new String[] {fieldName1, fieldName2}, new Sort[] {sortOrder1, sortOrder2});
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void sort(String[] fieldNames, Sort[] sortOrders) {
        order = null;
        for (int i = 0; i < fieldNames.length; i++) {
            final int column = (int) query.table.getFieldIndex(fieldNames[i]);
            final int sign = sortOrders[i] == Sort.ASCENDING ? 1 : -1;
            Comparator<Object[]> byField = (a, b) -> a[column] == null ? (b[column] == null ? 0 : -sign)
                    : b[column] == null ? sign : sign * ((Comparable) a[column]).compareTo(b[column]);
            order = order == null ? byField : order.thenComparing(byField);
        }
        rows = null;
    }

    public void addChangeListener(RealmChangeListener listener) {
        query.realm.addChangeListener(listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        query.realm.removeChangeListener(listener);
    }
}
