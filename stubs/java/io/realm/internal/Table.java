// Stand-in for Realm's native Table: typed columns, rows (a row's index is its slot; a deleted row leaves an
// empty slot), links and link lists by row index, and an optional primary key.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Table implements Serializable {
    private static final long serialVersionUID = 1L;

    static class Column implements Serializable {
        private static final long serialVersionUID = 1L;
        final String name, target;
        final RealmFieldType type;
        final boolean nullable;
        boolean indexed;

        Column(String name, RealmFieldType type, boolean nullable, String target) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
            this.target = target;
        }

        Object empty() {
            if (type == RealmFieldType.LIST) return new ArrayList<Long>();
            if (nullable || type == RealmFieldType.OBJECT) return null;
            return type == RealmFieldType.STRING ? "" : type == RealmFieldType.BOOLEAN ? (Object) false : (Object) 0L;
        }
    }

    final ImplicitTransaction group;
    private final String name;
    ArrayList<Column> columns = new ArrayList<>();
    /** Deleted rows by index, each with the stamp it was deleted at, for threads pinned before that. */
    private transient Map<Long, Object[]> removed;
    ArrayList<Object[]> rows = new ArrayList<>();
    long primaryKey = -2;

    Table(ImplicitTransaction group, String name) {
        this.group = group;
        this.name = name;
    }

    public String getName() { return name; }
    /** Changes so far to the whole store; moves on with every write. */
    public long getStoreVersion() { return group.stamp; }
    public long getColumnCount() { return columns.size(); }
    public String getColumnName(long column) { return columns.get((int) column).name; }
    public RealmFieldType getColumnType(long column) { return columns.get((int) column).type; }
    public boolean isColumnNullable(long column) { return columns.get((int) column).nullable; }
    public Table getLinkTarget(long column) { return group.getTable(columns.get((int) column).target); }
    /**
     * Only the table names are compared here; Realm compares the column layouts of the two tables.
     */
    public boolean hasSameSchema(Table other) { return name.equals(other.name); }
    public long getPrimaryKey() { return primaryKey; }
    public void addSearchIndex(long column) { columns.get((int) column).indexed = true; }
    public boolean hasSearchIndex(long column) { return columns.get((int) column).indexed; }
    public UncheckedRow getUncheckedRow(long index) { return new UncheckedRow(this, index); }
    public long findFirstLong(long column, long value) { return findFirst(column, value); }
    public long findFirstString(long column, String value) { return findFirst(column, value); }

    public long getColumnIndex(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(columnName)) return i;
        }
        return -1;
    }

    /** Like getColumnIndex, but a missing field is an error. */
    public long getFieldIndex(String field) {
        long index = getColumnIndex(field);
        if (index < 0) throw new IllegalArgumentException("Field '" + field + "' does not exist in " + name);
        return index;
    }

    public long addColumn(RealmFieldType type, String columnName, boolean nullable) {
        return addColumn(new Column(columnName, type, nullable, null));
    }

    public long addColumnLink(RealmFieldType type, String columnName, Table target) {
        return addColumn(new Column(columnName, type, true, target.name));
    }

    private long addColumn(Column column) {
        synchronized (group) {
            group.checkWrite();
            columns.add(column);
            for (int i = 0; i < rows.size(); i++) {
                Object[] row = rows.get(i);
                if (row != null) {
                    row = java.util.Arrays.copyOf(row, columns.size());
                    row[columns.size() - 1] = column.empty();
                    rows.set(i, row);
                }
            }
            group.stamp++;
            return columns.size() - 1;
        }
    }

    public void setPrimaryKey(String columnName) {
        // An unknown name leaves -1, which later acts as no key, and neither the column's type nor
        // duplicates among stored values are checked; Realm throws IllegalArgumentException in
        // those cases.
        primaryKey = columnName.isEmpty() ? -2 : getColumnIndex(columnName);
    }

    /** A new row of empty values; a primary key gets "" or 0, which must not be taken yet. */
    public long addEmptyRow() {
        return addEmptyRowWithPrimaryKey(primaryKey < 0 ? null
                : getColumnType(primaryKey) == RealmFieldType.STRING ? "" : (Object) 0L);
    }

    public long addEmptyRowWithPrimaryKey(Object key) {
        synchronized (group) {
            group.checkWrite();
            Object[] row = new Object[columns.size()];
            for (int i = 0; i < row.length; i++) row[i] = columns.get(i).empty();
            if (primaryKey >= 0) {
                key = key instanceof Number ? (Object) ((Number) key).longValue() : key;
                checkUnique(primaryKey, key, -1);
                row[(int) primaryKey] = key;
            }
            rows.add(row);
            group.stamp++;
            return rows.size() - 1;
        }
    }

    /** Deletes a row; links to it become null and link lists drop it. */
    public void remove(long index) {
        // The slot is only emptied, so other rows keep their indices; Realm's native table moves
        // rows on deletion, so an index held from before can then point at another row.
        synchronized (group) {
            group.checkWrite();
            if (removed == null) removed = new HashMap<>();
            removed.put(index, new Object[]{group.stamp, live(index)});
            rows.set((int) index, null);
            for (Table table : group.tables.values()) {
                for (int c = 0; c < table.columns.size(); c++) {
                    Column column = table.columns.get(c);
                    if (!name.equals(column.target)) continue;
                    for (Object[] row : table.rows) {
                        if (row == null) continue;
                        if (column.type == RealmFieldType.LIST) {
                            ((List<?>) row[c]).removeIf(target -> (Long) target == index);
                        } else if (Objects.equals(row[c], index)) {
                            row[c] = null;
                        }
                    }
                }
            }
            group.stamp++;
        }
    }

    public boolean isAttached(long index) {
        synchronized (group) {
            return index < rows.size() && rows.get((int) index) != null && group.tables.get(name) == this;
        }
    }

    public Object get(long index, long column) {
        // A read waits here while another thread holds the write lock and then sees that write's
        // outcome; in Realm a reader never waits on a writer.
        return group.read(() -> {
            synchronized (group) {
                return readable(index)[(int) column];
            }
        });
    }

    void set(long index, long column, Object value) {
        synchronized (group) {
            group.checkWrite();
            Object[] row = live(index);
            if (column == primaryKey) checkUnique(column, value, index);
            row[(int) column] = value;
            group.stamp++;
        }
    }

    /** Rows that pass the test, from the whole table or from a link list, in order or sorted. */
    public List<Long> find(LinkView view, Predicate<Object[]> test, Comparator<Object[]> order) {
        return group.read(() -> findNow(view, test, order));
    }

    private List<Long> findNow(LinkView view, Predicate<Object[]> test, Comparator<Object[]> order) {
        synchronized (group) {
            List<Long> found = new ArrayList<>();
            List<Long> source = view != null ? view.list() : null;
            int size = source != null ? source.size() : rows.size();
            for (int i = 0; i < size; i++) {
                long index = source != null ? source.get(i) : i;
                Object[] row = rows.get((int) index);
                if (row != null && test.test(row)) found.add(index);
            }
            if (order != null) found.sort((a, b) -> order.compare(rows.get((int) (long) a), rows.get((int) (long) b)));
            return found;
        }
    }

    private long findFirst(long column, Object value) {
        synchronized (group) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) != null && Objects.equals(rows.get(i)[(int) column], value)) return i;
            }
            return -1;
        }
    }

    private void checkUnique(long column, Object value, long index) {
        long other = findFirst(column, value);
        if (other != -1 && other != index) {
            throw new IllegalArgumentException("Primary key constraint broken. Value already exists: " + value);
        }
    }

    private Object[] readable(long index) {
        Long pinned = ImplicitTransaction.PINNED.get();
        Object[] gone = removed == null || index < rows.size() && rows.get((int) index) != null ? null : removed.get(index);
        return pinned != null && gone != null && (Long) gone[0] >= pinned ? (Object[]) gone[1] : live(index);
    }

    private Object[] live(long index) {
        Object[] row = index < rows.size() ? rows.get((int) index) : null;
        if (row == null) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        return row;
    }
}
