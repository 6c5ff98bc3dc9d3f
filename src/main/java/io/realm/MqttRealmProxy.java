/*
 * Backs a managed Mqtt object with a row in the class_Mqtt table. Each accessor first checks the
 * owning Realm, then reads or writes the row through column indices held in MqttColumnInfo. The
 * static methods handle schema work: initTable creates the table, creating Channel's table first
 * if it is absent, and validateTable checks an existing table and returns the column indices that
 * the constructor needs. copyOrUpdate and copy turn an object into a managed row, recursing into
 * channels through ChannelRealmProxy, and createDetachedCopy goes the other way to a plain Mqtt
 * down to a given depth. Identity in equals and hashCode is the Realm path, the table name and the
 * row index.
 */
package io.realm;

import com.Lornetor.realm.Mqtt;
import com.Lornetor.realm.Channel;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

public class MqttRealmProxy extends Mqtt
    implements RealmObjectProxy, MqttRealmProxyInterface {

    /**
     * Resolves each field's column index once per table, so accessors index the row with plain
     * longs, and hands the same name-to-index pairs to the base class through setIndicesMap.
     */
    static final class MqttColumnInfo extends ColumnInfo {
        public final long statusIndex;
        public final long channelsIndex;

        MqttColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.statusIndex = getValidColumnIndex(path, table, "Mqtt", "status");
            indicesMap.put("status", this.statusIndex);
            this.channelsIndex = getValidColumnIndex(path, table, "Mqtt", "channels");
            indicesMap.put("channels", this.channelsIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column indices shared by proxies of this table; the cast in the constructor makes a
     * ColumnInfo of another class fail at construction with ClassCastException.
     */
    private final MqttColumnInfo columnInfo;
    /**
     * Holds the Realm and the row this proxy is bound to; every accessor reaches both through it.
     */
    private final ProxyState proxyState;

    MqttRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (MqttColumnInfo) columnInfo;
        this.proxyState = new ProxyState<Mqtt>(Mqtt.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$status() {
        // Checks the owning Realm before any row access, so a call on an unusable Realm fails here
        // and never reads the row.
        proxyState.getRealm$realm().checkIfValid();
        // validateTable rejects a nullable status column, so the row always holds a real boolean
        // for the primitive return.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.statusIndex);
    }

    @Override
    public void realmSet$status(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.statusIndex, value);
    }

    /**
     * Lazily built view over the channels link list; once created, it is returned by every later
     * realmGet$channels call on this proxy, so callers share one RealmList.
     */
    private RealmList<Channel> channelsRealmList;

    @Override
    public RealmList<Channel> realmGet$channels() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (channelsRealmList != null) {
            return channelsRealmList;
        } else {
            // The RealmList wraps the row's LinkView, so adding to the returned list writes links
            // into this row.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.channelsIndex);
            channelsRealmList = new RealmList<Channel>(Channel.class, linkView, proxyState.getRealm$realm());
            return channelsRealmList;
        }
    }

    @Override
    public void realmSet$channels(RealmList<Channel> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.channelsIndex);
        // Existing links are cleared before anything else, so a set replaces the whole list; a
        // null value therefore leaves the list empty rather than keeping the old links.
        links.clear();
        if (value == null) {
            return;
        }
        // Only each element's row index is stored, so every element must be a valid managed
        // object. A bad element throws partway through, and the links added before it remain.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The check compares Realm instances by reference, so an object from a different Realm
            // instance is rejected even if it opened the same file.
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Links by row index in the target table; a duplicate element adds a second link to
            // the same Channel row.
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Creates class_Mqtt only when it is absent and returns the table in either case. The Channel
     * table is created before the link column is added, because addColumnLink needs its target
     * table.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Mqtt")) {
            Table table = transaction.getTable("class_Mqtt");
            table.addColumn(RealmFieldType.BOOLEAN, "status", false);
            if (!transaction.hasTable("class_Channel")) {
                ChannelRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "channels", transaction.getTable("class_Channel"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Mqtt");
    }

    /**
     * Checks that an existing class_Mqtt matches this class: exactly two columns, a non-nullable
     * boolean status, and a channels link list whose target has the same schema as class_Channel.
     * Any mismatch throws RealmMigrationNeededException with the file path; on success the
     * resolved indices are returned for proxies.
     */
    public static MqttColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Mqtt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Mqtt class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Mqtt");
        // The count is checked before the names, so an extra column fails here even when both
        // expected fields are present.
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type, so the checks below find fields by name rather than
        // by position.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final MqttColumnInfo columnInfo = new MqttColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'status' in existing Realm file.");
        }
        // The Java field is a primitive boolean and cannot hold null, so a nullable column is
        // refused.
        if (table.isColumnNullable(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'status' does support null values in the existing Realm file. Use corresponding boxed type for field 'status' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("channels")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'channels'");
        }
        if (columnTypes.get("channels") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Channel' for field 'channels'");
        }
        if (!transaction.hasTable("class_Channel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Channel' for field 'channels'");
        }
        Table table_channels = transaction.getTable("class_Channel");
        // Compares the table that the channels column actually links to against class_Channel,
        // which catches a link to a different class.
        if (!table.getLinkTarget(columnInfo.channelsIndex).hasSameSchema(table_channels)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'channels': '" + table.getLinkTarget(columnInfo.channelsIndex).getName() + "' expected - was '" + table_channels.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_Mqtt";
    }

    /**
     * Returns a managed Mqtt for object in realm. An object held by a Realm on another thread
     * throws. One already managed by a Realm at the same path is returned unchanged. Otherwise the
     * cache, keyed by source object, is checked before copying.
     */
    public static Mqtt copyOrUpdate(Realm realm, Mqtt object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // By this point the thread check has passed, so a matching path means the object already
        // lives in this Realm's file and needs no copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Mqtt) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and copies status and then each channel into it. The source is cached
     * before channels are copied, so any lookup of this source during the channel copy finds the
     * new row instead of creating another.
     */
    public static Mqtt copy(Realm realm, Mqtt newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Mqtt) cachedRealmObject;
        } else {
            Mqtt realmObject = realm.createObject(Mqtt.class);
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((MqttRealmProxyInterface) realmObject).realmSet$status(((MqttRealmProxyInterface) newObject).realmGet$status());

            RealmList<Channel> channelsList = ((MqttRealmProxyInterface) newObject).realmGet$channels();
            // A null list on the source leaves the new row's channels empty.
            if (channelsList != null) {
                RealmList<Channel> channelsRealmList = ((MqttRealmProxyInterface) realmObject).realmGet$channels();
                for (int i = 0; i < channelsList.size(); i++) {
                    Channel channelsItem = channelsList.get(i);
                    // Channels already copied in this call tree are reused from the cache; the
                    // others go through ChannelRealmProxy.copyOrUpdate with the same update flag
                    // and cache.
                    Channel cachechannels = (Channel) cache.get(channelsItem);
                    if (cachechannels != null) {
                        channelsRealmList.add(cachechannels);
                    } else {
                        channelsRealmList.add(ChannelRealmProxy.copyOrUpdate(realm, channelsItem, update, cache));
                    }
                }
            }

            return realmObject;
        }
    }

    /**
     * Builds an unmanaged Mqtt with realmObject's values, following channels until maxDepth, and
     * returns null for null input or when currentDepth is past maxDepth. The cache maps each
     * managed object to its copy and the shallowest depth it was filled at, so shared references
     * end up as one copy.
     */
    public static Mqtt createDetachedCopy(Mqtt realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Mqtt standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Mqtt) cachedObject.object;
            } else {
                // Example with maxDepth 2: an object first reached at depth 2 got null channels;
                // reaching it again at depth 1 is below its minDepth of 2, so the same copy is
                // refilled, now with channels.
                standaloneObject = (Mqtt) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new Mqtt();
            // The copy is cached before its fields are filled, so a reference back to this object
            // during the channel walk reuses it.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((MqttRealmProxyInterface) standaloneObject).realmSet$status(((MqttRealmProxyInterface) realmObject).realmGet$status());

        // Deep copy of channels
        if (currentDepth == maxDepth) {
            ((MqttRealmProxyInterface) standaloneObject).realmSet$channels(null);
        } else {
            // Reached only when currentDepth is below maxDepth (at maxDepth channels are set to
            // null), so each item is copied at nextDepth, which is at most maxDepth.
            RealmList<Channel> managedchannelsList = ((MqttRealmProxyInterface) realmObject).realmGet$channels();
            RealmList<Channel> standalonechannelsList = new RealmList<Channel>();
            ((MqttRealmProxyInterface) standaloneObject).realmSet$channels(standalonechannelsList);
            int nextDepth = currentDepth + 1;
            int size = managedchannelsList.size();
            for (int i = 0; i < size; i++) {
                // The same cache is passed down so Channel copies are also shared and
                // depth-tracked.
                Channel item = ChannelRealmProxy.createDetachedCopy(managedchannelsList.get(i), nextDepth, maxDepth, cache);
                standalonechannelsList.add(item);
            }
        }

        return standaloneObject;
    }

    @Override
    public String toString() {
        // An invalid object gets a fixed string and its row is never read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Mqtt = [");
        stringBuilder.append("{status:");
        stringBuilder.append(realmGet$status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{channels:");
        // Channels appear only as a count; a full result looks like Mqtt =
        // [{status:true},{channels:RealmList<Channel>[3]}].
        stringBuilder.append("RealmList<Channel>[").append(realmGet$channels().size()).append("]");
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
        MqttRealmProxy aMqtt = (MqttRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aMqtt.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMqtt.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aMqtt.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
