/*
 * Backs a managed PhotoRealm with a row in class_PhotoRealm, which holds a single nullable string
 * column, json. The accessors check the owning Realm and then read or write the row through the
 * index resolved in PhotoRealmColumnInfo. initTable and validateTable create or check the
 * one-column table. copyOrUpdate and copy make a managed row from an object, createDetachedCopy
 * makes a plain copy again, and equals and hashCode rest on the Realm path, the table name and the
 * row index.
 */
package io.realm;

import com.Lornetor.realm.PhotoRealm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

public class PhotoRealmRealmProxy extends PhotoRealm
    implements RealmObjectProxy, PhotoRealmRealmProxyInterface {

    /**
     * Resolves the json column's index once per table and registers it by name through
     * setIndicesMap.
     */
    static final class PhotoRealmColumnInfo extends ColumnInfo {
        public final long jsonIndex;

        PhotoRealmColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            this.jsonIndex = getValidColumnIndex(path, table, "PhotoRealm", "json");
            indicesMap.put("json", this.jsonIndex);
            setIndicesMap(indicesMap);
        }
    }

    private final PhotoRealmColumnInfo columnInfo;
    private final ProxyState proxyState;

    PhotoRealmRealmProxy(ColumnInfo columnInfo) {
        // The cast fails with ClassCastException if column info for another class is passed.
        this.columnInfo = (PhotoRealmColumnInfo) columnInfo;
        this.proxyState = new ProxyState<PhotoRealm>(PhotoRealm.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$json() {
        // Checks the owning Realm before touching the row, so a call on an unusable Realm fails
        // here.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.jsonIndex);
    }

    @Override
    public void realmSet$json(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null value is stored as a null cell, which only works because validateTable requires
        // the column to be nullable.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.jsonIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.jsonIndex, value);
        }
    }

    /**
     * Creates class_PhotoRealm with a nullable json column only when it is absent; an existing
     * table is returned unchanged, and validateTable is left to report any other layout.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PhotoRealm")) {
            Table table = transaction.getTable("class_PhotoRealm");
            table.addColumn(RealmFieldType.STRING, "json", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_PhotoRealm");
    }

    /**
     * Accepts only a table with exactly one column, named json, of string type and nullable; any
     * mismatch throws RealmMigrationNeededException carrying the file path.
     */
    public static PhotoRealmColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PhotoRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The PhotoRealm class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_PhotoRealm");
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final PhotoRealmColumnInfo columnInfo = new PhotoRealmColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("json")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'json' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("json") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'json' in existing Realm file.");
        }
        // This is the reverse of Mqtt's status check: the Java field is a String that may be null,
        // so a non-nullable column is refused.
        if (!table.isColumnNullable(columnInfo.jsonIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'json' is required. Either set @Required to field 'json' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_PhotoRealm";
    }

    /**
     * An object held by a Realm on another thread throws; one already in a Realm at the same path
     * is returned unchanged; otherwise a cached copy is reused or a new row is made.
     */
    public static PhotoRealm copyOrUpdate(Realm realm, PhotoRealm object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PhotoRealm) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * There are no link fields, so copy only creates the row, caches it under the source object
     * and copies json.
     */
    public static PhotoRealm copy(Realm realm, PhotoRealm newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PhotoRealm) cachedRealmObject;
        } else {
            PhotoRealm realmObject = realm.createObject(PhotoRealm.class);
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PhotoRealmRealmProxyInterface) realmObject).realmSet$json(((PhotoRealmRealmProxyInterface) newObject).realmGet$json());
            return realmObject;
        }
    }

    /**
     * With no links, depth only decides whether a copy is made: past maxDepth, or for null input,
     * the result is null. A cached copy is returned when it is reached again at the same or a
     * greater depth. Otherwise it is refilled and its minDepth lowered, and the refill sets the
     * same json value.
     */
    public static PhotoRealm createDetachedCopy(PhotoRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PhotoRealm standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PhotoRealm) cachedObject.object;
            } else {
                standaloneObject = (PhotoRealm) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new PhotoRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((PhotoRealmRealmProxyInterface) standaloneObject).realmSet$json(((PhotoRealmRealmProxyInterface) realmObject).realmGet$json());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // An invalid object gets a fixed string and its row is never read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PhotoRealm = [");
        stringBuilder.append("{json:");
        // A null json prints as the text null, giving PhotoRealm = [{json:null}].
        stringBuilder.append(realmGet$json() != null ? realmGet$json() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhotoRealmRealmProxy aPhotoRealm = (PhotoRealmRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPhotoRealm.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPhotoRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aPhotoRealm.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
