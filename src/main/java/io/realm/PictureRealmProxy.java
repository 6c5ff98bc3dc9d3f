/*
 * Binds Picture objects to rows of the class_Picture table. Each proxy reads and writes a nullable
 * string id, which is the primary key, non-null float width and height, and a nullable string src
 * through a ProxyState holding its Realm and row. Static helpers create or check the table and
 * return the column indices the accessors use. Rows are filled from a JSONObject, from a
 * JsonReader stream, or from an unmanaged Picture through copyOrUpdate, copy and update. insert
 * and insertOrUpdate instead write cells directly with native table calls and return row indices,
 * while createDetachedCopy builds unmanaged copies.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.Lornetor.model.Picture;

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

public class PictureRealmProxy extends Picture
    implements RealmObjectProxy, PictureRealmProxyInterface {

    /**
     * Holds the indices of the four columns, each looked up by name so the accessors do not depend
     * on column order.
     */
    static final class PictureColumnInfo extends ColumnInfo {
        public final long idIndex;
        public final long widthIndex;
        public final long heightIndex;
        public final long srcIndex;

        PictureColumnInfo(String path, Table table) {
            // The capacity of 4 matches the four fields.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.idIndex = getValidColumnIndex(path, table, "Picture", "id");
            indicesMap.put("id", this.idIndex);
            this.widthIndex = getValidColumnIndex(path, table, "Picture", "width");
            indicesMap.put("width", this.widthIndex);
            this.heightIndex = getValidColumnIndex(path, table, "Picture", "height");
            indicesMap.put("height", this.heightIndex);
            this.srcIndex = getValidColumnIndex(path, table, "Picture", "src");
            indicesMap.put("src", this.srcIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * The constructor casts the passed ColumnInfo, so one belonging to another class fails with
     * ClassCastException.
     */
    private final PictureColumnInfo columnInfo;
    /**
     * Its Realm and row are set after construction and must be set before any accessor is used.
     */
    private final ProxyState proxyState;

    PictureRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (PictureColumnInfo) columnInfo;
        this.proxyState = new ProxyState<Picture>(Picture.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // Each accessor checks the Realm first, so use after close or from the wrong thread fails
        // before the row is read.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.idIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public float realmGet$width() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.widthIndex);
    }

    @Override
    public void realmSet$width(float value) {
        proxyState.getRealm$realm().checkIfValid();
        // Width is non-nullable, so its primitive setter has no null branch.
        proxyState.getRow$realm().setFloat(columnInfo.widthIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public float realmGet$height() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.heightIndex);
    }

    @Override
    public void realmSet$height(float value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.heightIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$src() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.srcIndex);
    }

    @Override
    public void realmSet$src(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // src is nullable, so a null value is stored as a null cell rather than rejected.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.srcIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.srcIndex, value);
        }
    }

    /**
     * Creates the table when it is absent: id and src as nullable strings, width and height as
     * non-nullable floats, and id indexed and set as primary key. An existing table is returned
     * without any checks.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Picture")) {
            Table table = transaction.getTable("class_Picture");
            table.addColumn(RealmFieldType.STRING, "id", true);
            table.addColumn(RealmFieldType.FLOAT, "width", false);
            table.addColumn(RealmFieldType.FLOAT, "height", false);
            table.addColumn(RealmFieldType.STRING, "src", true);
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_Picture");
    }

    /**
     * Checks an existing file against the expected schema and throws RealmMigrationNeededException
     * at the first mismatch. The checks run in this order: table present, exactly 4 columns, then
     * each field's presence, type and nullability, plus the primary key and index on id.
     */
    public static PictureColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Picture")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Picture class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Picture");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The loop bound of 4 is safe because the column count was confirmed just above.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // This is built before the field checks because the nullability checks read its indices.
        final PictureColumnInfo columnInfo = new PictureColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The table's primary key must be the id column itself.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("width")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'width' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("width") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'float' for field 'width' in existing Realm file.");
        }
        // Width must not be nullable, since the primitive float field has no way to hold a null.
        if (table.isColumnNullable(columnInfo.widthIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'width' does support null values in the existing Realm file. Use corresponding boxed type for field 'width' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("height")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'height' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("height") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'float' for field 'height' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.heightIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'height' does support null values in the existing Realm file. Use corresponding boxed type for field 'height' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("src")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'src' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("src") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'src' in existing Realm file.");
        }
        // src must be nullable to match the String field, which can be null.
        if (!table.isColumnNullable(columnInfo.srcIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'src' is required. Either set @Required to field 'src' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_Picture";
    }

    /**
     * Fills a row from a JSONObject, either updating the row with the same id when update is true
     * and one exists, or creating a new row. Only keys present in the JSON are written, so a field
     * missing from the JSON keeps its current value on a matched row.
     */
    @SuppressWarnings("cast")
    public static Picture createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Picture obj = null;
        if (update) {
            Table table = realm.getTable(Picture.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // org.json's isNull is also true when the key is absent, so with update a JSON object
            // without an id is matched against a row whose id is null.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != -1L) {
                final PictureRealmProxy objProxy = new PictureRealmProxy(realm.schema.getColumnInfo(Picture.class));
                ((RealmObjectProxy) objProxy).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) objProxy).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                obj = objProxy;
            }
        }
        if (obj == null) {
            // A present id, even an explicit null, becomes the new row's primary key; without the
            // key, createObject is called with no key value.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (Picture) realm.createObject(Picture.class, null);
                } else {
                    obj = (Picture) realm.createObject(Picture.class, json.getString("id"));
                }
            } else {
                obj = (Picture) realm.createObject(Picture.class);
            }
        }
        // The id is written again with the value the row was found or created with.
        if (json.has("id")) {
            if (json.isNull("id")) {
                ((PictureRealmProxyInterface) obj).realmSet$id(null);
            } else {
                ((PictureRealmProxyInterface) obj).realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("width")) {
            if (json.isNull("width")) {
                // An explicit null for width throws after the row was already found or created.
                throw new IllegalArgumentException("Trying to set non-nullable field width to null.");
            } else {
                ((PictureRealmProxyInterface) obj).realmSet$width((float) json.getDouble("width"));
            }
        }
        if (json.has("height")) {
            if (json.isNull("height")) {
                throw new IllegalArgumentException("Trying to set non-nullable field height to null.");
            } else {
                ((PictureRealmProxyInterface) obj).realmSet$height((float) json.getDouble("height"));
            }
        }
        if (json.has("src")) {
            if (json.isNull("src")) {
                ((PictureRealmProxyInterface) obj).realmSet$src(null);
            } else {
                ((PictureRealmProxyInterface) obj).realmSet$src((String) json.getString("src"));
            }
        }
        return obj;
    }

    /**
     * Creates a new row with no primary key value before reading anything, then sets fields in the
     * order their keys arrive. It never looks up an existing row by id.
     */
    @SuppressWarnings("cast")
    public static Picture createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Picture obj = realm.createObject(Picture.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue consumes the null token so the reader moves on to the next name.
                    reader.skipValue();
                    ((PictureRealmProxyInterface) obj).realmSet$id(null);
                } else {
                    ((PictureRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
                }
            } else if (name.equals("width")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader is past the value
                    // when the exception leaves.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field width to null.");
                } else {
                    ((PictureRealmProxyInterface) obj).realmSet$width((float) reader.nextDouble());
                }
            } else if (name.equals("height")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field height to null.");
                } else {
                    ((PictureRealmProxyInterface) obj).realmSet$height((float) reader.nextDouble());
                }
            } else if (name.equals("src")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PictureRealmProxyInterface) obj).realmSet$src(null);
                } else {
                    ((PictureRealmProxyInterface) obj).realmSet$src((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped along with any nested content, so extra JSON fields are
                // ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the managed counterpart of object in realm. Other-thread objects throw, objects in a
     * Realm with the same path are returned unchanged, and cached ones come from the cache. With
     * update true and an existing row for the id, a proxy bound to that row is cached and then
     * overwritten by update; otherwise copy creates a row.
     */
    public static Picture copyOrUpdate(Realm realm, Picture object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Picture) cachedRealmObject;
        } else {
            Picture realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(Picture.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = -1L;
                String value = ((PictureRealmProxyInterface) object).realmGet$id();
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                // A null id matched a row with a null id above, so the same row binding is used in
                // that case too.
                if (rowIndex != -1L) {
                    realmObject = new PictureRealmProxy(realm.schema.getColumnInfo(Picture.class));
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a row keyed by the source id and copies all four fields. Picture has no links, so
     * nothing recurses and the update flag is not read here.
     */
    public static Picture copy(Realm realm, Picture newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Picture) cachedRealmObject;
        } else {
            Picture realmObject = realm.createObject(Picture.class, ((PictureRealmProxyInterface) newObject).realmGet$id());
            // The object is cached right after the row is created, so a repeated source object
            // maps to this same row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PictureRealmProxyInterface) realmObject).realmSet$id(((PictureRealmProxyInterface) newObject).realmGet$id());
            ((PictureRealmProxyInterface) realmObject).realmSet$width(((PictureRealmProxyInterface) newObject).realmGet$width());
            ((PictureRealmProxyInterface) realmObject).realmSet$height(((PictureRealmProxyInterface) newObject).realmGet$height());
            ((PictureRealmProxyInterface) realmObject).realmSet$src(((PictureRealmProxyInterface) newObject).realmGet$src());
            return realmObject;
        }
    }

    /**
     * Adds a row for an unmanaged Picture through native table calls without creating a proxy, and
     * returns the new row index. An id already in the table, including a second null id, throws
     * IllegalArgumentException before any row is added.
     */
    public static long insert(Realm realm, Picture object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Picture.class);
        long tableNativePtr = table.getNativeTablePointer();
        PictureColumnInfo columnInfo = (PictureColumnInfo) realm.schema.getColumnInfo(Picture.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((PictureRealmProxyInterface) object).realmGet$id();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = table.findFirstNull(pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex != -1L) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        // One empty row is appended, and its index is both cached and returned.
        rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        String realmGet$id = ((PictureRealmProxyInterface) object).realmGet$id();
        // A null id or src is not written, so that cell keeps whatever the new empty row holds.
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.widthIndex, rowIndex, ((PictureRealmProxyInterface) object).realmGet$width());
        Table.nativeSetFloat(tableNativePtr, columnInfo.heightIndex, rowIndex, ((PictureRealmProxyInterface) object).realmGet$height());
        String realmGet$src = ((PictureRealmProxyInterface) object).realmGet$src();
        if (realmGet$src != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.srcIndex, rowIndex, realmGet$src);
        }
        return rowIndex;
    }

    /**
     * Finds the row with the object's id or appends one, then writes every column, including
     * explicit nulls, which insert skips. Example: for id "a" with src null when a row "a" exists,
     * that row index is reused, width and height are overwritten and src is set to null.
     */
    public static long insertOrUpdate(Realm realm, Picture object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Picture.class);
        long tableNativePtr = table.getNativeTablePointer();
        PictureColumnInfo columnInfo = (PictureColumnInfo) realm.schema.getColumnInfo(Picture.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        Object primaryKeyValue = ((PictureRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue == null) {
            rowIndex = table.findFirstNull(pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String) primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            // A new row gets its key written at once; for a null id the new row's id cell is set
            // to null below.
            if (primaryKeyValue != null) {
                Table.nativeSetString(tableNativePtr, pkColumnIndex, rowIndex, (String) primaryKeyValue);
            }
        }
        cache.put(object, rowIndex);
        String realmGet$id = ((PictureRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            // For a matched row this writes the same id again; for a null id it sets the cell to
            // null.
            Table.nativeSetString(tableNativePtr, columnInfo.idIndex, rowIndex, realmGet$id);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idIndex, rowIndex);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.widthIndex, rowIndex, ((PictureRealmProxyInterface) object).realmGet$width());
        Table.nativeSetFloat(tableNativePtr, columnInfo.heightIndex, rowIndex, ((PictureRealmProxyInterface) object).realmGet$height());
        String realmGet$src = ((PictureRealmProxyInterface) object).realmGet$src();
        if (realmGet$src != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.srcIndex, rowIndex, realmGet$src);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.srcIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Builds an unmanaged copy of all four fields; Picture has no links, so the depth only limits
     * and orders the cache reuse. Null input or a depth past maxDepth returns null. A source
     * already copied at the same or a smaller depth returns that copy; a shallower visit refills
     * the same copy.
     */
    public static Picture createDetachedCopy(Picture realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Picture standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Picture) cachedObject.object;
            } else {
                standaloneObject = (Picture) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new Picture();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((PictureRealmProxyInterface) standaloneObject).realmSet$id(((PictureRealmProxyInterface) realmObject).realmGet$id());
        ((PictureRealmProxyInterface) standaloneObject).realmSet$width(((PictureRealmProxyInterface) realmObject).realmGet$width());
        ((PictureRealmProxyInterface) standaloneObject).realmSet$height(((PictureRealmProxyInterface) realmObject).realmGet$height());
        ((PictureRealmProxyInterface) standaloneObject).realmSet$src(((PictureRealmProxyInterface) realmObject).realmGet$src());
        return standaloneObject;
    }

    /**
     * Overwrites width, height and src on a row matched by id. The id is not written because it is
     * the key the row was found by.
     */
    static Picture update(Realm realm, Picture realmObject, Picture newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((PictureRealmProxyInterface) realmObject).realmSet$width(((PictureRealmProxyInterface) newObject).realmGet$width());
        ((PictureRealmProxyInterface) realmObject).realmSet$height(((PictureRealmProxyInterface) newObject).realmGet$height());
        ((PictureRealmProxyInterface) realmObject).realmSet$src(((PictureRealmProxyInterface) newObject).realmGet$src());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object returns fixed text instead of throwing from the accessors.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: "Picture = [{id:a},{width:1.0},{height:2.0},{src:null}]".
        StringBuilder stringBuilder = new StringBuilder("Picture = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{width:");
        stringBuilder.append(realmGet$width());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{height:");
        stringBuilder.append(realmGet$height());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{src:");
        stringBuilder.append(realmGet$src() != null ? realmGet$src() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash is built from the Realm path, table name and row index, matching equals, so proxies
     * of the same row hash alike. The row index is folded as its high 32 bits XOR its low 32 bits.
     */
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

    /**
     * Equality means the same Realm path, table and row index; field values are not compared, and
     * only the exact same proxy class can be equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PictureRealmProxy aPicture = (PictureRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPicture.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPicture.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aPicture.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
