/*
 * Binds the Campaign model to a row of the class_Campaign table, where each accessor checks the
 * owning Realm and then reads or writes the id or name column through the shared ProxyState.
 * Static helpers create the table, check an existing table against the expected two-column schema,
 * and fill rows in several ways: from JSON, from another Campaign by copy or by update on the id
 * primary key, or by native inserts. Column positions come from CampaignColumnInfo, which
 * validateTable builds and the constructor needs. createDetachedCopy goes the other way and yields
 * a plain Campaign holding the same values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.Lornetor.model.Campaign;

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

public class CampaignRealmProxy extends Campaign
    implements RealmObjectProxy, CampaignRealmProxyInterface {

    /**
     * Resolves the id and name column indices once per table, so accessors use stored positions
     * instead of looking columns up by name, and records both name-to-index pairs in the indices
     * map.
     */
    static final class CampaignColumnInfo extends ColumnInfo {
        public final long idIndex;
        public final long nameIndex;

        CampaignColumnInfo(String path, Table table) {
            // Capacity 2 matches the two fields put into the map below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.idIndex = getValidColumnIndex(path, table, "Campaign", "id");
            indicesMap.put("id", this.idIndex);
            this.nameIndex = getValidColumnIndex(path, table, "Campaign", "name");
            indicesMap.put("name", this.nameIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Must be a CampaignColumnInfo, because the constructor casts to it and any other ColumnInfo
     * subtype throws ClassCastException there.
     */
    private final CampaignColumnInfo columnInfo;
    /**
     * Holds the Realm and row this proxy is bound to. Callers set both after construction, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do, and every accessor reads through them.
     */
    private final ProxyState proxyState;

    /**
     * Binds only the column info. The Realm and row must be set on proxyState before any getter or
     * setter runs.
     */
    CampaignRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (CampaignColumnInfo) columnInfo;
        this.proxyState = new ProxyState<Campaign>(Campaign.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        // Checks the owning Realm before the row is touched, so a Realm that is no longer usable
        // fails here instead of deep in the row access.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long. Values written through realmSet$id are ints widened to long,
        // so they come back unchanged after the narrowing cast.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // name is a nullable column, so a null argument is stored as a real null instead of being
        // rejected.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        }
    }

    /**
     * Creates the table only when it does not exist yet. An existing table is returned unchanged,
     * so any schema difference is left for validateTable to report.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Campaign")) {
            Table table = transaction.getTable("class_Campaign");
            // The false and true flags make id non-nullable and name nullable, which are the same
            // rules validateTable enforces.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "name", true);
            // Adds the search index and then the primary key on id. validateTable rejects a table
            // missing either of the two.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_Campaign");
    }

    /**
     * Checks an existing table against the expected schema, throwing RealmMigrationNeededException
     * at the first mismatch. On success it returns the column info that proxies of this class are
     * built with.
     */
    public static CampaignColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Campaign")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Campaign class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Campaign");
        // Requires an exact column count, so an extra column fails just as a missing one does;
        // adding a field to the model therefore needs a migration.
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type, so the checks below test fields by name whatever
        // order the columns are in.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks because the nullability tests below need the resolved
        // column indices.
        final CampaignColumnInfo columnInfo = new CampaignColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // id is an int primary key, so its column must not accept null.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        // Compares column indices, so the primary key must be exactly the id column and not some
        // other column.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        // name must stay nullable, matching the true flag that initTable passes when creating the
        // column.
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_Campaign";
    }

    /**
     * With update set, first tries to find the row whose id equals the JSON id and rebinds a new
     * proxy to it. Otherwise, or if no row matches, it creates a new object, passing the id as
     * primary key when one is present. For example, {"id":7,"name":"Spring"} with update true and
     * row 3 holding id 7 binds to row 3, then writes id and name there.
     */
    @SuppressWarnings("cast")
    public static Campaign createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Campaign obj = null;
        if (update) {
            Table table = realm.getTable(Campaign.class);
            long pkColumnIndex = table.getPrimaryKey();
            // -1 is the not-found result of findFirstLong. It stays -1 when id is absent, so that
            // case falls through to object creation.
            long rowIndex = -1L;
            // JSONObject.isNull is true both for a missing key and for an explicit null, so either
            // case skips the lookup.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                final CampaignRealmProxy objProxy = new CampaignRealmProxy(realm.schema.getColumnInfo(Campaign.class));
                ((RealmObjectProxy) objProxy).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) objProxy).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                obj = objProxy;
            }
        }
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (Campaign) realm.createObject(Campaign.class, null);
                } else {
                    obj = (Campaign) realm.createObject(Campaign.class, json.getInt("id"));
                }
            } else {
                obj = (Campaign) realm.createObject(Campaign.class);
            }
        }
        // Runs for found and newly created objects alike. An explicit null id is rejected because
        // the column cannot hold null.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((CampaignRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        // name is only written when the key is present, so leaving it out of an update keeps the
        // stored name.
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((CampaignRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((CampaignRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        return obj;
    }

    /**
     * Creates a new object before reading anything and never looks up an existing row by id. It
     * then assigns fields in whatever order the stream delivers them.
     */
    @SuppressWarnings("cast")
    public static Campaign createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Campaign obj = realm.createObject(Campaign.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null id token is consumed and then rejected, because the id column does not
                // accept null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((CampaignRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((CampaignRealmProxyInterface) obj).realmSet$name(null);
                } else {
                    ((CampaignRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else {
                // Skips unknown keys, so extra JSON properties do not stop the parse.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object itself if it already belongs to this Realm file, and the cached result if
     * this copy operation has already handled it. Otherwise it updates the row with the same id,
     * when update is set and such a row exists, or copies the object into a new row.
     */
    public static Campaign copyOrUpdate(Realm realm, Campaign object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Refuses objects bound to a Realm on a different thread before any other check.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // The same Realm path means the object is already managed here, so it is returned without
        // copying.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to managed results for one whole copy operation, so an
        // object reached twice ends up as a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Campaign) cachedRealmObject;
        } else {
            Campaign realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(Campaign.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = table.findFirstLong(pkColumnIndex, ((CampaignRealmProxyInterface) object).realmGet$id());
                if (rowIndex != -1L) {
                    realmObject = new CampaignRealmProxy(realm.schema.getColumnInfo(Campaign.class));
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // No row has that id, so this falls back to creating a new row even though an
                    // update was requested.
                    canUpdate = false;
                }
            }

            // Update only rewrites the existing row's fields, while copy creates a fresh row keyed
            // by the source id.
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates the row with the source id as primary key, records it in the cache, then copies id
     * and name across.
     */
    public static Campaign copy(Realm realm, Campaign newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Campaign) cachedRealmObject;
        } else {
            Campaign realmObject = realm.createObject(Campaign.class, ((CampaignRealmProxyInterface) newObject).realmGet$id());
            // Cached before the fields are set, so any lookup of the same source during the copy
            // finds this row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((CampaignRealmProxyInterface) realmObject).realmSet$id(((CampaignRealmProxyInterface) newObject).realmGet$id());
            ((CampaignRealmProxyInterface) realmObject).realmSet$name(((CampaignRealmProxyInterface) newObject).realmGet$name());
            return realmObject;
        }
    }

    /**
     * Writes straight to the table through native calls, without building a proxy, and returns the
     * new row index after recording it in the cache under the source object.
     */
    public static long insert(Realm realm, Campaign object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Campaign.class);
        long tableNativePtr = table.getNativeTablePointer();
        CampaignColumnInfo columnInfo = (CampaignColumnInfo) realm.schema.getColumnInfo(Campaign.class);
        long pkColumnIndex = table.getPrimaryKey();
        // Rejects a duplicate key rather than overwriting it. For example, inserting id 7 when a
        // row with id 7 already exists throws and adds no row.
        if (table.findFirstLong(pkColumnIndex, ((CampaignRealmProxyInterface) object).realmGet$id()) != -1L) {
            throw new IllegalArgumentException("Primary key value already exists: " + ((CampaignRealmProxyInterface) object).realmGet$id());
        }
        // Appends one empty row and takes its index for the writes below.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((CampaignRealmProxyInterface) object).realmGet$id());
        String realmGet$name = ((CampaignRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name);
        }
        return rowIndex;
    }

    /**
     * Reuses the row that already holds the same id, or appends a row and writes the key first. It
     * then writes id and name and returns the row index, recording it in the cache.
     */
    public static long insertOrUpdate(Realm realm, Campaign object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Campaign.class);
        long tableNativePtr = table.getNativeTablePointer();
        CampaignColumnInfo columnInfo = (CampaignColumnInfo) realm.schema.getColumnInfo(Campaign.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = table.findFirstLong(pkColumnIndex, ((CampaignRealmProxyInterface) object).realmGet$id());
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            Table.nativeSetLong(tableNativePtr, pkColumnIndex, rowIndex, ((CampaignRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((CampaignRealmProxyInterface) object).realmGet$id());
        String realmGet$name = ((CampaignRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name);
        } else {
            // Clears a name left over from an earlier write, so a null source name is stored as
            // null on an updated row.
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Returns null for a null object or once currentDepth exceeds maxDepth. The cache maps each
     * managed object to its plain copy and the smallest depth it was reached at, so an object met
     * more than once shares one copy. For example, a copy first made at depth 2 and met again at
     * depth 1 is reused, its minDepth drops to 1 and its fields are copied again.
     */
    public static Campaign createDetachedCopy(Campaign realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Campaign standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or a shallower one, so the copy is returned as it
                // is.
                return (Campaign) cachedObject.object;
            } else {
                standaloneObject = (Campaign) cachedObject.object;
                // Seen before only at a deeper level, so the shallower depth is recorded and the
                // fields below are rewritten.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new Campaign();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((CampaignRealmProxyInterface) standaloneObject).realmSet$id(((CampaignRealmProxyInterface) realmObject).realmGet$id());
        ((CampaignRealmProxyInterface) standaloneObject).realmSet$name(((CampaignRealmProxyInterface) realmObject).realmGet$name());
        return standaloneObject;
    }

    /**
     * Copies only name. id is the primary key used to find realmObject, so it already matches.
     */
    static Campaign update(Realm realm, Campaign realmObject, Campaign newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((CampaignRealmProxyInterface) realmObject).realmSet$name(((CampaignRealmProxyInterface) newObject).realmGet$name());
        return realmObject;
    }

    @Override
    public String toString() {
        // A removed or closed object gets a fixed text instead of going through getters that would
        // check the Realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For id 7 and name Spring this builds Campaign = [{id:7},{name:Spring}], and a null name
        // prints as null.
        StringBuilder stringBuilder = new StringBuilder("Campaign = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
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
        // Identity is the Realm path, the table name and the row index, the same three values
        // equals compares, so equal proxies get equal hashes.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits. For example, row index 5 has a zero high word
        // and adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a plain Campaign never equals a proxy even when the
        // values match.
        if (o == null || getClass() != o.getClass()) return false;
        CampaignRealmProxy aCampaign = (CampaignRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aCampaign.proxyState.getRealm$realm().getPath();
        // Null-aware comparison, where two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCampaign.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aCampaign.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
