// Stand-in for Realm's DynamicRealm: the store's tables by class name, without models; used by migrations.
// DynamicRealm.getInstance opens a store as it is, with no migration or validation; a new store gets the
// configuration's schema version.
package io.realm;

import io.realm.internal.Table;

import java.io.Closeable;

public class DynamicRealm implements Closeable {
    private final RealmSchema schema;
    private boolean open;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        DynamicRealm realm = new DynamicRealm(RealmSchema.open(configuration, false));
        realm.open = true;
        return realm;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(null, null, schema.group.getTable("class_" + className), null);
    }

    public DynamicRealmObject createObject(String className) {
        Table table = schema.group.getTable("class_" + className);
        return new DynamicRealmObject(table, table.addEmptyRow());
    }

    public void beginTransaction() {
        schema.begin();
    }

    public void commitTransaction() {
        schema.commit();
    }

    @Override
    public void close() {
        if (open) {
            open = false;
            schema.release();
        }
    }
}
