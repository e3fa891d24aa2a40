// Stand-in for Realm's Row: one table row, read and written by column index.
package io.realm.internal;

public class Row {
    final Table table;
    final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() { return table; }
    public long getIndex() { return index; }
    public boolean isAttached() { return table.isAttached(index); }

    public String getString(long column) { return (String) table.get(index, column); }
    public void setString(long column, String value) { table.set(index, column, value); }
    /**
     * No nullable check is made here, so a required column takes null; Realm throws
     * IllegalArgumentException for that.
     */
    public void setNull(long column) { table.set(index, column, null); }
    public boolean getBoolean(long column) { return (Boolean) table.get(index, column); }
    public void setBoolean(long column, boolean value) { table.set(index, column, value); }
    public long getLong(long column) { return (Long) table.get(index, column); }
    public void setLong(long column, long value) { table.set(index, column, value); }
    public boolean isNullLink(long column) { return table.get(index, column) == null; }
    public long getLink(long column) { return (Long) table.get(index, column); }
    public void setLink(long column, long target) { table.set(index, column, target); }
    public void nullifyLink(long column) { table.set(index, column, null); }
    public LinkView getLinkList(long column) { return new LinkView(table, index, column); }
}
