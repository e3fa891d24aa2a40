// Stand-in for Realm's RealmSchema (the classes of a store, by name). Here it is also the shared handle of
// one open store: its tables, file, write lock, open instances, and the models' ColumnInfo. A model X maps to
// the table "class_X" and to the generated io.realm.XRealmProxy, found by name.
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmSchema {
    private static final Map<String, RealmSchema> OPEN = new HashMap<>();

    final ImplicitTransaction group;
    final RealmConfiguration config;
    final List<Realm> realms = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, ColumnInfo> columnInfos = new ConcurrentHashMap<>();
    private int references;
    private boolean checked;
    private byte[] snapshot;

    private RealmSchema(ImplicitTransaction group, RealmConfiguration config) {
        this.group = group;
        this.config = config;
    }

    public RealmObjectSchema create(String className) {
        // An existing table of that name is reused here; Realm throws IllegalArgumentException
        // when the class already exists.
        return new RealmObjectSchema(group.getTable("class_" + className));
    }

    public RealmObjectSchema get(String className) {
        return group.hasTable("class_" + className) ? create(className) : null;
    }

    /** Opens the store at the configuration's path, or shares the one already open. A typed open migrates and validates. */
    static RealmSchema open(RealmConfiguration config, boolean typed) {
        synchronized (OPEN) {
            // A store already open at this path is shared whatever the new configuration holds;
            // Realm throws IllegalArgumentException when a different configuration opens the same
            // file.
            RealmSchema schema = OPEN.get(config.getPath());
            if (schema == null) {
                File file = new File(config.getPath());
                try {
                    schema = new RealmSchema(file.exists() ? ImplicitTransaction.read(Files.readAllBytes(file.toPath()), file.getPath())
                            : new ImplicitTransaction(file.getPath(), config.schemaVersion), config);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (typed && !schema.checked) {
                schema.migrateAndValidate();
            }
            schema.references++;
            OPEN.put(config.getPath(), schema);
            return schema;
        }
    }

    private void migrateAndValidate() {
        long version = group.version;
        if (version > config.schemaVersion) {
            throw new IllegalArgumentException("Realm on disk is newer than the one specified: v" + version + " vs. v" + config.schemaVersion);
        }
        if (version < config.schemaVersion) {
            if (config.migration == null) {
                throw new RealmMigrationNeededException(config.getPath(), "Realm on disk need to migrate from v" + version + " to v" + config.schemaVersion);
            }
            begin();
            try {
                config.migration.migrate(new DynamicRealm(this), version, config.schemaVersion);
                group.version = config.schemaVersion;
            } catch (RuntimeException e) {
                cancel();
                throw e;
            }
            commit();
        }
        for (String table : group.getTableNames()) {
            try {
                getColumnInfo(proxy(table.substring("class_".length())).getSuperclass());
            } catch (ClassNotFoundException e) {
                // a table no model uses
            }
        }
        checked = true;
    }

    void release() {
        synchronized (OPEN) {
            if (group.lock.isHeldByCurrentThread()) {
                cancel();
            }
            if (--references == 0) {
                OPEN.remove(config.getPath());
            }
        }
    }

    void begin() {
        if (group.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        group.lock.lock();
        snapshot = group.toBytes();
    }

    void commit() {
        if (!group.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        try {
            File file = new File(group.getPath());
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), group.toBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            snapshot = null;
            group.lock.unlock();
        }
    }

    void cancel() {
        group.restore(snapshot);
        columnInfos.clear();
        snapshot = null;
        group.lock.unlock();
    }

    /** The model's ColumnInfo from its proxy's validateTable, after initTable if the table is new. */
    ColumnInfo getColumnInfo(Class<?> model) {
        ColumnInfo info = columnInfos.get(model);
        if (info == null) {
            group.lock.lock();
            try {
                // A model whose table is missing gets one made here, at first use; Realm instead
                // reports that a migration is needed when an existing file lacks a model's table.
                if (!group.hasTable("class_" + model.getSimpleName())) {
                    call(model, "initTable", group);
                }
                info = (ColumnInfo) call(model, "validateTable", group);
                columnInfos.put(model, info);
            } finally {
                group.lock.unlock();
            }
        }
        return info;
    }

    Table table(Class<?> model) {
        getColumnInfo(model);
        return group.getTable("class_" + model.getSimpleName());
    }

    static Class<?> proxy(String modelName) throws ClassNotFoundException {
        return Class.forName("io.realm." + modelName + "RealmProxy");
    }

    /** Runs a static method of the model's proxy. */
    static Object call(Class<?> model, String method, Object... args) {
        try {
            for (Method m : proxy(model.getSimpleName()).getMethods()) {
                if (m.getName().equals(method)) return m.invoke(null, args);
            }
            throw new NoSuchMethodException(method);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(model.getSimpleName() + " is not part of the schema for this Realm", e);
        }
    }
}
