/*
 * Backs a RealmLong model with a database row that holds one non-null integer column. Instance
 * accessors read and write that column through the row kept in proxyState, at the index resolved
 * into RealmLongColumnInfo. Each accessor first checks that the owning Realm is still valid.
 * Static helpers create the table when it is absent, check an existing table's schema, build
 * managed objects from JSON or copy standalone ones in, append raw rows, and produce detached
 * copies. validateTable supplies the column info the constructor needs, so it must run before any
 * proxy reads a field.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.Lornetor.realm.RealmLong;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmLongRealmProxy extends RealmLong
    implements RealmObjectProxy, RealmLongRealmProxyInterface {

    /**
     * Holds the realmLong column index, looked up by field name in the table, so accessors do not
     * depend on column position.
     */
    static final class RealmLongColumnInfo extends ColumnInfo {
        public final long realmLongIndex;

        RealmLongColumnInfo(String path, Table table) {
            // Collects field-name-to-index pairs and hands them to the base class through
            // setIndicesMap once all indices are resolved.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            this.realmLongIndex = getValidColumnIndex(path, table, "RealmLong", "realmLong");
            indicesMap.put("realmLong", this.realmLongIndex);
            setIndicesMap(indicesMap);
        }
    }

    private final RealmLongColumnInfo columnInfo;
    private final ProxyState proxyState;

    /**
     * The column info passed in must be a RealmLongColumnInfo, or the cast throws
     * ClassCastException. The ProxyState ties this proxy to its Realm and row.
     */
    RealmLongRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmLongColumnInfo) columnInfo;
        this.proxyState = new ProxyState<RealmLong>(RealmLong.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$realmLong() {
        // Validity is checked before the row is touched, and the stored 64-bit integer is returned
        // unchanged.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.realmLongIndex);
    }

    @Override
    public void realmSet$realmLong(long value) {
        // Same validity check as the getter. The value goes straight into the integer column with
        // no conversion.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.realmLongIndex, value);
    }

    /**
     * Adds the single non-nullable INTEGER column only when the table is absent. An existing table
     * is returned as it is, so its columns are neither added nor corrected here.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmLong")) {
            Table table = transaction.getTable("class_RealmLong");
            table.addColumn(RealmFieldType.INTEGER, "realmLong", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_RealmLong");
    }

    /**
     * Throws RealmMigrationNeededException unless the table exists with exactly one column, named
     * realmLong, of type INTEGER and not nullable. On success it returns the column info the proxy
     * constructor requires.
     */
    public static RealmLongColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RealmLong")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmLong class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmLong");
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }
        // Maps column name to type for the one expected column, so the checks below look columns
        // up by name rather than position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks because the nullability test below needs the resolved
        // column index.
        final RealmLongColumnInfo columnInfo = new RealmLongColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("realmLong")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmLong' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("realmLong") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'realmLong' in existing Realm file.");
        }
        // A nullable column could hold values the primitive long field cannot represent, so it
        // counts as a schema mismatch.
        if (table.isColumnNullable(columnInfo.realmLongIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'realmLong' does support null values in the existing Realm file. Use corresponding boxed type for field 'realmLong' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_RealmLong";
    }

    @SuppressWarnings("cast")
    public static RealmLong createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new managed object is created whatever the update flag is. realmLong is set only when
        // the key is present, so an absent key leaves the column's default value, and an explicit
        // JSON null throws IllegalArgumentException.
        RealmLong obj = null;
        obj = realm.createObject(RealmLong.class);
        if (json.has("realmLong")) {
            if (json.isNull("realmLong")) {
                throw new IllegalArgumentException("Trying to set non-nullable field realmLong to null.");
            } else {
                ((RealmLongRealmProxyInterface) obj).realmSet$realmLong((long) json.getLong("realmLong"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static RealmLong createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RealmLong obj = realm.createObject(RealmLong.class);
        // Reads one JSON object field by field. Unknown names are skipped, so extra keys do not
        // fail the parse.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("realmLong")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, which leaves the reader
                    // positioned past the value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field realmLong to null.");
                } else {
                    ((RealmLongRealmProxyInterface) obj).realmSet$realmLong((long) reader.nextLong());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object itself when a Realm at the same path already manages it, and throws when
     * a Realm on another thread manages it. Otherwise it reuses a copy already in the cache or
     * makes a new one.
     */
    public static RealmLong copyOrUpdate(Realm realm, RealmLong object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The thread check runs first, so an object from another thread is rejected even when its
        // Realm path matches this one.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmLong) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a managed row and records it in the cache before copying the field, so a second
     * visit to the same source returns this copy instead of a duplicate.
     */
    public static RealmLong copy(Realm realm, RealmLong newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmLong) cachedRealmObject;
        } else {
            RealmLong realmObject = realm.createObject(RealmLong.class);
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((RealmLongRealmProxyInterface) realmObject).realmSet$realmLong(((RealmLongRealmProxyInterface) newObject).realmGet$realmLong());
            return realmObject;
        }
    }

    /**
     * Appends one empty row through the native table pointer and maps the object to that row index
     * in cache. It then writes realmLong directly without creating a proxy, and returns the row
     * index.
     */
    public static long insert(Realm realm, RealmLong object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmLong.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmLongColumnInfo columnInfo = (RealmLongColumnInfo) realm.schema.getColumnInfo(RealmLong.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.realmLongIndex, rowIndex, ((RealmLongRealmProxyInterface) object).realmGet$realmLong());
        return rowIndex;
    }

    /**
     * Runs the same steps as insert: each call appends a new row rather than looking up an
     * existing one.
     */
    public static long insertOrUpdate(Realm realm, RealmLong object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmLong.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmLongColumnInfo columnInfo = (RealmLongColumnInfo) realm.schema.getColumnInfo(RealmLong.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.realmLongIndex, rowIndex, ((RealmLongRealmProxyInterface) object).realmGet$realmLong());
        return rowIndex;
    }

    /**
     * Builds an unmanaged RealmLong with the same value, returning null past maxDepth or for null
     * input. The cache maps each source to its copy and to the smallest depth it was reached at. A
     * later visit at an equal or greater depth reuses the copy, while a shallower visit refills
     * that same copy and lowers minDepth. For example, a source seen first at depth 2 and then at
     * depth 1 has its copy updated on the second call, with minDepth set to 1.
     */
    public static RealmLong createDetachedCopy(RealmLong realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmLong standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmLong) cachedObject.object;
            } else {
                standaloneObject = (RealmLong) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new RealmLong();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((RealmLongRealmProxyInterface) standaloneObject).realmSet$realmLong(((RealmLongRealmProxyInterface) realmObject).realmGet$realmLong());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // Once the object is no longer valid, a fixed string is returned instead of reading the
        // row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as RealmLong = [{realmLong:42}].
        StringBuilder stringBuilder = new StringBuilder("RealmLong = [");
        stringBuilder.append("{realmLong:");
        stringBuilder.append(realmGet$realmLong());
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
        // The hash combines the same three values that equals compares, so equal proxies hash
        // equally. The row index is folded from 64 to 32 bits by XOR of its halves; index 5, for
        // example, contributes 5.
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
        // Two proxies are equal when they have the same class and point at the same row index, in
        // a same-named table, in a Realm at the same path; field values are not compared.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RealmLongRealmProxy aRealmLong = (RealmLongRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmLong.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmLong.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aRealmLong.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
