/*
 * Maps a ServiceQueue model onto a database row with two nullable string columns, parsedIntent and
 * serviceType, and one non-null integer column, notificationId. Instance accessors check that the
 * Realm is still valid, then read or write the row held in proxyState at indices resolved into
 * ServiceQueueColumnInfo. Static helpers create the table if it is absent, verify an existing
 * table's columns, copy standalone objects into a Realm, and build detached copies. validateTable
 * must produce the column info before a proxy is constructed.
 */
package io.realm;

import com.Lornetor.realm.ServiceQueue;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

public class ServiceQueueRealmProxy extends ServiceQueue
    implements RealmObjectProxy, ServiceQueueRealmProxyInterface {

    /**
     * Keeps the three column indices, each looked up by name, so field access works whatever order
     * the columns have in the table.
     */
    static final class ServiceQueueColumnInfo extends ColumnInfo {
        public final long parsedIntentIndex;
        public final long notificationIdIndex;
        public final long serviceTypeIndex;

        ServiceQueueColumnInfo(String path, Table table) {
            // The initial capacity of 3 matches the three fields registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.parsedIntentIndex = getValidColumnIndex(path, table, "ServiceQueue", "parsedIntent");
            indicesMap.put("parsedIntent", this.parsedIntentIndex);
            this.notificationIdIndex = getValidColumnIndex(path, table, "ServiceQueue", "notificationId");
            indicesMap.put("notificationId", this.notificationIdIndex);
            this.serviceTypeIndex = getValidColumnIndex(path, table, "ServiceQueue", "serviceType");
            indicesMap.put("serviceType", this.serviceTypeIndex);
            setIndicesMap(indicesMap);
        }
    }

    private final ServiceQueueColumnInfo columnInfo;
    private final ProxyState proxyState;

    /**
     * Throws ClassCastException unless it is given a ServiceQueueColumnInfo. The ProxyState links
     * this proxy to its Realm and row.
     */
    ServiceQueueRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ServiceQueueColumnInfo) columnInfo;
        this.proxyState = new ProxyState<ServiceQueue>(ServiceQueue.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$parsedIntent() {
        // Can return null, because the column is created nullable.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.parsedIntentIndex);
    }

    @Override
    public void realmSet$parsedIntent(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null is written with setNull, so setString only ever receives non-null values.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.parsedIntentIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.parsedIntentIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$notificationId() {
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a 64-bit integer, and the cast keeps only its low 32 bits. A stored
        // 4294967297 (2^32 + 1), for example, reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.notificationIdIndex);
    }

    @Override
    public void realmSet$notificationId(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // Widening to long is lossless, so any int comes back unchanged through the getter.
        proxyState.getRow$realm().setLong(columnInfo.notificationIdIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$serviceType() {
        proxyState.getRealm$realm().checkIfValid();
        // Returns null when the nullable column holds null.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.serviceTypeIndex);
    }

    @Override
    public void realmSet$serviceType(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null and non-null values take separate row calls, as in the parsedIntent setter.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.serviceTypeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.serviceTypeIndex, value);
        }
    }

    /**
     * Creates the table with two nullable STRING columns and one non-null INTEGER column when it
     * is absent. An existing table is returned unchanged, even if its columns differ.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ServiceQueue")) {
            Table table = transaction.getTable("class_ServiceQueue");
            table.addColumn(RealmFieldType.STRING, "parsedIntent", true);
            table.addColumn(RealmFieldType.INTEGER, "notificationId", false);
            table.addColumn(RealmFieldType.STRING, "serviceType", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ServiceQueue");
    }

    /**
     * Throws RealmMigrationNeededException unless the table has exactly three columns whose names,
     * types and nullability match the model. The string columns must be nullable and
     * notificationId must not be. Checks run in field order, so the first mismatch decides the
     * message.
     */
    public static ServiceQueueColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_ServiceQueue")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ServiceQueue class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ServiceQueue");
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads the three columns' names and types into a map; the count check above guarantees
        // there are no others.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final ServiceQueueColumnInfo columnInfo = new ServiceQueueColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("parsedIntent")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'parsedIntent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("parsedIntent") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'parsedIntent' in existing Realm file.");
        }
        // For the string fields, nullability is required rather than forbidden, because those
        // fields accept null.
        if (!table.isColumnNullable(columnInfo.parsedIntentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'parsedIntent' is required. Either set @Required to field 'parsedIntent' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("notificationId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'notificationId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("notificationId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'notificationId' in existing Realm file.");
        }
        // The int field cannot hold null, so a nullable column is a mismatch.
        if (table.isColumnNullable(columnInfo.notificationIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'notificationId' does support null values in the existing Realm file. Use corresponding boxed type for field 'notificationId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("serviceType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'serviceType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("serviceType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'serviceType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.serviceTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'serviceType' is required. Either set @Required to field 'serviceType' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_ServiceQueue";
    }

    /**
     * Returns the same object when a Realm at the same path already manages it, and rejects one
     * managed on another thread. Otherwise it reuses a cached copy or calls copy.
     */
    public static ServiceQueue copyOrUpdate(Realm realm, ServiceQueue object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ServiceQueue) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Registers the new managed object in the cache before copying the three fields, so repeated
     * sources map to a single copy. Null strings are copied across as nulls.
     */
    public static ServiceQueue copy(Realm realm, ServiceQueue newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ServiceQueue) cachedRealmObject;
        } else {
            ServiceQueue realmObject = realm.createObject(ServiceQueue.class);
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ServiceQueueRealmProxyInterface) realmObject).realmSet$parsedIntent(((ServiceQueueRealmProxyInterface) newObject).realmGet$parsedIntent());
            ((ServiceQueueRealmProxyInterface) realmObject).realmSet$notificationId(((ServiceQueueRealmProxyInterface) newObject).realmGet$notificationId());
            ((ServiceQueueRealmProxyInterface) realmObject).realmSet$serviceType(((ServiceQueueRealmProxyInterface) newObject).realmGet$serviceType());
            return realmObject;
        }
    }

    /**
     * Produces an unmanaged ServiceQueue with the same three values, or null past maxDepth or for
     * null input. It uses the same rule of reusing the copy or lowering minDepth, based on the
     * depth at which the source was first cached.
     */
    public static ServiceQueue createDetachedCopy(ServiceQueue realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ServiceQueue standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ServiceQueue) cachedObject.object;
            } else {
                standaloneObject = (ServiceQueue) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new ServiceQueue();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((ServiceQueueRealmProxyInterface) standaloneObject).realmSet$parsedIntent(((ServiceQueueRealmProxyInterface) realmObject).realmGet$parsedIntent());
        ((ServiceQueueRealmProxyInterface) standaloneObject).realmSet$notificationId(((ServiceQueueRealmProxyInterface) realmObject).realmGet$notificationId());
        ((ServiceQueueRealmProxyInterface) standaloneObject).realmSet$serviceType(((ServiceQueueRealmProxyInterface) realmObject).realmGet$serviceType());
        return standaloneObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Null strings print as the word null, giving output such as ServiceQueue =
        // [{parsedIntent:null},{notificationId:7},{serviceType:x}].
        StringBuilder stringBuilder = new StringBuilder("ServiceQueue = [");
        stringBuilder.append("{parsedIntent:");
        stringBuilder.append(realmGet$parsedIntent() != null ? realmGet$parsedIntent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{notificationId:");
        stringBuilder.append(realmGet$notificationId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serviceType:");
        stringBuilder.append(realmGet$serviceType() != null ? realmGet$serviceType() : "null");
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
        // Starts from 17 and mixes in the path, the table name and the folded row index with a
        // multiplier of 31, with each null string contributing 0. These are exactly the values
        // equals compares.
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
        // Identity is the row's position (Realm path, table name, row index), not the field
        // contents, so two proxies for the same row are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ServiceQueueRealmProxy aServiceQueue = (ServiceQueueRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aServiceQueue.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aServiceQueue.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aServiceQueue.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
