// Stand-in for Realm's RealmQuery: equality conditions on a model class's fields, run over its in-memory table.
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Long> columns = new ArrayList<Long>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, RealmFieldType.STRING, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, RealmFieldType.INTEGER, value == null ? null : value.longValue());
    }

    private RealmQuery<E> condition(String fieldName, RealmFieldType type, Object value) {
        long columnIndex = table.getColumnIndex(fieldName);
        if (columnIndex == Table.NO_MATCH) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        if (table.getColumnType(columnIndex) != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + type + ", expected " + table.getColumnType(columnIndex) + ".");
        }
        columns.add(columnIndex);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<E>(realm, clazz, table, columnArray(), values.toArray());
    }

    /**
     * The first matching object, or null when none matches.
     */
    public E findFirst() {
        realm.checkIfValid();
        List<Long> rows = table.findAllEqual(columnArray(), values.toArray());
        return rows.isEmpty() ? null : realm.get(clazz, rows.get(0));
    }

    private long[] columnArray() {
        long[] array = new long[columns.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = columns.get(i);
        }
        return array;
    }
}
