// Stand-in for Realm's ImplicitTransaction (a group of tables): here the whole store with its schema version,
// written to and read from one file with Java serialization.
package io.realm.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ImplicitTransaction implements Serializable {
    private static final long serialVersionUID = 1L;
    final LinkedHashMap<String, Table> tables = new LinkedHashMap<>();
    public long version;
    private transient String path;
    /** Held by the thread in a write transaction. */
    public transient ReentrantLock lock = new ReentrantLock();
    /** Runs a read; on another thread than a write transaction's, after it ends, so no read sees it half done. */
    public <T> T read(java.util.function.Supplier<T> read) {
        lock.lock();
        try {
            return read.get();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The change stamp a thread without a Looper read at when it opened its Realm: Realm does not refresh such a
     * thread, so rows deleted since stay readable to it (Table keeps them).
     */
    public static final ThreadLocal<Long> PINNED = new ThreadLocal<>();

    /** Bumped by every change, so live results know when to run again. */
    transient volatile long stamp;

    public ImplicitTransaction(String path, long version) {
        this.path = path;
        this.version = version;
    }

    public static ImplicitTransaction read(byte[] data, String path) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            ImplicitTransaction group = (ImplicitTransaction) in.readObject();
            group.path = path;
            group.lock = new ReentrantLock();
            return group;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    public synchronized byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Puts back the tables as they were in a snapshot from toBytes. */
    public synchronized void restore(byte[] snapshot) {
        ImplicitTransaction old = read(snapshot, path);
        tables.keySet().retainAll(old.tables.keySet());
        for (Table table : tables.values()) {
            Table before = old.tables.get(table.getName());
            table.columns = before.columns;
            table.rows = before.rows;
            table.primaryKey = before.primaryKey;
        }
        stamp++;
    }

    public long stamp() { return stamp; }
    public synchronized List<String> getTableNames() { return new ArrayList<>(tables.keySet()); }
    public String getPath() { return path; }
    public synchronized boolean hasTable(String name) { return tables.containsKey(name); }

    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            checkWrite();
            tables.put(name, table = new Table(this, name));
        }
        return table;
    }

    void checkWrite() {
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
