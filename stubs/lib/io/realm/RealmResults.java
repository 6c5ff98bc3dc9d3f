// Stand-in for Realm's RealmResults: the live result of a query; it runs again whenever the store has changed.
package io.realm;

import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Table table;
    private final long[] columns;
    private final Object[] values;
    private List<Long> rows;
    private long version = -1;

    RealmResults(BaseRealm realm, Class<E> clazz, Table table, long[] columns, Object[] values) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = table;
        this.columns = columns;
        this.values = values;
    }

    private List<Long> rows() {
        realm.checkIfValid();
        long current = realm.store.getVersion();
        if (rows == null || version != current) {
            rows = table.findAllEqual(columns, values);
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return realm.get(clazz, rows().get(location));
    }

    @Override
    public int size() {
        return rows().size();
    }
}
