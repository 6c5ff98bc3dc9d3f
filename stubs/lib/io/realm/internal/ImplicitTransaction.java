// Stand-in for Realm's ImplicitTransaction: the view of a store's tables the generated proxies build their schema through.
package io.realm.internal;

public class ImplicitTransaction {
    private final Store store;

    public ImplicitTransaction(Store store) {
        this.store = store;
    }

    public boolean hasTable(String name) {
        return store.hasTable(name);
    }

    /**
     * Creates the table when it does not exist yet.
     */
    public Table getTable(String name) {
        return store.getTable(name);
    }

    public String getPath() {
        return store.getPath();
    }
}
