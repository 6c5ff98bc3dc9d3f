/*
 * Binds the Channel model, which has one nullable string column, to a row in the class_Channel
 * table. The accessors read and write through the ProxyState, whose Realm and row must be set
 * before use. Static helpers create and validate the table, copy Channel objects into a Realm, and
 * make plain detached copies. There is no id column, so copyOrUpdate never looks up an existing
 * row to update.
 */
package io.realm;

import com.Lornetor.realm.Channel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

public class ChannelRealmProxy extends Channel
    implements RealmObjectProxy, ChannelRealmProxyInterface {

    /**
     * Resolves the channel column index once per table and records it in the indices map for
     * lookup by field name.
     */
    static final class ChannelColumnInfo extends ColumnInfo {
        public final long channelIndex;

        ChannelColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            this.channelIndex = getValidColumnIndex(path, table, "Channel", "channel");
            indicesMap.put("channel", this.channelIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Must be a ChannelColumnInfo, because any other ColumnInfo type fails the cast in the
     * constructor.
     */
    private final ChannelColumnInfo columnInfo;
    private final ProxyState proxyState;

    /**
     * Binds only the column info. The Realm and row are set on proxyState before any accessor is
     * used.
     */
    ChannelRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ChannelColumnInfo) columnInfo;
        this.proxyState = new ProxyState<Channel>(Channel.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$channel() {
        // Checks the owning Realm before every row access.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.channelIndex);
    }

    @Override
    public void realmSet$channel(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, so a null value is stored as null instead of being rejected.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.channelIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.channelIndex, value);
        }
    }

    /**
     * Creates class_Channel with a single nullable string column when it is missing. An existing
     * table is returned unchanged, leaving differences for validateTable to report.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Channel")) {
            Table table = transaction.getTable("class_Channel");
            table.addColumn(RealmFieldType.STRING, "channel", true);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Channel");
    }

    /**
     * Requires exactly one column, named channel, of string type and nullable, and returns the
     * resolved column info. Any mismatch throws RealmMigrationNeededException.
     */
    public static ChannelColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Channel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Channel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Channel");
        // Exact count check, so an extra column fails as well as a missing one.
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Records name and type for the single column so the checks below go by name.
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the nullability check, which needs the resolved index.
        final ChannelColumnInfo columnInfo = new ChannelColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("channel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'channel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("channel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'channel' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.channelIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'channel' is required. Either set @Required to field 'channel' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_Channel";
    }

    /**
     * Refuses objects bound to another thread's Realm. It returns objects already in this Realm
     * file, or already copied during this operation, as they are, and copies everything else.
     * update is passed on, but no existing row is searched.
     */
    public static Channel copyOrUpdate(Realm realm, Channel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache is shared across one copy operation, so the same source object never produces
        // two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Channel) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row without a primary key, caches it before setting the field, then copies the
     * channel value.
     */
    public static Channel copy(Realm realm, Channel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Channel) cachedRealmObject;
        } else {
            Channel realmObject = realm.createObject(Channel.class);
            // Caching before the field write lets any repeat lookup of this source find the new
            // row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ChannelRealmProxyInterface) realmObject).realmSet$channel(((ChannelRealmProxyInterface) newObject).realmGet$channel());
            return realmObject;
        }
    }

    /**
     * Returns null for a null object or beyond maxDepth. Otherwise it keeps one plain Channel per
     * managed object in the cache, together with the shallowest depth at which that object was
     * reached.
     */
    public static Channel createDetachedCopy(Channel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Channel standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Channel) cachedObject.object;
            } else {
                standaloneObject = (Channel) cachedObject.object;
                // Reached now at a shallower depth than before, so the depth is lowered and the
                // field is copied again.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new Channel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((ChannelRealmProxyInterface) standaloneObject).realmSet$channel(((ChannelRealmProxyInterface) realmObject).realmGet$channel());
        return standaloneObject;
    }

    @Override
    public String toString() {
        // A removed or closed object prints a fixed text. Otherwise a null channel prints as
        // Channel = [{channel:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Channel = [");
        stringBuilder.append("{channel:");
        stringBuilder.append(realmGet$channel() != null ? realmGet$channel() : "null");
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
        // Hash uses the same path, table name and row index that equals compares, so equal proxies
        // hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index to 32 bits by XOR of the high and low words.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match only, so a plain Channel never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;
        ChannelRealmProxy aChannel = (ChannelRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aChannel.proxyState.getRealm$realm().getPath();
        // Null-aware comparison, where two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aChannel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aChannel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
