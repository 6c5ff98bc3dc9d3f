/*
 * Maps the Advertiser model onto the Realm table class_Advertiser, which has three columns: an
 * integer primary key id that is indexed and not nullable, and two nullable strings, name and
 * profileImage. A proxy instance is bound to one row through ProxyState. Each getter and setter
 * checks that the Realm is valid, then reads or writes that row using the column indices held in
 * AdvertiserColumnInfo. The static methods create the table, check an existing table against this
 * shape, fill rows from JSON or from unmanaged objects, and copy rows back into standalone
 * objects. equals and hashCode identify a proxy by Realm path, table name and row index, not by
 * its field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.Lornetor.model.Advertiser;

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

public class AdvertiserRealmProxy extends Advertiser
    implements RealmObjectProxy, AdvertiserRealmProxyInterface {

    /**
     * Resolves each column's index by name once, when the schema is checked, so the accessors
     * index the row directly; the map also offers the same indices keyed by field name.
     */
    static final class AdvertiserColumnInfo extends ColumnInfo {
        public final long idIndex;
        public final long nameIndex;
        public final long profileImageIndex;

        AdvertiserColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(3);
            this.idIndex = getValidColumnIndex(path, table, "Advertiser", "id");
            indicesMap.put("id", this.idIndex);
            this.nameIndex = getValidColumnIndex(path, table, "Advertiser", "name");
            indicesMap.put("name", this.nameIndex);
            this.profileImageIndex = getValidColumnIndex(path, table, "Advertiser", "profileImage");
            indicesMap.put("profileImage", this.profileImageIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Supplied by the caller and cast in the constructor, so it must be the AdvertiserColumnInfo
     * for the same table the row belongs to.
     */
    private final AdvertiserColumnInfo columnInfo;
    private final ProxyState proxyState;

    AdvertiserRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AdvertiserColumnInfo) columnInfo;
        // ProxyState starts with no Realm or row; the static methods set both, as
        // createOrUpdateUsingJsonObject and copyOrUpdate do, before any accessor is used.
        this.proxyState = new ProxyState<Advertiser>(Advertiser.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // id lives in a long column; realmSet$id only widens ints into it, so this cast returns
        // the same value that was written.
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
        // Both string columns are created nullable, so a null value is written as a real null
        // rather than rejected.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$profileImage() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.profileImageIndex);
    }

    @Override
    public void realmSet$profileImage(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.profileImageIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.profileImageIndex, value);
        }
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Builds the columns only when the table is new; an existing table is returned unchanged,
        // and validateTable is what checks its shape.
        if (!transaction.hasTable("class_Advertiser")) {
            Table table = transaction.getTable("class_Advertiser");
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.STRING, "profileImage", true);
            // Both the search index and the primary key on id are required later by validateTable.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_Advertiser");
    }

    public static AdvertiserColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Advertiser")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Advertiser class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Advertiser");
        // Requires exactly three columns, so an extra column fails even when id, name and
        // profileImage are all correct.
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The map is filled from column indices 0 to 2, which the count check above makes valid.
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final AdvertiserColumnInfo columnInfo = new AdvertiserColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // id is read back as a primitive int, so the column must not accept nulls.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        // The table's primary key must be the id column itself.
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
        // name must be nullable to match realmSet$name, which writes nulls.
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("profileImage")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'profileImage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profileImage") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'profileImage' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.profileImageIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'profileImage' is required. Either set @Required to field 'profileImage' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_Advertiser";
    }

    @SuppressWarnings("cast")
    public static Advertiser createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Advertiser obj = null;
        // Update mode looks for an existing row by id; a missing or null id leaves rowIndex at -1,
        // so a new object is created below.
        if (update) {
            Table table = realm.getTable(Advertiser.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                // The proxy is bound to the found row, so no new row is made.
                final AdvertiserRealmProxy objProxy = new AdvertiserRealmProxy(realm.schema.getColumnInfo(Advertiser.class));
                ((RealmObjectProxy) objProxy).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) objProxy).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                obj = objProxy;
            }
        }
        // New objects pass the JSON id to createObject as the primary key value.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (Advertiser) realm.createObject(Advertiser.class, null);
                } else {
                    obj = (Advertiser) realm.createObject(Advertiser.class, json.getInt("id"));
                }
            } else {
                obj = (Advertiser) realm.createObject(Advertiser.class);
            }
        }
        // On the update path the found row already holds this id, so this write repeats the same
        // value; a null id throws IllegalArgumentException.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((AdvertiserRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        // A key absent from the JSON leaves the field as it was, while an explicit JSON null
        // writes null; for example, {"id":5} in update mode keeps row 5's name.
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((AdvertiserRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((AdvertiserRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("profileImage")) {
            if (json.isNull("profileImage")) {
                ((AdvertiserRealmProxyInterface) obj).realmSet$profileImage(null);
            } else {
                ((AdvertiserRealmProxyInterface) obj).realmSet$profileImage((String) json.getString("profileImage"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static Advertiser createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is created before the stream is read, and fields are then set in the order
        // they arrive; unknown names are skipped.
        Advertiser obj = realm.createObject(Advertiser.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception, so the reader stands just
                    // past the value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((AdvertiserRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertiserRealmProxyInterface) obj).realmSet$name(null);
                } else {
                    ((AdvertiserRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("profileImage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertiserRealmProxyInterface) obj).realmSet$profileImage(null);
                } else {
                    ((AdvertiserRealmProxyInterface) obj).realmSet$profileImage((String) reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader after this object.
        reader.endObject();
        return obj;
    }

    public static Advertiser copyOrUpdate(Realm realm, Advertiser object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Objects managed by a Realm on another thread are rejected.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm at the same path is returned as it is, with no
        // copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache is keyed by the source object, so one object met twice in a single operation
        // maps to one managed result.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Advertiser) cachedRealmObject;
        } else {
            Advertiser realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(Advertiser.class);
                long pkColumnIndex = table.getPrimaryKey();
                // The source's id, read through its accessor, is the lookup key.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((AdvertiserRealmProxyInterface) object).realmGet$id());
                if (rowIndex != -1L) {
                    realmObject = new AdvertiserRealmProxy(realm.schema.getColumnInfo(Advertiser.class));
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // With no row holding this id, the code falls through to copy, which creates
                    // one.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // Only name and profileImage are overwritten, since the row was found by id.
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    public static Advertiser copy(Realm realm, Advertiser newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Advertiser) cachedRealmObject;
        } else {
            // The id is given to createObject as the primary key, and the result is cached before
            // the fields are filled in.
            Advertiser realmObject = realm.createObject(Advertiser.class, ((AdvertiserRealmProxyInterface) newObject).realmGet$id());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((AdvertiserRealmProxyInterface) realmObject).realmSet$id(((AdvertiserRealmProxyInterface) newObject).realmGet$id());
            ((AdvertiserRealmProxyInterface) realmObject).realmSet$name(((AdvertiserRealmProxyInterface) newObject).realmGet$name());
            ((AdvertiserRealmProxyInterface) realmObject).realmSet$profileImage(((AdvertiserRealmProxyInterface) newObject).realmGet$profileImage());
            return realmObject;
        }
    }

    public static long insert(Realm realm, Advertiser object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Advertiser.class);
        long tableNativePtr = table.getNativeTablePointer();
        AdvertiserColumnInfo columnInfo = (AdvertiserColumnInfo) realm.schema.getColumnInfo(Advertiser.class);
        // A duplicate id throws before any row is added, so nothing is written.
        if (table.findFirstLong(table.getPrimaryKey(), ((AdvertiserRealmProxyInterface) object).realmGet$id()) != -1L) {
            throw new IllegalArgumentException("Primary key value already exists: " + ((AdvertiserRealmProxyInterface) object).realmGet$id());
        }
        // Adds one empty row and returns its index, which is also what the cache records.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((AdvertiserRealmProxyInterface) object).realmGet$id());
        String realmGet$name = ((AdvertiserRealmProxyInterface) object).realmGet$name();
        // Null strings are skipped here, leaving the new row's defaults in place.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name);
        }
        String realmGet$profileImage = ((AdvertiserRealmProxyInterface) object).realmGet$profileImage();
        if (realmGet$profileImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profileImageIndex, rowIndex, realmGet$profileImage);
        }
        return rowIndex;
    }

    public static long insertOrUpdate(Realm realm, Advertiser object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Advertiser.class);
        long tableNativePtr = table.getNativeTablePointer();
        AdvertiserColumnInfo columnInfo = (AdvertiserColumnInfo) realm.schema.getColumnInfo(Advertiser.class);
        long pkColumnIndex = table.getPrimaryKey();
        // If id 7 is already stored at row 3, rowIndex is 3 and that row is overwritten; if it is
        // absent, a new row is added with its key set first.
        long rowIndex = table.findFirstLong(pkColumnIndex, ((AdvertiserRealmProxyInterface) object).realmGet$id());
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            Table.nativeSetLong(tableNativePtr, pkColumnIndex, rowIndex, ((AdvertiserRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);
        // When the table is validated, idIndex and the primary key column are the same column, so
        // this writes the same id again.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((AdvertiserRealmProxyInterface) object).realmGet$id());
        String realmGet$name = ((AdvertiserRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name);
        } else {
            // Unlike insert, nulls are written explicitly, so an update clears an old name.
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex);
        }
        String realmGet$profileImage = ((AdvertiserRealmProxyInterface) object).realmGet$profileImage();
        if (realmGet$profileImage != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profileImageIndex, rowIndex, realmGet$profileImage);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.profileImageIndex, rowIndex);
        }
        return rowIndex;
    }

    public static Advertiser createDetachedCopy(Advertiser realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Depth limits the copy; with maxDepth 0 a call at depth 0 copies, while a call at depth 1
        // returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Advertiser standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Advertiser) cachedObject.object;
            } else {
                standaloneObject = (Advertiser) cachedObject.object;
                // For example, an object first cached at depth 2 and met again at depth 1 gets
                // minDepth 1, and its fields are copied again into the same standalone object.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // The standalone object holds the row's values as of this call and does not follow
            // later changes.
            standaloneObject = new Advertiser();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((AdvertiserRealmProxyInterface) standaloneObject).realmSet$id(((AdvertiserRealmProxyInterface) realmObject).realmGet$id());
        ((AdvertiserRealmProxyInterface) standaloneObject).realmSet$name(((AdvertiserRealmProxyInterface) realmObject).realmGet$name());
        ((AdvertiserRealmProxyInterface) standaloneObject).realmSet$profileImage(((AdvertiserRealmProxyInterface) realmObject).realmGet$profileImage());
        return standaloneObject;
    }

    /**
     * id is left untouched because the row was matched by it.
     */
    static Advertiser update(Realm realm, Advertiser realmObject, Advertiser newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((AdvertiserRealmProxyInterface) realmObject).realmSet$name(((AdvertiserRealmProxyInterface) newObject).realmGet$name());
        ((AdvertiserRealmProxyInterface) realmObject).realmSet$profileImage(((AdvertiserRealmProxyInterface) newObject).realmGet$profileImage());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object yields fixed text instead of touching its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Advertiser = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profileImage:");
        stringBuilder.append(realmGet$profileImage() != null ? realmGet$profileImage() : "null");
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
        // The hash uses the same three parts that equals compares, so equal proxies hash equally.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; row 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another AdvertiserRealmProxy can be equal; a plain Advertiser never is.
        if (o == null || getClass() != o.getClass()) return false;
        AdvertiserRealmProxy aAdvertiser = (AdvertiserRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aAdvertiser.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAdvertiser.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two separate proxies on the same row are equal, for example one made by copyOrUpdate and
        // one made from JSON for the same id.
        if (proxyState.getRow$realm().getIndex() != aAdvertiser.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
