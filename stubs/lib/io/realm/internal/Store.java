// Stand-in for Realm's storage: the in-memory tables of one Realm path, shared by every instance opened on it.
package io.realm.internal;

import io.realm.RealmModel;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class Store {
    private static final Map<String, Store> STORES = new HashMap<String, Store>();

    private final String path;
    private final long schemaVersion;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile long version;
    private Map<Class<? extends RealmModel>, ColumnInfo> columnInfos;

    private Store(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    /**
     * The store of a path lives as long as the process, like a file. Opening it with another
     * schema version drops it when deleteIfMigrationNeeded, and refuses otherwise.
     */
    public static Store open(String path, long schemaVersion, boolean deleteIfMigrationNeeded) {
        synchronized (STORES) {
            Store store = STORES.get(path);
            if (store != null && store.schemaVersion != schemaVersion) {
                if (!deleteIfMigrationNeeded) {
                    throw new RealmMigrationNeededException(path, "Realm on disk need to migrate from v" + store.schemaVersion + " to v" + schemaVersion);
                }
                store = null;
            }
            if (store == null) {
                store = new Store(path, schemaVersion);
                STORES.put(path, store);
            }
            return store;
        }
    }

    public String getPath() {
        return path;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    /**
     * Creates the tables of every model class once, then checks them; the column indices found
     * are shared by every Realm instance on this path.
     */
    public synchronized Map<Class<? extends RealmModel>, ColumnInfo> schema(RealmProxyMediator mediator) {
        if (columnInfos == null) {
            ImplicitTransaction transaction = new ImplicitTransaction(this);
            for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
                mediator.createTable(clazz, transaction);
            }
            Map<Class<? extends RealmModel>, ColumnInfo> infos = new HashMap<Class<? extends RealmModel>, ColumnInfo>();
            for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) {
                infos.put(clazz, mediator.validateTable(clazz, transaction));
            }
            columnInfos = infos;
        }
        return columnInfos;
    }

    /**
     * One writer at a time: a second thread waits here until the first commits.
     */
    public void beginWrite() {
        writeLock.lock();
    }

    public void endWrite() {
        if (writeLock.isHeldByCurrentThread()) {
            version++;
            writeLock.unlock();
        }
    }

    void checkWritable() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void changed() {
        version++;
    }

    /**
     * Goes up with every change, so a query result knows when to look again.
     */
    public long getVersion() {
        return version;
    }

    /**
     * Rows removed from a table leave every link list that held them, and every link that
     * pointed at them becomes null.
     */
    synchronized void unlink(Table target, List<Table.RowData> removed) {
        for (Table table : new ArrayList<Table>(tables.values())) {
            table.dropLinksTo(target, removed);
        }
    }
}
