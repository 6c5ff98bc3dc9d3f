// Stand-in for Realm's RealmSchema: each model class's table and column indices in one Realm (the proxies call it as realm.schema).
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Store;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

public final class RealmSchema {
    private final Store store;
    private final RealmProxyMediator mediator;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos;
    private final Map<Class<? extends RealmModel>, Table> tables = new HashMap<Class<? extends RealmModel>, Table>();

    RealmSchema(Store store, RealmProxyMediator mediator) {
        this.store = store;
        this.mediator = mediator;
        this.columnInfos = store.schema(mediator);
    }

    /**
     * The column indices of a model class.
     */
    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo columnInfo = columnInfos.get(modelClass(clazz));
        if (columnInfo == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
        return columnInfo;
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        Class<? extends RealmModel> modelClass = modelClass(clazz);
        Table table = tables.get(modelClass);
        if (table == null) {
            getColumnInfo(modelClass);
            table = store.getTable(mediator.getTableName(modelClass));
            tables.put(modelClass, table);
        }
        return table;
    }

    /**
     * A generated proxy class stands for the model class it extends.
     */
    @SuppressWarnings("unchecked")
    static Class<? extends RealmModel> modelClass(Class<? extends RealmModel> clazz) {
        if (RealmObjectProxy.class.isAssignableFrom(clazz) && RealmModel.class.isAssignableFrom(clazz.getSuperclass())) {
            return (Class<? extends RealmModel>) clazz.getSuperclass();
        }
        return clazz;
    }
}
