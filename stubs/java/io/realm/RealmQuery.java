// Stand-in for Realm's RealmQuery: conditions are ANDed, or() starts an alternative; it runs over a table or
// over a managed list's rows, in their order.
package io.realm;

import io.realm.internal.LinkView;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    final Realm realm;
    final Table table;
    private final Class<E> clazz;
    private final LinkView view;
    private final List<List<Predicate<Object[]>>> alternatives = new ArrayList<>();

    /** A null clazz makes a dynamic query, which yields DynamicRealmObjects. */
    RealmQuery(Realm realm, Class<E> clazz, Table table, LinkView view) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
        this.view = view;
        or();
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> Objects.equals(v, value == null ? null : value.longValue()));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return where(fieldName, v -> v != null && (Long) v < value);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return where(fieldName, v -> v != null && (Long) v <= value);
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        // The field's type is not checked against the condition, so a mismatched equalTo matches
        // nothing and a mismatched lessThan fails with ClassCastException only when rows are read;
        // Realm throws IllegalArgumentException when the condition is added.
        int column = (int) table.getFieldIndex(fieldName);
        alternatives.get(alternatives.size() - 1).add(row -> test.test(row[column]));
        return this;
    }

    public E findFirst() {
        List<Long> rows = find(null);
        return rows.isEmpty() ? null : make(rows.get(0));
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        RealmResults<E> results = new RealmResults<>(this);
        results.sort(new String[] {fieldName}, new Sort[] {sortOrder});
        return results;
    }

    List<Long> find(Comparator<Object[]> order) {
        if (realm != null) realm.checkIfValid();
        return table.find(view, row -> alternatives.stream().anyMatch(all -> all.stream().allMatch(test -> test.test(row))), order);
    }

    @SuppressWarnings("unchecked")
    E make(long rowIndex) {
        return clazz == null ? (E) new DynamicRealmObject(table, rowIndex) : (E) realm.get((Class<RealmObject>) clazz, rowIndex);
    }
}
