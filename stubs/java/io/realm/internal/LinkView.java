// Stand-in for Realm's LinkView: the ordered target rows one row holds in a list column.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Holds target row indices as a Java list in the row's cell; each edit needs the write lock and
 * bumps the change stamp.
 */
public class LinkView {
    final Table table;
    final long row, column;

    LinkView(Table table, long row, long column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    @SuppressWarnings("unchecked")
    List<Long> list() { return (List<Long>) table.get(row, column); }

    public Table getTargetTable() { return table.getLinkTarget(column); }
    public long size() { return list().size(); }
    public long getTargetRowIndex(long pos) { return list().get((int) pos); }
    public List<Long> getTargetRowIndices() { return new ArrayList<>(list()); }
    public void insert(long pos, long target) { edit(l -> l.add((int) pos, target)); }
    public void add(long target) { edit(l -> l.add(target)); }
    public void remove(long pos) { edit(l -> l.remove((int) pos)); }
    public void move(long from, long to) { edit(l -> l.add((int) to, l.remove((int) from))); }
    public void clear() { edit(List::clear); }

    private void edit(Consumer<List<Long>> change) {
        synchronized (table.group) {
            table.group.checkWrite();
            change.accept(list());
            table.group.stamp++;
        }
    }
}
