// Stand-in for Realm's UncheckedRow: a Row handed out by Table.getUncheckedRow.
package io.realm.internal;

public class UncheckedRow extends Row {
    UncheckedRow(Table table, long index) {
        super(table, index);
    }
}
