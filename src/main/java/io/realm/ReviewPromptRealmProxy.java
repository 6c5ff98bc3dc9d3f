/*
 * Maps the ReviewPrompt model onto a row of the class_ReviewPrompt table. Each realmGet$/realmSet$
 * accessor first checks that the owning Realm is still valid. It then reads or writes one column
 * of the row held in proxyState, using column indices resolved once into ReviewPromptColumnInfo.
 * The static methods create and check the table schema, build managed objects from JSON or from
 * unmanaged objects, write straight into native rows, and make unmanaged snapshots. The
 * executionTimeStamps list links to rows of the RealmLong table, so every path that touches it
 * hands each element to RealmLongRealmProxy. Identity maps passed in as cache tie the recursive
 * calls together, so an object reached twice maps to one row or one copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.Lornetor.realm.RealmLong;
import com.Lornetor.realm.ReviewPrompt;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No field values live in this object; every accessor goes through proxyState, and only the
 * executionTimeStamps list wrapper is kept between calls.
 */
public class ReviewPromptRealmProxy extends ReviewPrompt
        implements RealmObjectProxy, ReviewPromptRealmProxyInterface {

    /**
     * Holds the column indices of class_ReviewPrompt for one table, so accessors address columns
     * by number instead of looking up names on every read or write.
     */
    static final class ReviewPromptColumnInfo extends ColumnInfo {

        public final long installedTimeStampIndex;
        public final long executionTimeStampsIndex;
        public final long visibleIndex;
        public final long answeredIndex;

        ReviewPromptColumnInfo(String path, Table table) {
            // Each index is resolved by field name and also recorded in this map, which
            // setIndicesMap hands to the base class so an index can later be looked up by name.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.installedTimeStampIndex = getValidColumnIndex(path, table, "ReviewPrompt", "installedTimeStamp");
            indicesMap.put("installedTimeStamp", this.installedTimeStampIndex);
            this.executionTimeStampsIndex = getValidColumnIndex(path, table, "ReviewPrompt", "executionTimeStamps");
            indicesMap.put("executionTimeStamps", this.executionTimeStampsIndex);
            this.visibleIndex = getValidColumnIndex(path, table, "ReviewPrompt", "visible");
            indicesMap.put("visible", this.visibleIndex);
            this.answeredIndex = getValidColumnIndex(path, table, "ReviewPrompt", "answered");
            indicesMap.put("answered", this.answeredIndex);
            
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the ColumnInfo given to the constructor; passing any other ColumnInfo subclass
     * fails there with ClassCastException.
     */
    private final ReviewPromptColumnInfo columnInfo;
    private final ProxyState proxyState;
    /**
     * Field names in the same order that initTable declares the columns; wrapped unmodifiable so
     * callers of getFieldNames share one list they cannot change.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("installedTimeStamp");
        fieldNames.add("executionTimeStamps");
        fieldNames.add("visible");
        fieldNames.add("answered");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    ReviewPromptRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ReviewPromptColumnInfo) columnInfo;
        this.proxyState = new ProxyState<ReviewPrompt>(ReviewPrompt.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$installedTimeStamp() {
        // Fails on a closed or invalid Realm before the row is touched; every accessor in this
        // class starts the same way.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.installedTimeStampIndex);
    }

    @Override
    public void realmSet$installedTimeStamp(long value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.installedTimeStampIndex, value);
    }

    /**
     * Built on the first read of the list and returned on every later read, so repeated calls give
     * the same RealmList instance.
     */
    private RealmList<RealmLong> executionTimeStampsRealmList;

    @Override
    public RealmList<RealmLong> realmGet$executionTimeStamps() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (executionTimeStampsRealmList != null) {
            return executionTimeStampsRealmList;
        } else {
            // The LinkView is the row's live list of links into class_RealmLong; the RealmList
            // built on it reads and writes that stored list directly.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.executionTimeStampsIndex);
            executionTimeStampsRealmList = new RealmList<RealmLong>(RealmLong.class, linkView, proxyState.getRealm$realm());
            return executionTimeStampsRealmList;
        }
    }

    @Override
    public void realmSet$executionTimeStamps(RealmList<RealmLong> value) {
        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.executionTimeStampsIndex);
        // Clearing first makes the call a full replacement, and a null value leaves the list empty
        // rather than unset. Because the links are cleared before the elements are checked, an
        // element that fails a check below throws after the earlier elements have already been
        // linked.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Only a managed, still-valid object has a row whose index can be stored as a link.
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // A stored link is a row index, which means nothing in another Realm's table, hence
            // the identity check on the Realm instance.
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$visible() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.visibleIndex);
    }

    @Override
    public void realmSet$visible(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.visibleIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$answered() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.answeredIndex);
    }

    @Override
    public void realmSet$answered(boolean value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.answeredIndex, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // The table and its columns are created only when the table does not exist yet. An
        // existing table is returned as is; checking its columns is the job of validateTable.
        if (!transaction.hasTable("class_ReviewPrompt")) {
            Table table = transaction.getTable("class_ReviewPrompt");
            // The false argument marks the column as not nullable, matching the primitive long
            // field; the two boolean columns below are added the same way.
            table.addColumn(RealmFieldType.INTEGER, "installedTimeStamp", false);
            // The RealmLong table has to exist before the link column is added, since
            // addColumnLink takes the target table.
            if (!transaction.hasTable("class_RealmLong")) {
                RealmLongRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "executionTimeStamps", transaction.getTable("class_RealmLong"));
            table.addColumn(RealmFieldType.BOOLEAN, "visible", false);
            table.addColumn(RealmFieldType.BOOLEAN, "answered", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ReviewPrompt");
    }

    public static ReviewPromptColumnInfo validateTable(ImplicitTransaction transaction) {
        // Checks run from coarse to fine: table present, then exactly four columns, then name,
        // type and nullability for each field. The first mismatch throws
        // RealmMigrationNeededException carrying the Realm path.
        if (!transaction.hasTable("class_ReviewPrompt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The ReviewPrompt class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_ReviewPrompt");
        final long columnCount = table.getColumnCount();
        // Exactly 4 columns are required, so an extra column fails here even when all expected
        // fields are present.
        if (columnCount != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The name-to-type map lets each field be checked by name, whatever its column position.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The index lookup happens once here. The returned ColumnInfo is what the proxies and
        // insert methods use afterwards.
        final ReviewPromptColumnInfo columnInfo = new ReviewPromptColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("installedTimeStamp")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'installedTimeStamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("installedTimeStamp") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'installedTimeStamp' in existing Realm file.");
        }
        // Primitive long and boolean fields cannot hold null, so a nullable column is rejected;
        // visible and answered get the same check below.
        if (table.isColumnNullable(columnInfo.installedTimeStampIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'installedTimeStamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'installedTimeStamp' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("executionTimeStamps")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'executionTimeStamps'");
        }
        if (columnTypes.get("executionTimeStamps") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmLong' for field 'executionTimeStamps'");
        }
        if (!transaction.hasTable("class_RealmLong")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmLong' for field 'executionTimeStamps'");
        }
        Table realmLongTable = transaction.getTable("class_RealmLong");
        // Being of LIST type is not enough; the list must also link to a table whose schema
        // matches class_RealmLong.
        if (!table.getLinkTarget(columnInfo.executionTimeStampsIndex).hasSameSchema(realmLongTable)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'executionTimeStamps': '" + table.getLinkTarget(columnInfo.executionTimeStampsIndex).getName() + "' expected - was '" + realmLongTable.getName() + "'");
        }

        if (!columnTypes.containsKey("visible")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'visible' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("visible") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'visible' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.visibleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'visible' does support null values in the existing Realm file. Use corresponding boxed type for field 'visible' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("answered")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'answered' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("answered") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'answered' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.answeredIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'answered' does support null values in the existing Realm file. Use corresponding boxed type for field 'answered' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_ReviewPrompt";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static ReviewPrompt createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new row is created on every call, whether update is true or false; update is only
        // passed on to the RealmLong elements.
        ReviewPrompt obj = realm.createObject(ReviewPrompt.class);
        // A key missing from the JSON leaves the new row's column at its default, while a JSON
        // null present on a primitive field throws.
        if (json.has("installedTimeStamp")) {
            if (json.isNull("installedTimeStamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field installedTimeStamp to null.");
            } else {
                ((ReviewPromptRealmProxyInterface) obj).realmSet$installedTimeStamp((long) json.getLong("installedTimeStamp"));
            }
        }
        if (json.has("executionTimeStamps")) {
            // A JSON null for the list goes through the setter, which clears the links and leaves
            // the list empty.
            if (json.isNull("executionTimeStamps")) {
                ((ReviewPromptRealmProxyInterface) obj).realmSet$executionTimeStamps(null);
            } else {
                ((ReviewPromptRealmProxyInterface) obj).realmGet$executionTimeStamps().clear();
                // Each array element must be a JSON object and becomes a RealmLong built by
                // RealmLongRealmProxy, appended in array order. For example, [{...},{...}] gives
                // two linked items, at positions 0 and 1.
                JSONArray array = json.getJSONArray("executionTimeStamps");
                for (int i = 0; i < array.length(); i++) {
                    RealmLong item = RealmLongRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ReviewPromptRealmProxyInterface) obj).realmGet$executionTimeStamps().add(item);
                }
            }
        }
        if (json.has("visible")) {
            if (json.isNull("visible")) {
                throw new IllegalArgumentException("Trying to set non-nullable field visible to null.");
            } else {
                ((ReviewPromptRealmProxyInterface) obj).realmSet$visible((boolean) json.getBoolean("visible"));
            }
        }
        if (json.has("answered")) {
            if (json.isNull("answered")) {
                throw new IllegalArgumentException("Trying to set non-nullable field answered to null.");
            } else {
                ((ReviewPromptRealmProxyInterface) obj).realmSet$answered((boolean) json.getBoolean("answered"));
            }
        }
        return obj;
    }

    public static ReviewPrompt createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The row is created before any token is read, so a parse error, or a null on a primitive
        // field, throws after the row already exists in the Realm.
        ReviewPrompt obj = realm.createObject(ReviewPrompt.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("installedTimeStamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader has moved past the
                    // value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field installedTimeStamp to null.");
                } else {
                    ((ReviewPromptRealmProxyInterface) obj).realmSet$installedTimeStamp(reader.nextLong());
                }
            } else if (name.equals("executionTimeStamps")) {
                if (reader.peek() == JsonToken.NULL) {
                    // Skipping the null token keeps the reader in step before the setter clears
                    // the list.
                    reader.skipValue();
                    ((ReviewPromptRealmProxyInterface) obj).realmSet$executionTimeStamps(null);
                } else {
                    // The loop relies on each RealmLongRealmProxy.createUsingJsonStream call
                    // consuming exactly one array element, so hasNext turns false at the array's
                    // end.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmLong item = RealmLongRealmProxy.createUsingJsonStream(realm, reader);
                        ((ReviewPromptRealmProxyInterface) obj).realmGet$executionTimeStamps().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("visible")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field visible to null.");
                } else {
                    ((ReviewPromptRealmProxyInterface) obj).realmSet$visible(reader.nextBoolean());
                }
            } else if (name.equals("answered")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field answered to null.");
                } else {
                    ((ReviewPromptRealmProxyInterface) obj).realmSet$answered(reader.nextBoolean());
                }
            } else {
                // Unknown keys are skipped together with their values, so extra JSON fields are
                // ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed ReviewPrompt for object in realm, copying only when the object is not
     * already stored there.
     */
    public static ReviewPrompt copyOrUpdate(Realm realm, ReviewPrompt object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Copying across threads is refused before anything else; an object with no Realm passes
        // this check.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm at the same path is returned unchanged instead of
        // copied.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to the copies made so far in this call tree, so an object
        // reached twice yields one copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ReviewPrompt) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Copies field by field into a new row; update is not used for the prompt itself and only
     * reaches the RealmLong elements.
     */
    public static ReviewPrompt copy(Realm realm, ReviewPrompt newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ReviewPrompt) cachedRealmObject;
        } else {
            ReviewPrompt realmObject = realm.createObject(ReviewPrompt.class);
            // The copy is cached before its list is filled, so a chain of links that leads back to
            // newObject finds this copy instead of recursing again.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ReviewPromptRealmProxyInterface) realmObject).realmSet$installedTimeStamp(((ReviewPromptRealmProxyInterface) newObject).realmGet$installedTimeStamp());

            RealmList<RealmLong> managedexecutionTimeStampsList = ((ReviewPromptRealmProxyInterface) newObject).realmGet$executionTimeStamps();
            // A null list on the source leaves the copy's list empty.
            if (managedexecutionTimeStampsList != null) {
                RealmList<RealmLong> executionTimeStampsRealmList = ((ReviewPromptRealmProxyInterface) realmObject).realmGet$executionTimeStamps();
                for (int i = 0; i < managedexecutionTimeStampsList.size(); i++) {
                    // An element already copied in this call tree is linked again rather than
                    // copied twice; any other element goes through
                    // RealmLongRealmProxy.copyOrUpdate.
                    RealmLong cacherealmLongItem = (RealmLong) cache.get(managedexecutionTimeStampsList.get(i));
                    if (cacherealmLongItem != null) {
                        executionTimeStampsRealmList.add(cacherealmLongItem);
                    } else {
                        executionTimeStampsRealmList.add(RealmLongRealmProxy.copyOrUpdate(realm, managedexecutionTimeStampsList.get(i), update, cache));
                    }
                }
            }

            ((ReviewPromptRealmProxyInterface) realmObject).realmSet$visible(((ReviewPromptRealmProxyInterface) newObject).realmGet$visible());
            ((ReviewPromptRealmProxyInterface) realmObject).realmSet$answered(((ReviewPromptRealmProxyInterface) newObject).realmGet$answered());
            return realmObject;
        }
    }

    /**
     * Appends one new row for object and returns its index. Unlike the iterator version, it does
     * not check the cache for object itself.
     */
    public static long insert(Realm realm, ReviewPrompt object, Map<RealmModel, Long> cache) {
        long tableNativePtr = realm.getTable(ReviewPrompt.class).getNativeTablePointer();
        ReviewPromptColumnInfo columnInfo = (ReviewPromptColumnInfo) realm.schema.getColumnInfo(ReviewPrompt.class);
        // Adding a count of 1 returns the index of the new row. That index is put into cache at
        // once, so later links to object reuse it.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.installedTimeStampIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$installedTimeStamp());

        RealmList<RealmLong> executionTimeStamps = ((ReviewPromptRealmProxyInterface) object).realmGet$executionTimeStamps();
        if (executionTimeStamps != null) {
            // The native link view is opened only when there is a list to write, and closed after
            // the loop.
            long executionTimeStampsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.executionTimeStampsIndex, rowIndex);
            for (RealmLong executionTimeStampsItem : executionTimeStamps) {
                // A RealmLong already inserted in this call tree keeps its row, and only unseen
                // items are inserted. An item shared by two prompts therefore becomes one row
                // linked twice.
                Long cacheItemIndexexecutionTimeStamps = cache.get(executionTimeStampsItem);
                if (cacheItemIndexexecutionTimeStamps == null) {
                    cacheItemIndexexecutionTimeStamps = RealmLongRealmProxy.insert(realm, executionTimeStampsItem, cache);
                }
                LinkView.nativeAdd(executionTimeStampsNativeLinkViewPtr, cacheItemIndexexecutionTimeStamps);
            }
            LinkView.nativeClose(executionTimeStampsNativeLinkViewPtr);
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.visibleIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$visible());
        Table.nativeSetBoolean(tableNativePtr, columnInfo.answeredIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$answered());
        return rowIndex;
    }

    /**
     * Uses one table pointer and one column info for all objects. An object already in cache is
     * skipped, so an object repeated in the iterator adds a single row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        long tableNativePtr = realm.getTable(ReviewPrompt.class).getNativeTablePointer();
        ReviewPromptColumnInfo columnInfo = (ReviewPromptColumnInfo) realm.schema.getColumnInfo(ReviewPrompt.class);
        ReviewPrompt object = null;
        while (objects.hasNext()) {
            object = (ReviewPrompt) objects.next();
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.installedTimeStampIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$installedTimeStamp());

                RealmList<RealmLong> executionTimeStamps = ((ReviewPromptRealmProxyInterface) object).realmGet$executionTimeStamps();
                if (executionTimeStamps != null) {
                    long executionTimeStampsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.executionTimeStampsIndex, rowIndex);
                    for (RealmLong executionTimeStampsItem : executionTimeStamps) {
                        Long cacheItemIndexexecutionTimeStamps = cache.get(executionTimeStampsItem);
                        if (cacheItemIndexexecutionTimeStamps == null) {
                            cacheItemIndexexecutionTimeStamps = RealmLongRealmProxy.insert(realm, executionTimeStampsItem, cache);
                        }
                        LinkView.nativeAdd(executionTimeStampsNativeLinkViewPtr, cacheItemIndexexecutionTimeStamps);
                    }
                    LinkView.nativeClose(executionTimeStampsNativeLinkViewPtr);
                }

                Table.nativeSetBoolean(tableNativePtr, columnInfo.visibleIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$visible());
                Table.nativeSetBoolean(tableNativePtr, columnInfo.answeredIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$answered());
            }
        }
    }

    /**
     * Like insert, this always adds a new row for object. It differs in clearing the link list
     * before filling it and in passing items to RealmLongRealmProxy.insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, ReviewPrompt object, Map<RealmModel, Long> cache) {
        long tableNativePtr = realm.getTable(ReviewPrompt.class).getNativeTablePointer();
        ReviewPromptColumnInfo columnInfo = (ReviewPromptColumnInfo) realm.schema.getColumnInfo(ReviewPrompt.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.installedTimeStampIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$installedTimeStamp());

        // The link view is opened, cleared and closed whether or not the list is null, so a null
        // list leaves the row with no links.
        long executionTimeStampsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.executionTimeStampsIndex, rowIndex);
        LinkView.nativeClear(executionTimeStampsNativeLinkViewPtr);
        RealmList<RealmLong> executionTimeStamps = ((ReviewPromptRealmProxyInterface) object).realmGet$executionTimeStamps();
        if (executionTimeStamps != null) {
            for (RealmLong executionTimeStampsItem : executionTimeStamps) {
                Long cacheItemIndexexecutionTimeStamps = cache.get(executionTimeStampsItem);
                if (cacheItemIndexexecutionTimeStamps == null) {
                    cacheItemIndexexecutionTimeStamps = RealmLongRealmProxy.insertOrUpdate(realm, executionTimeStampsItem, cache);
                }
                LinkView.nativeAdd(executionTimeStampsNativeLinkViewPtr, cacheItemIndexexecutionTimeStamps);
            }
        }
        LinkView.nativeClose(executionTimeStampsNativeLinkViewPtr);

        Table.nativeSetBoolean(tableNativePtr, columnInfo.visibleIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$visible());
        Table.nativeSetBoolean(tableNativePtr, columnInfo.answeredIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$answered());
        return rowIndex;
    }

    /**
     * Does the same work as the single-object insertOrUpdate for each object not yet in cache,
     * sharing one table pointer and column info.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        long tableNativePtr = realm.getTable(ReviewPrompt.class).getNativeTablePointer();
        ReviewPromptColumnInfo columnInfo = (ReviewPromptColumnInfo) realm.schema.getColumnInfo(ReviewPrompt.class);
        ReviewPrompt object = null;
        while (objects.hasNext()) {
            object = (ReviewPrompt) objects.next();
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.installedTimeStampIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$installedTimeStamp());

                long executionTimeStampsNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.executionTimeStampsIndex, rowIndex);
                LinkView.nativeClear(executionTimeStampsNativeLinkViewPtr);
                RealmList<RealmLong> executionTimeStamps = ((ReviewPromptRealmProxyInterface) object).realmGet$executionTimeStamps();
                if (executionTimeStamps != null) {
                    for (RealmLong executionTimeStampsItem : executionTimeStamps) {
                        Long cacheItemIndexexecutionTimeStamps = cache.get(executionTimeStampsItem);
                        if (cacheItemIndexexecutionTimeStamps == null) {
                            cacheItemIndexexecutionTimeStamps = RealmLongRealmProxy.insertOrUpdate(realm, executionTimeStampsItem, cache);
                        }
                        LinkView.nativeAdd(executionTimeStampsNativeLinkViewPtr, cacheItemIndexexecutionTimeStamps);
                    }
                }
                LinkView.nativeClose(executionTimeStampsNativeLinkViewPtr);

                Table.nativeSetBoolean(tableNativePtr, columnInfo.visibleIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$visible());
                Table.nativeSetBoolean(tableNativePtr, columnInfo.answeredIndex, rowIndex, ((ReviewPromptRealmProxyInterface) object).realmGet$answered());
            }
        }
    }

    /**
     * Depth counts link hops from the starting object. With maxDepth 0 the copy gets its scalar
     * fields and a null list. With maxDepth 1 the list is copied and its RealmLong elements are
     * detached at depth 1.
     */
    public static ReviewPrompt createDetachedCopy(ReviewPrompt realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ReviewPrompt standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ReviewPrompt)cachedObject.object;
            } else {
                // This object was cached only at a deeper level, where its list may have been cut
                // off, so the same object is refilled from this shallower depth. For example, with
                // maxDepth 2, an object first reached at depth 2 got a null list; reached again at
                // depth 1, its list is now filled.
                standaloneObject = (ReviewPrompt)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new ReviewPrompt();
            // The copy is cached before its list is copied, so links that lead back to realmObject
            // end at this copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((ReviewPromptRealmProxyInterface) standaloneObject).realmSet$installedTimeStamp(((ReviewPromptRealmProxyInterface) realmObject).realmGet$installedTimeStamp());
        // At the depth limit the list is set to null rather than to an empty list.
        if (currentDepth == maxDepth) {
            ((ReviewPromptRealmProxyInterface) standaloneObject).realmSet$executionTimeStamps(null);
        } else {
            RealmList<RealmLong> managedexecutionTimeStampsList = ((ReviewPromptRealmProxyInterface) realmObject).realmGet$executionTimeStamps();
            // A new unmanaged RealmList replaces whatever list a reused copy held before.
            RealmList<RealmLong> standalone_executionTimeStampsList = new RealmList<RealmLong>();
            ((ReviewPromptRealmProxyInterface) standaloneObject).realmSet$executionTimeStamps(standalone_executionTimeStampsList);
            int nextDepth = currentDepth + 1;
            int size = managedexecutionTimeStampsList.size();
            for (int i = 0; i < size; i++) {
                // createDetachedCopy returns null past maxDepth, but on this branch currentDepth
                // is below maxDepth, so nextDepth is at most maxDepth.
                RealmLong item = RealmLongRealmProxy.createDetachedCopy(managedexecutionTimeStampsList.get(i), nextDepth, maxDepth, cache);
                standalone_executionTimeStampsList.add(item);
            }
        }
        ((ReviewPromptRealmProxyInterface) standaloneObject).realmSet$visible(((ReviewPromptRealmProxyInterface) realmObject).realmGet$visible());
        ((ReviewPromptRealmProxyInterface) standaloneObject).realmSet$answered(((ReviewPromptRealmProxyInterface) realmObject).realmGet$answered());
        return standaloneObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted row or a closed Realm yields a fixed string instead of an exception from the
        // getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ReviewPrompt = [");
        stringBuilder.append("{installedTimeStamp:");
        stringBuilder.append(realmGet$installedTimeStamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{executionTimeStamps:");
        // Only the list's size is printed. For example, a prompt with installedTimeStamp 0, two
        // timestamps and both flags false prints ReviewPrompt =
        // [{installedTimeStamp:0},{executionTimeStamps:RealmList<RealmLong>[2]},{visible:false},{answered:false}].
        stringBuilder.append("RealmList<RealmLong>[").append(realmGet$executionTimeStamps().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{visible:");
        stringBuilder.append(realmGet$visible());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{answered:");
        stringBuilder.append(realmGet$answered());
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
        // The hash uses the same three values that equals compares (Realm path, table name and row
        // index), so equal proxies hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. For index 2^32 + 3, the shift gives 1, the XOR
        // gives 2^32 + 2, and the int cast keeps 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass comparison, only another ReviewPromptRealmProxy can be equal,
        // never an unmanaged ReviewPrompt.
        if (o == null || getClass() != o.getClass()) return false;

        ReviewPromptRealmProxy aReviewPrompt = (ReviewPromptRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aReviewPrompt.proxyState.getRealm$realm().getPath();
        // The comparison handles null, so two null paths count as equal; the table names below are
        // compared the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aReviewPrompt.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same Realm path, table name and row index mean the same stored row, even for two
        // distinct proxy instances.
        if (proxyState.getRow$realm().getIndex() != aReviewPrompt.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
