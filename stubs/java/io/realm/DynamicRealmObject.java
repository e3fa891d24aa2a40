// Stand-in for Realm's DynamicRealmObject: one row, written by field name.
package io.realm;

import io.realm.internal.Row;
import io.realm.internal.Table;

public class DynamicRealmObject {
    private final Row row;

    DynamicRealmObject(Table table, long rowIndex) {
        row = table.getUncheckedRow(rowIndex);
    }

    /** Takes a String, Boolean, integer Number, DynamicRealmObject (a link) or null. */
    public void set(String fieldName, Object value) {
        long column = row.getTable().getFieldIndex(fieldName);
        if (value == null) {
            row.setNull(column);
        } else if (value instanceof DynamicRealmObject) {
            row.setLink(column, ((DynamicRealmObject) value).row.getIndex());
        } else if (value instanceof Boolean) {
            row.setBoolean(column, (Boolean) value);
        } else if (value instanceof Number) {
            row.setLong(column, ((Number) value).longValue());
        } else {
            row.setString(column, (String) value);
        }
    }
}
