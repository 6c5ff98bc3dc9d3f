/*
 * Maps the StickerAccess model onto a Realm table row with two columns: stickerSetName, a nullable
 * string that is also the indexed primary key, and usable, a non-nullable boolean. Static helpers
 * create or check the table schema, build managed objects from JSON, copy or update standalone
 * objects into a Realm, write rows straight through native table calls, and make detached copies.
 * Instance accessors read and write the bound row through proxyState, whose realm and row are set
 * after construction by the helpers that create proxies. Column indices come from
 * StickerAccessColumnInfo, which validateTable builds.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.Lornetor.realm.StickerAccess;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerAccessRealmProxy extends StickerAccess
    implements RealmObjectProxy, StickerAccessRealmProxyInterface {

    /**
     * Holds the resolved column index of each field, looked up by class and field name in the
     * given table, and registers them by field name through setIndicesMap.
     */
    static final class StickerAccessColumnInfo extends ColumnInfo {
        public final long stickerSetNameIndex;
        public final long usableIndex;

        StickerAccessColumnInfo(final String path, final Table table) {
            // Capacity 2 matches the two model fields.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.stickerSetNameIndex = getValidColumnIndex(path, table, "StickerAccess", "stickerSetName");
            indicesMap.put("stickerSetName", this.stickerSetNameIndex);
            this.usableIndex = getValidColumnIndex(path, table, "StickerAccess", "usable");
            indicesMap.put("usable", this.usableIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the generic ColumnInfo in the constructor, so the schema must supply a
     * StickerAccessColumnInfo or construction fails with ClassCastException.
     */
    private final StickerAccessColumnInfo columnInfo;
    /**
     * Carries the Realm and row this proxy is bound to; accessors dereference both, so they must
     * be set before any getter or setter runs.
     */
    private final ProxyState proxyState;
    /**
     * Unmodifiable, and in the same order the columns are added in initTable.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("stickerSetName");
        fieldNames.add("usable");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Leaves realm and row unset; createOrUpdateUsingJsonObject and copyOrUpdate set both through
     * realmGet$proxyState right after constructing.
     */
    StickerAccessRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (StickerAccessColumnInfo) columnInfo;
        this.proxyState = new ProxyState<StickerAccess>(StickerAccess.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$stickerSetName() {
        // The Realm is checked before each row access, so a call on an unusable Realm fails here
        // instead of reading the row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.stickerSetNameIndex);
    }

    @Override
    public void realmSet$stickerSetName(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null goes through setNull because the column is created nullable in initTable.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.stickerSetNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.stickerSetNameIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$usable() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is created non-nullable, so no null case is handled.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.usableIndex);
    }

    @Override
    public void realmSet$usable(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        // The parameter is primitive, so no null branch is needed, matching the non-nullable
        // column.
        proxyState.getRow$realm().setBoolean(columnInfo.usableIndex, value);
    }

    /**
     * Creates the table only when it is absent; an existing table is returned as is, with no
     * schema checks, which validateTable performs separately.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_StickerAccess")) {
            Table table = transaction.getTable("class_StickerAccess");
            table.addColumn(RealmFieldType.STRING, "stickerSetName", true);
            table.addColumn(RealmFieldType.BOOLEAN, "usable", false);
            // validateTable later requires both this search index and the primary key on
            // stickerSetName, so dropping either step makes validation fail.
            table.addSearchIndex(table.getColumnIndex("stickerSetName"));
            table.setPrimaryKey("stickerSetName");
            return table;
        }
        return transaction.getTable("class_StickerAccess");
    }

    /**
     * Compares an existing table against the model and throws RealmMigrationNeededException with a
     * specific message at the first mismatch; on success returns the column indices for the
     * proxies.
     */
    public static StickerAccessColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_StickerAccess")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The StickerAccess class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_StickerAccess");
        // Exactly two columns are required, so an extra or missing column fails here before any
        // names are checked.
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The loop bound of 2 relies on the column count checked just above.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the name checks, since the nullability checks below need its resolved
        // indices.
        final StickerAccessColumnInfo columnInfo = new StickerAccessColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("stickerSetName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'stickerSetName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("stickerSetName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'stickerSetName' in existing Realm file.");
        }
        // The primary key column must stay nullable, matching the true nullable flag used in
        // initTable.
        if (!table.isColumnNullable(columnInfo.stickerSetNameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'stickerSetName' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // Compares the table's primary key column index with the index of stickerSetName.
        if (table.getPrimaryKey() != table.getColumnIndex("stickerSetName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'stickerSetName' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("stickerSetName"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'stickerSetName' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("usable")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'usable' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("usable") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'usable' in existing Realm file.");
        }
        // A nullable column would not fit the primitive boolean field, so it is rejected.
        if (table.isColumnNullable(columnInfo.usableIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'usable' does support null values in the existing Realm file. Use corresponding boxed type for field 'usable' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        // Same name that initTable and validateTable look up.
        return "class_StickerAccess";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set, looks for an existing row by the JSON primary key and binds a fresh proxy
     * to it; otherwise creates a new object keyed by that value. Fields present in the JSON are
     * then written and absent ones left untouched. Example: {"stickerSetName":"a","usable":true}
     * with update and an existing row "a" reuses that row and sets usable to true.
     */
    @SuppressWarnings("cast")
    public static StickerAccess createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        StickerAccess obj = null;
        if (update) {
            Table table = realm.getTable(StickerAccess.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // JSONObject.isNull is also true when the key is missing, so a JSON without
            // stickerSetName searches for the row whose key is null.
            if (json.isNull("stickerSetName")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("stickerSetName"));
            }
            // -1 means no matching row; obj stays null and a new object is created below.
            if (rowIndex != -1L) {
                final StickerAccessRealmProxy objProxy = new StickerAccessRealmProxy(realm.schema.getColumnInfo(StickerAccess.class));
                ((RealmObjectProxy)objProxy).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)objProxy).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                obj = objProxy;
            }
        }
        if (obj == null) {
            // The key value is passed to createObject; only a JSON without the key uses the
            // keyless overload.
            if (json.has("stickerSetName")) {
                if (json.isNull("stickerSetName")) {
                    obj = (StickerAccess) realm.createObject(StickerAccess.class, null);
                } else {
                    obj = (StickerAccess) realm.createObject(StickerAccess.class, json.getString("stickerSetName"));
                }
            } else {
                obj = (StickerAccess) realm.createObject(StickerAccess.class);
            }
        }
        // Writes stickerSetName again after creation or lookup; for a matched row this rewrites
        // the same key value.
        if (json.has("stickerSetName")) {
            if (json.isNull("stickerSetName")) {
                ((StickerAccessRealmProxyInterface) obj).realmSet$stickerSetName(null);
            } else {
                ((StickerAccessRealmProxyInterface) obj).realmSet$stickerSetName((String) json.getString("stickerSetName"));
            }
        }
        if (json.has("usable")) {
            if (json.isNull("usable")) {
                // A JSON null for usable is rejected, while a missing usable key leaves the stored
                // value unchanged.
                throw new IllegalArgumentException("Trying to set non-nullable field usable to null.");
            } else {
                ((StickerAccessRealmProxyInterface) obj).realmSet$usable((boolean) json.getBoolean("usable"));
            }
        }
        return obj;
    }

    /**
     * Creates a keyless object first and then sets fields in the order the stream delivers them;
     * there is no lookup of an existing row, so this path never updates.
     */
    @SuppressWarnings("cast")
    public static StickerAccess createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        StickerAccess obj = realm.createObject(StickerAccess.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("stickerSetName")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must be consumed so the reader moves on to the next name.
                    reader.skipValue();
                    ((StickerAccessRealmProxyInterface) obj).realmSet$stickerSetName(null);
                } else {
                    ((StickerAccessRealmProxyInterface) obj).realmSet$stickerSetName((String) reader.nextString());
                }
            } else if (name.equals("usable")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before throwing, but the object created at the start of
                    // the method remains in the Realm.
                    throw new IllegalArgumentException("Trying to set non-nullable field usable to null.");
                } else {
                    ((StickerAccessRealmProxyInterface) obj).realmSet$usable((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names have their values skipped so the loop can read the next name.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader ends just after this object.
        reader.endObject();
        return obj;
    }

    /**
     * Rejects objects managed by a Realm on another thread, returns objects already managed by a
     * Realm with the same path unchanged, and returns a cached copy when there is one. Otherwise,
     * with update set, an existing row with the same primary key is updated in place; in every
     * other case copy creates a new row.
     */
    public static StickerAccess copyOrUpdate(Realm realm, StickerAccess object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Compares the owning Realm's thread with this Realm's thread.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Matching paths mean the object already lives in this Realm, so it is returned without
        // copying.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        StickerAccess realmObject = (StickerAccess)cache.get(object);
        if (realmObject != null) {
            return realmObject;
        } else {
            if (update) {
                Table table = realm.getTable(StickerAccess.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = -1L;
                Object primaryKeyValue = ((StickerAccessRealmProxyInterface) object).realmGet$stickerSetName();
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, (String) primaryKeyValue);
                }
                if (rowIndex != -1L) {
                    final StickerAccessRealmProxy realmObjectCopy = new StickerAccessRealmProxy(realm.schema.getColumnInfo(StickerAccess.class));
                    ((RealmObjectProxy)realmObjectCopy).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy)realmObjectCopy).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // Caching the bound proxy lets later references to the same object resolve to
                    // this row.
                    cache.put(object, (RealmObjectProxy) realmObjectCopy);
                    realmObject = realmObjectCopy;
                } else {
                    // No row carries this key, so the update request falls back to creating a new
                    // row through copy.
                    update = false;
                }
            }

            if (update) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a managed object keyed by newObject's stickerSetName, caches it, then copies both
     * fields; a cached entry is returned instead when newObject was already copied.
     */
    public static StickerAccess copy(Realm realm, StickerAccess newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        StickerAccess realmObject = (StickerAccess)cache.get(newObject);
        if (realmObject != null) {
            return realmObject;
        } else {
            StickerAccess realmObject2 = null;
            realmObject2 = realm.createObject(StickerAccess.class, ((StickerAccessRealmProxyInterface) newObject).realmGet$stickerSetName());
            // The cache entry is added before the fields are copied.
            cache.put(newObject, (RealmObjectProxy) realmObject2);
            ((StickerAccessRealmProxyInterface) realmObject2).realmSet$stickerSetName(((StickerAccessRealmProxyInterface) newObject).realmGet$stickerSetName());
            ((StickerAccessRealmProxyInterface) realmObject2).realmSet$usable(((StickerAccessRealmProxyInterface) newObject).realmGet$usable());
            return realmObject2;
        }
    }

    /**
     * Writes one object into a new row through native table calls without building a proxy, and
     * returns that row's index. A key already present, including null when a null-key row exists,
     * raises IllegalArgumentException before any row is added.
     */
    public static long insert(Realm realm, StickerAccess object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(StickerAccess.class);
        long tableNativePtr = table.getNativeTablePointer();
        StickerAccessColumnInfo columnInfo = (StickerAccessColumnInfo) realm.schema.getColumnInfo(StickerAccess.class);
        String primaryKeyValue = ((StickerAccessRealmProxyInterface)object).realmGet$stickerSetName();
        if ((primaryKeyValue == null ? table.findFirstNull(table.getPrimaryKey()) : table.findFirstString(table.getPrimaryKey(), primaryKeyValue)) != -1L) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        // Adds one empty row; the returned index is where both fields are written and is what gets
        // cached.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$stickerSetName = ((StickerAccessRealmProxyInterface)object).realmGet$stickerSetName();
        // A null name is not written, leaving the new row's value as it was when the row was
        // added.
        if (realmGet$stickerSetName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stickerSetNameIndex, rowIndex, realmGet$stickerSetName);
        }
        boolean realmGet$usable = ((StickerAccessRealmProxyInterface)object).realmGet$usable();
        Table.nativeSetBoolean(tableNativePtr, columnInfo.usableIndex, rowIndex, realmGet$usable);
        return rowIndex;
    }

    /**
     * Batch form of insert with the same duplicate-key check per object; objects already in the
     * cache are skipped, and no indices are returned.
     */
    public static void insert(Realm realm, java.util.Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(StickerAccess.class);
        long tableNativePtr = table.getNativeTablePointer();
        StickerAccessColumnInfo columnInfo = (StickerAccessColumnInfo) realm.schema.getColumnInfo(StickerAccess.class);
        StickerAccess object = null;
        while (objects.hasNext()) {
            object = (StickerAccess) objects.next();
            // Skips objects already written during this operation so they are not inserted twice.
            if(!cache.containsKey(object)) {
                String primaryKeyValue = ((StickerAccessRealmProxyInterface)object).realmGet$stickerSetName();
                if ((primaryKeyValue == null ? table.findFirstNull(table.getPrimaryKey()) : table.findFirstString(table.getPrimaryKey(), primaryKeyValue)) != -1L) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                String realmGet$stickerSetName = ((StickerAccessRealmProxyInterface)object).realmGet$stickerSetName();
                if (realmGet$stickerSetName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.stickerSetNameIndex, rowIndex, realmGet$stickerSetName);
                }
                boolean realmGet$usable = ((StickerAccessRealmProxyInterface)object).realmGet$usable();
                Table.nativeSetBoolean(tableNativePtr, columnInfo.usableIndex, rowIndex, realmGet$usable);
            }
        }
    }

    /**
     * Finds the row by primary key, adding a row and setting its key when none matches, then
     * overwrites both columns. Example: an existing row "a" with usable false and an object "a"
     * with usable true reuse that row, usable becomes true, and its index is returned.
     */
    public static long insertOrUpdate(Realm realm, StickerAccess object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(StickerAccess.class);
        long tableNativePtr = table.getNativeTablePointer();
        StickerAccessColumnInfo columnInfo = (StickerAccessColumnInfo) realm.schema.getColumnInfo(StickerAccess.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        Object primaryKeyValue = ((StickerAccessRealmProxyInterface)object).realmGet$stickerSetName();
        if (primaryKeyValue == null) {
            rowIndex = table.findFirstNull(pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String) primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            // The key is set on the new row before the field writes below.
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String)primaryKeyValue);
            }
        }
        cache.put(object, rowIndex);
        String realmGet$stickerSetName = ((StickerAccessRealmProxyInterface)object).realmGet$stickerSetName();
        if (realmGet$stickerSetName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stickerSetNameIndex, rowIndex, realmGet$stickerSetName);
        } else {
            // Unlike insert, a null name is written explicitly as null.
            Table.nativeSetNull(tableNativePtr, columnInfo.stickerSetNameIndex, rowIndex);
        }
        boolean realmGet$usable = ((StickerAccessRealmProxyInterface)object).realmGet$usable();
        Table.nativeSetBoolean(tableNativePtr, columnInfo.usableIndex, rowIndex, realmGet$usable);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate; the primary key column index is read once before the loop.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(StickerAccess.class);
        long tableNativePtr = table.getNativeTablePointer();
        StickerAccessColumnInfo columnInfo = (StickerAccessColumnInfo) realm.schema.getColumnInfo(StickerAccess.class);
        long pkColumnIndex = table.getPrimaryKey();
        StickerAccess object = null;
        while (objects.hasNext()) {
            object = (StickerAccess) objects.next();
            // Objects already in the cache are skipped, so each is written at most once per call.
            if(!cache.containsKey(object)) {
                long rowIndex = -1L;
                Object primaryKeyValue = ((StickerAccessRealmProxyInterface)object).realmGet$stickerSetName();
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String) primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, ((StickerAccessRealmProxyInterface)object).realmGet$stickerSetName());
                    }
                }
                cache.put(object, rowIndex);
                String realmGet$stickerSetName = ((StickerAccessRealmProxyInterface)object).realmGet$stickerSetName();
                if (realmGet$stickerSetName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.stickerSetNameIndex, rowIndex, realmGet$stickerSetName);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.stickerSetNameIndex, rowIndex);
                }
                boolean realmGet$usable = ((StickerAccessRealmProxyInterface)object).realmGet$usable();
                Table.nativeSetBoolean(tableNativePtr, columnInfo.usableIndex, rowIndex, realmGet$usable);
            }
        }
    }

    /**
     * Returns null when the depth limit is passed or the input is null. The cache records the
     * smallest depth at which each object was copied: a visit at that depth or deeper reuses the
     * copy as is, while a shallower visit refills the same copy and lowers its depth. Example:
     * cached at depth 3, visited at depth 1, minDepth becomes 1 and the fields are copied again.
     */
    public static StickerAccess createDetachedCopy(StickerAccess realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        StickerAccess standaloneObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (StickerAccess) cachedObject.object;
            }
            standaloneObject = (StickerAccess) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new StickerAccess();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((StickerAccessRealmProxyInterface) standaloneObject).realmSet$stickerSetName(((StickerAccessRealmProxyInterface) realmObject).realmGet$stickerSetName());
        ((StickerAccessRealmProxyInterface) standaloneObject).realmSet$usable(((StickerAccessRealmProxyInterface) realmObject).realmGet$usable());
        return standaloneObject;
    }

    /**
     * Copies only usable; the row was found by stickerSetName in copyOrUpdate, so the key already
     * matches.
     */
    static StickerAccess update(Realm realm, StickerAccess realmObject, StickerAccess newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((StickerAccessRealmProxyInterface) realmObject).realmSet$usable(((StickerAccessRealmProxyInterface) newObject).realmGet$usable());
        return realmObject;
    }

    @Override
    public String toString() {
        // A row that is no longer valid yields the fixed text instead of a read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Builds text such as StickerAccess = [{stickerSetName:a},{usable:true}], with null names
        // shown as null.
        StringBuilder stringBuilder = new StringBuilder("StickerAccess = [");
        stringBuilder.append("{stickerSetName:");
        stringBuilder.append(realmGet$stickerSetName() != null ? realmGet$stickerSetName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{usable:");
        stringBuilder.append(realmGet$usable());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public int hashCode() {
        // The hash uses the same three values equals compares, so equal proxies hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR-ing its high and low halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    @SuppressWarnings("cast")
    public boolean equals(Object o) {
        // Two proxies are equal only when they are the same class and share the Realm path, table
        // name and row index; null paths and table names compare equal to each other.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StickerAccessRealmProxy aStickerAccess = (StickerAccessRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aStickerAccess.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aStickerAccess.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aStickerAccess.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
