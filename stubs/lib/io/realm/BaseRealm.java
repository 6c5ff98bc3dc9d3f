// Stand-in for Realm's BaseRealm: an open Realm over the in-memory store, with the members the app's proxies call.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Store;
import io.realm.internal.Table;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRealm implements Closeable {
    /** Instances opened on each thread, by path: opening the same path again on that thread shares one. */
    static final ThreadLocal<Map<String, BaseRealm>> OPEN = new ThreadLocal<Map<String, BaseRealm>>() {
        @Override
        protected Map<String, BaseRealm> initialValue() {
            return new HashMap<String, BaseRealm>();
        }
    };

    /** The id of the thread that opened this instance. */
    final long threadId;
    /** The tables and column indices of the model classes. */
    final RealmSchema schema;
    final RealmConfiguration configuration;
    final Store store;
    int referenceCount = 1;
    private boolean closed;
    private boolean inTransaction;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.threadId = Thread.currentThread().getId();
        this.store = Store.open(configuration.getPath(), configuration.getSchemaVersion(), configuration.shouldDeleteRealmIfMigrationNeeded());
        this.schema = new RealmSchema(store, configuration.getMediator());
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public String getPath() {
        return configuration.getPath();
    }

    public boolean isClosed() {
        return closed;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        store.beginWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed: the Realm is not in a write transaction.");
        }
        inTransaction = false;
        store.endWrite();
    }

    /**
     * Each getInstance on a thread needs its own close; the last one closes the instance.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (--referenceCount > 0) {
            return;
        }
        if (inTransaction) {
            inTransaction = false;
            store.endWrite();
        }
        closed = true;
        Map<String, BaseRealm> open = OPEN.get();
        if (open.get(getPath()) == this) {
            open.remove(getPath());
        }
    }

    /**
     * The table of a model class.
     */
    public Table getTable(Class<? extends RealmModel> clazz) {
        return schema.getTable(clazz);
    }

    /**
     * The managed object of a model class at a row of its table.
     */
    public <E extends RealmModel> E get(Class<E> clazz, long rowIndex) {
        checkIfValid();
        Table table = getTable(clazz);
        ColumnInfo columnInfo = schema.getColumnInfo(clazz);
        E object = configuration.getMediator().newInstance(clazz, columnInfo);
        ProxyState proxyState = ((RealmObjectProxy) object).realmGet$proxyState();
        proxyState.setRealm$realm(this);
        proxyState.setRow$realm(table.getUncheckedRow(rowIndex));
        return object;
    }
}
