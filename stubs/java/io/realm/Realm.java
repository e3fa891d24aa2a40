// Stand-in for the Realm database. Instances are cached per thread and path and reference-counted; all
// instances of a path share one table store (RealmSchema), saved to its file at each commit. Change listeners
// run on the registering thread's Looper after commits; async transactions run between the caller's Looper messages.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Nothing here checks the calling thread, so an instance and its objects can be used or closed
 * from any thread; Realm itself throws IllegalStateException when an instance is touched or closed
 * off the thread that opened it.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    /** Runs async transactions one after another; a test can wait for them with submit(...).get(). */
    public static final ExecutorService asyncTaskExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RealmAsyncTask");
        thread.setDaemon(true);
        return thread;
    });
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = ThreadLocal.withInitial(HashMap::new);
    private static RealmConfiguration defaultConfiguration;

    final RealmSchema schema;
    private final Handler handler = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : null;
    private final List<RealmChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int references;

    private Realm(RealmSchema schema) {
        this.schema = schema;
        schema.realms.add(this);
    }

    /**
     * A null configuration is stored as given, so getDefaultInstance throws later; Realm rejects a
     * null here at once with IllegalArgumentException.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> instances = INSTANCES.get();
        Realm realm = instances.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm(RealmSchema.open(configuration, true));
            instances.put(configuration.getPath(), realm);
            if (Looper.myLooper() == null) {
                ImplicitTransaction.PINNED.set(realm.schema.group.stamp());
            }
        }
        realm.references++;
        return realm;
    }

    public String getPath() {
        return schema.config.getPath();
    }

    public boolean isClosed() {
        return references <= 0;
    }

    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    @Override
    public void close() {
        if (references > 0 && --references == 0) {
            INSTANCES.get().remove(getPath(), this);
            ImplicitTransaction.PINNED.remove();
            schema.realms.remove(this);
            schema.release();
        }
    }

    public void beginTransaction() {
        checkIfValid();
        schema.begin();
        // A writing thread reads the newest data, and after its commit it is pinned there.
        if (ImplicitTransaction.PINNED.get() != null) {
            ImplicitTransaction.PINNED.set(Long.MAX_VALUE);
        }
    }

    public void commitTransaction() {
        checkIfValid();
        schema.commit();
        if (ImplicitTransaction.PINNED.get() != null) {
            ImplicitTransaction.PINNED.set(schema.group.stamp());
        }
        for (Realm realm : schema.realms) {
            realm.postChange();
        }
    }

    private void postChange() {
        if (handler != null && !listeners.isEmpty()) {
            handler.post(() -> {
                if (!isClosed()) {
                    for (RealmChangeListener listener : listeners) listener.onChange();
                }
            });
        }
    }

    /**
     * On a thread without a Looper the listener is kept but never called, because handler is null;
     * Realm refuses such a registration with IllegalStateException.
     */
    public void addChangeListener(RealmChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        listeners.remove(listener);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            schema.cancel();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Both overloads return nothing to cancel the task with, where Realm returns a RealmAsyncTask.
     */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /**
     * execute runs later, between this thread's Looper messages (as Realm's refresh points, so no
     * reader here sees it half done), or on a background thread without a Looper; onSuccess is
     * posted to this thread's Looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        checkIfValid();
        final RealmConfiguration configuration = schema.config;
        final Handler caller = handler;
        Runnable run = () -> {
            Realm realm = getInstance(configuration);
            try {
                realm.executeTransaction(transaction);
            } finally {
                realm.close();
            }
            if (onSuccess != null) caller.post(onSuccess::onSuccess);
        };
        if (caller != null) caller.post(run); else asyncTaskExecutor.execute(run);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, getTable(clazz), null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        return get(clazz, getTable(clazz).addEmptyRow());
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        return get(clazz, getTable(clazz).addEmptyRowWithPrimaryKey(primaryKeyValue));
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update) {
        checkIfValid();
        return (E) RealmSchema.call(model(object), "copyOrUpdate", this, object, update, new HashMap<RealmObject, RealmObjectProxy>());
    }

    /** An unmanaged copy of a managed object and everything it links to. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        checkIfValid();
        return (E) RealmSchema.call(model(object), "createDetachedCopy", object, 0, Integer.MAX_VALUE,
                new HashMap<RealmObject, RealmObjectProxy.CacheData<RealmObject>>());
    }

    Table getTable(Class<?> clazz) {
        return schema.table(clazz);
    }

    /** A new proxy on the given row. */
    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        try {
            Constructor<?> constructor = RealmSchema.proxy(clazz.getSimpleName()).getDeclaredConstructor(ColumnInfo.class);
            constructor.setAccessible(true);
            E object = clazz.cast(constructor.newInstance(schema.getColumnInfo(clazz)));
            object.realm = this;
            object.row = getTable(clazz).getUncheckedRow(rowIndex);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm", e);
        }
    }

    private static Class<?> model(RealmObject object) {
        return object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
    }
}
