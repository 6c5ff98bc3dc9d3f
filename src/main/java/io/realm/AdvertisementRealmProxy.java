/*
 * Binds the Advertisement model to a Realm table named class_Advertisement with 14 columns, acting
 * as the managed subclass whose getters and setters read and write the bound row instead of Java
 * fields. Static methods create or check that table's schema, caching column positions in the
 * nested column-info holder that the schema hands to each proxy. Other static entry points turn
 * JSON objects, JSON streams, unmanaged objects or iterators of them into rows. They recurse into
 * the Advertiser, Campaign and Picture proxies for the three link fields and pass a cache through
 * the recursion so one source object yields one row. createDetachedCopy goes the other way,
 * building unmanaged copies down to a depth limit, while equals and hashCode compare Realm path,
 * table name and row index rather than field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.Lornetor.model.Advertisement;
import com.Lornetor.model.Advertiser;
import com.Lornetor.model.Campaign;
import com.Lornetor.model.Picture;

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

/**
 * Each instance stands for one row and extends the model class, so callers can hold it as an
 * Advertisement. Every field getter and setter overridden below first calls checkIfValid on the
 * owning Realm and then reads or writes the row held in proxyState, so the superclass's own
 * accessor bodies are bypassed while the object is managed.
 */
public class AdvertisementRealmProxy extends Advertisement
    implements RealmObjectProxy, AdvertisementRealmProxyInterface {

    /**
     * Holds the table position of each of the 14 columns, resolved by name once per table, so
     * accessors index the row by a stored long instead of looking the column up by name on every
     * read or write.
     */
    static final class AdvertisementColumnInfo extends ColumnInfo {

        /**
         * One position per persisted field, declared in the same order as FIELD_NAMES; each is set
         * once in the constructor and final afterwards.
         */
        public final long idIndex;
        public final long advertiserIndex;
        public final long campaignIndex;
        public final long titleIndex;
        public final long descriptionIndex;
        public final long viewTemplateIndex;
        public final long exposeViewIndex;
        public final long exposePositionIndex;
        public final long actionTypeIndex;
        public final long actionUrlIndex;
        public final long fallbackIndex;
        public final long imageIndex;
        public final long actionLabelIndex;
        public final long probabilityIndex;

        /**
         * Resolves each field through the base-class helper getValidColumnIndex, which is given
         * the file path, the table, the class name "Advertisement" and the field name; the typed
         * fields and the name-to-index map are filled in the same field order used everywhere else
         * in this class.
         */
        AdvertisementColumnInfo(String path, Table table) {
            // Sized for the 14 entries put below, one per column.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(14);
            // Each position is stored twice: in its typed final field for the accessors, and in
            // the map under the field's name.
            this.idIndex = getValidColumnIndex(path, table, "Advertisement", "id");
            indicesMap.put("id", this.idIndex);

            this.advertiserIndex = getValidColumnIndex(path, table, "Advertisement", "advertiser");
            indicesMap.put("advertiser", this.advertiserIndex);

            this.campaignIndex = getValidColumnIndex(path, table, "Advertisement", "campaign");
            indicesMap.put("campaign", this.campaignIndex);

            this.titleIndex = getValidColumnIndex(path, table, "Advertisement", "title");
            indicesMap.put("title", this.titleIndex);

            this.descriptionIndex = getValidColumnIndex(path, table, "Advertisement", "description");
            indicesMap.put("description", this.descriptionIndex);

            this.viewTemplateIndex = getValidColumnIndex(path, table, "Advertisement", "viewTemplate");
            indicesMap.put("viewTemplate", this.viewTemplateIndex);

            this.exposeViewIndex = getValidColumnIndex(path, table, "Advertisement", "exposeView");
            indicesMap.put("exposeView", this.exposeViewIndex);

            this.exposePositionIndex = getValidColumnIndex(path, table, "Advertisement", "exposePosition");
            indicesMap.put("exposePosition", this.exposePositionIndex);

            this.actionTypeIndex = getValidColumnIndex(path, table, "Advertisement", "actionType");
            indicesMap.put("actionType", this.actionTypeIndex);

            this.actionUrlIndex = getValidColumnIndex(path, table, "Advertisement", "actionUrl");
            indicesMap.put("actionUrl", this.actionUrlIndex);

            this.fallbackIndex = getValidColumnIndex(path, table, "Advertisement", "fallback");
            indicesMap.put("fallback", this.fallbackIndex);

            this.imageIndex = getValidColumnIndex(path, table, "Advertisement", "image");
            indicesMap.put("image", this.imageIndex);

            this.actionLabelIndex = getValidColumnIndex(path, table, "Advertisement", "actionLabel");
            indicesMap.put("actionLabel", this.actionLabelIndex);

            this.probabilityIndex = getValidColumnIndex(path, table, "Advertisement", "probability");
            indicesMap.put("probability", this.probabilityIndex);

            // Hands the name-to-index map to the ColumnInfo base class, so the same positions can
            // be reached by field name as well as through the typed fields above.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column positions supplied by the schema; the constructor casts the incoming ColumnInfo to
     * this subtype, so passing the holder of another model class fails with a ClassCastException
     * at construction time.
     */
    private final AdvertisementColumnInfo columnInfo;
    /**
     * Carries the Realm instance and the row this proxy is bound to; every field accessor,
     * toString, hashCode and equals go through it.
     */
    private final ProxyState proxyState;
    /**
     * Names of the 14 persisted fields in column order, built once when the class loads and shared
     * by every caller of getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The order of the adds matches the column order used by initTable and the column-info
        // holder.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("advertiser");
        fieldNames.add("campaign");
        fieldNames.add("title");
        fieldNames.add("description");
        fieldNames.add("viewTemplate");
        fieldNames.add("exposeView");
        fieldNames.add("exposePosition");
        fieldNames.add("actionType");
        fieldNames.add("actionUrl");
        fieldNames.add("fallback");
        fieldNames.add("image");
        fieldNames.add("actionLabel");
        fieldNames.add("probability");
        // The unmodifiable view makes add or remove calls on the returned list throw
        // UnsupportedOperationException instead of changing the shared static list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Builds an unbound proxy: ProxyState is given only the model class and this instance, so its
     * Realm and row are set by the caller right after construction, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do, because every accessor dereferences both.
     */
    AdvertisementRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AdvertisementColumnInfo) columnInfo;
        this.proxyState = new ProxyState(Advertisement.class, this);
    }

    /**
     * Reads the id column. The row stores integers as long and the cast keeps only the low 32
     * bits, so a stored 4294967297 would come back as 1, while any value written through
     * realmSet$id fits in an int and round-trips unchanged.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$id() {
        // Validity is checked on each access, before the row is touched, so a proxy whose Realm is
        // no longer usable fails here rather than reading the row.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Widens the int to long for storage; there is no null case because the field is a primitive
     * int.
     */
    @Override
    public void realmSet$id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, (long) value);
    }

    /**
     * Returns null when the link column holds no target; otherwise it asks the Realm for an
     * Advertiser bound to the linked row index, so the result reflects that row's current
     * contents.
     */
    @Override
    public Advertiser realmGet$advertiser() {
        proxyState.getRealm$realm().checkIfValid();
        // isNullLink is tested first because an empty link has no target row index to hand to
        // realm.get.
        if (proxyState.getRow$realm().isNullLink(columnInfo.advertiserIndex)) {
            return null;
        }
        // getLink yields the target row's index in the Advertiser table, and realm.get wraps that
        // index as a managed Advertiser.
        return proxyState.getRealm$realm().get(Advertiser.class, proxyState.getRow$realm().getLink(columnInfo.advertiserIndex));
    }

    /**
     * Stores a link by row index. Null clears the link; any other value must pass the validity
     * check and be owned by this very Realm instance, because only its row index is recorded.
     */
    @Override
    public void realmSet$advertiser(Advertiser value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null goes to nullifyLink and returns early, so the checks below never see a null value.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.advertiserIndex);
            return;
        }
        // Rejects objects that RealmObject.isValid reports as not valid, with an
        // IllegalArgumentException.
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // The cast assumes a proxy. The owning Realms are compared by reference, so an object from
        // another Realm instance is refused even if that instance was opened on the same file.
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Only the target's row index within its own table is written into this row.
        proxyState.getRow$realm().setLink(columnInfo.advertiserIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Same pattern as the advertiser link, reading against the Campaign table.
     */
    @Override
    public Campaign realmGet$campaign() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.campaignIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Campaign.class, proxyState.getRow$realm().getLink(columnInfo.campaignIndex));
    }

    /**
     * Same checks as realmSet$advertiser: null clears the link, an invalid object or one from a
     * different Realm instance throws IllegalArgumentException, and otherwise the Campaign's row
     * index is stored.
     */
    @Override
    public void realmSet$campaign(Campaign value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.campaignIndex);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.campaignIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Returns the stored string, which may be null because initTable creates the title column
     * nullable.
     */
    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    /**
     * Null is routed to setNull instead of setString, so a null title is stored as a null cell in
     * the nullable column.
     */
    @Override
    public void realmSet$title(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
    }

    /**
     * Nullable string read, as for title.
     */
    @Override
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    /**
     * Same null handling as realmSet$title: null goes through setNull, anything else through
     * setString.
     */
    @Override
    public void realmSet$description(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.descriptionIndex, value);
    }

    /**
     * Nullable string read, as for title.
     */
    @Override
    public String realmGet$viewTemplate() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.viewTemplateIndex);
    }

    /**
     * Same null split as the other string setters.
     */
    @Override
    public void realmSet$viewTemplate(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.viewTemplateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.viewTemplateIndex, value);
    }

    /**
     * Nullable string read, as for title.
     */
    @Override
    public String realmGet$exposeView() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.exposeViewIndex);
    }

    /**
     * Same null split as the other string setters.
     */
    @Override
    public void realmSet$exposeView(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.exposeViewIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.exposeViewIndex, value);
    }

    /**
     * Reads exposePosition, narrowing the stored long to int in the same way as realmGet$id.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$exposePosition() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.exposePositionIndex);
    }

    /**
     * Non-nullable int column: every value is written, zero and negatives included, with no range
     * check.
     */
    @Override
    public void realmSet$exposePosition(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.exposePositionIndex, (long) value);
    }

    /**
     * Nullable string read, as for title.
     */
    @Override
    public String realmGet$actionType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionTypeIndex);
    }

    /**
     * Same null split as the other string setters.
     */
    @Override
    public void realmSet$actionType(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.actionTypeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.actionTypeIndex, value);
    }

    /**
     * Nullable string read, as for title.
     */
    @Override
    public String realmGet$actionUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionUrlIndex);
    }

    /**
     * Same null split as the other string setters.
     */
    @Override
    public void realmSet$actionUrl(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.actionUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.actionUrlIndex, value);
    }

    /**
     * Nullable string read, as for title.
     */
    @Override
    public String realmGet$fallback() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fallbackIndex);
    }

    /**
     * Same null split as the other string setters.
     */
    @Override
    public void realmSet$fallback(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fallbackIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fallbackIndex, value);
    }

    /**
     * Returns null when the image link is empty, else a managed Picture bound to the linked row.
     */
    @Override
    public Picture realmGet$image() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.imageIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Picture.class, proxyState.getRow$realm().getLink(columnInfo.imageIndex));
    }

    /**
     * Same validation as the other link setters, against the Picture table: null clears, an
     * invalid object or a foreign Realm throws, otherwise the row index is stored.
     */
    @Override
    public void realmSet$image(Picture value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.imageIndex);
            return;
        }
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        proxyState.getRow$realm().setLink(columnInfo.imageIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Nullable string read, as for title.
     */
    @Override
    public String realmGet$actionLabel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.actionLabelIndex);
    }

    /**
     * Same null split as the other string setters.
     */
    @Override
    public void realmSet$actionLabel(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.actionLabelIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.actionLabelIndex, value);
    }

    /**
     * Reads probability, narrowed from long to int like the other int columns.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$probability() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.probabilityIndex);
    }

    /**
     * Stored as long with no range check, so any int, negative included, is accepted.
     */
    @Override
    public void realmSet$probability(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.probabilityIndex, (long) value);
    }

    /**
     * Creates the table and its columns only when class_Advertisement does not exist yet;
     * otherwise it returns the existing table untouched, so running it against an older file adds
     * or changes no columns. Detecting mismatches in an existing table is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Advertisement")) {
            // Because hasTable was false, getTable here yields the new table that the columns
            // below are added to.
            Table table = transaction.getTable("class_Advertisement");
            // The final argument of addColumn is the nullable flag: false for the three int
            // columns and true for every string column, matching what validateTable later demands
            // of an existing file.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            // A link column needs its target table to exist, so the Advertiser table is created
            // first through its own proxy when missing; the same is done for Campaign and Picture
            // further down.
            if (!transaction.hasTable("class_Advertiser")) {
                AdvertiserRealmProxy.initTable(transaction);
            }
            // The link column is tied to class_Advertiser, the table whose row indices it will
            // hold.
            table.addColumnLink(RealmFieldType.OBJECT, "advertiser", transaction.getTable("class_Advertiser"));
            if (!transaction.hasTable("class_Campaign")) {
                CampaignRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "campaign", transaction.getTable("class_Campaign"));
            // Columns are added in the same order as FIELD_NAMES, with the link columns placed at
            // their field's position.
            table.addColumn(RealmFieldType.STRING, "title", true);
            table.addColumn(RealmFieldType.STRING, "description", true);
            table.addColumn(RealmFieldType.STRING, "viewTemplate", true);
            table.addColumn(RealmFieldType.STRING, "exposeView", true);
            table.addColumn(RealmFieldType.INTEGER, "exposePosition", false);
            table.addColumn(RealmFieldType.STRING, "actionType", true);
            table.addColumn(RealmFieldType.STRING, "actionUrl", true);
            table.addColumn(RealmFieldType.STRING, "fallback", true);
            if (!transaction.hasTable("class_Picture")) {
                PictureRealmProxy.initTable(transaction);
            }
            // image links to class_Picture, created just above if it was missing.
            table.addColumnLink(RealmFieldType.OBJECT, "image", transaction.getTable("class_Picture"));
            table.addColumn(RealmFieldType.STRING, "actionLabel", true);
            table.addColumn(RealmFieldType.INTEGER, "probability", false);
            // id gets a search index and becomes the primary key. validateTable rejects a file
            // where either is missing, and the lookups by id in the copy and insert paths use this
            // column through getPrimaryKey.
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        // An existing table is returned as is, with no columns added.
        return transaction.getTable("class_Advertisement");
    }

    /**
     * Checks an existing file's class_Advertisement table against the model and returns the
     * resolved column positions. Any mismatch raises RealmMigrationNeededException naming the file
     * path, except a null id in a nullable id column, which raises IllegalStateException instead.
     */
    public static AdvertisementColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Advertisement")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Advertisement class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Advertisement");
        // The count must be exactly 14, so a table with an extra column fails here even if every
        // expected field is present.
        final long columnCount = table.getColumnCount();
        if (columnCount != 14) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 14 but was " + columnCount);
        }
        // A name-to-type map is built from the actual columns, so the checks below find fields by
        // name and do not depend on column order.
        final Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The holder is created before the per-field checks, since the nullability and link-target
        // checks below read column positions from it.
        final AdvertisementColumnInfo columnInfo = new AdvertisementColumnInfo(transaction.getPath(), table);

        // Each field is checked the same way: present, then stored type, then nullability or link
        // target.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A column with the right name but another stored type, such as a string id, fails here.
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // Only a nullable id column that actually contains a null is fatal here; findFirstNull
        // gives -1 when there is none, so a nullable id with no null values passes this step.
        if (table.isColumnNullable(columnInfo.idIndex) && table.findFirstNull(columnInfo.idIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
        }
        // The primary key must be the id column; a table with no primary key, or with another
        // column as key, fails.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        // The primary-key column must also carry a search index, as initTable gives it.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("advertiser")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'advertiser' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // advertiser must be stored as an object link, not as any scalar type.
        if (columnTypes.get("advertiser") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Advertiser' for field 'advertiser'");
        }
        // The linked class table must exist before its schema can be compared.
        if (!transaction.hasTable("class_Advertiser")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Advertiser' for field 'advertiser'");
        }
        Table table_2 = transaction.getTable("class_Advertiser");
        // hasSameSchema compares the link column's recorded target table with class_Advertiser
        // fetched by name; a link that points at a table with a different schema is rejected.
        if (!table.getLinkTarget(columnInfo.advertiserIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'advertiser': '" + table.getLinkTarget(columnInfo.advertiserIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("campaign")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'campaign' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("campaign") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Campaign' for field 'campaign'");
        }
        if (!transaction.hasTable("class_Campaign")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Campaign' for field 'campaign'");
        }
        Table table_3 = transaction.getTable("class_Campaign");
        // Same link-target comparison for campaign against class_Campaign.
        if (!table.getLinkTarget(columnInfo.campaignIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'campaign': '" + table.getLinkTarget(columnInfo.campaignIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        // String fields must be stored nullable, matching initTable's true flag; a file whose
        // title column is not nullable is rejected here.
        if (!table.isColumnNullable(columnInfo.titleIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("description")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'description' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("description") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'description' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.descriptionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'description' is required. Either set @Required to field 'description' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("viewTemplate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'viewTemplate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("viewTemplate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'viewTemplate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.viewTemplateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'viewTemplate' is required. Either set @Required to field 'viewTemplate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("exposeView")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'exposeView' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("exposeView") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'exposeView' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.exposeViewIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'exposeView' is required. Either set @Required to field 'exposeView' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("exposePosition")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'exposePosition' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // exposePosition must be an integer column, like id.
        if (columnTypes.get("exposePosition") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'exposePosition' in existing Realm file.");
        }
        // The int fields follow the reverse rule: a nullable exposePosition column is rejected,
        // since the model field is a primitive int.
        if (table.isColumnNullable(columnInfo.exposePositionIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'exposePosition' does support null values in the existing Realm file. Use corresponding boxed type for field 'exposePosition' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("actionType")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'actionType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("actionType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'actionType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.actionTypeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'actionType' is required. Either set @Required to field 'actionType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("actionUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'actionUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("actionUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'actionUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.actionUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'actionUrl' is required. Either set @Required to field 'actionUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("fallback")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fallback' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("fallback") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fallback' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.fallbackIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fallback' is required. Either set @Required to field 'fallback' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("image")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'image' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("image") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Picture' for field 'image'");
        }
        if (!transaction.hasTable("class_Picture")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Picture' for field 'image'");
        }
        Table table_13 = transaction.getTable("class_Picture");
        // Same link-target comparison for image against class_Picture.
        if (!table.getLinkTarget(columnInfo.imageIndex).hasSameSchema(table_13)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'image': '" + table.getLinkTarget(columnInfo.imageIndex).getName() + "' expected - was '" + table_13.getName() + "'");
        }
        if (!columnTypes.containsKey("actionLabel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'actionLabel' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("actionLabel") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'actionLabel' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.actionLabelIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'actionLabel' is required. Either set @Required to field 'actionLabel' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("probability")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'probability' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("probability") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'probability' in existing Realm file.");
        }
        // probability, the last of the three int columns, must also be non-nullable.
        if (table.isColumnNullable(columnInfo.probabilityIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'probability' does support null values in the existing Realm file. Use corresponding boxed type for field 'probability' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all 14 fields passed, so the returned holder's positions point at
        // columns of the checked types.
        return columnInfo;
    }

    /**
     * Internal table name for this model: the class name behind the class_ prefix used throughout
     * this file.
     */
    public static String getTableName() {
        return "class_Advertisement";
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Writes one JSON object into the Realm. With update true, an existing row whose id matches
     * the JSON id is reused and only keys present in the JSON are overwritten, so other columns
     * keep their stored values. Otherwise a new object is created, keyed by the id when that key
     * is present.
     */
    @SuppressWarnings("cast")
    public static Advertisement createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        Advertisement obj = null;
        if (update) {
            // The table is needed only for the lookup by primary key in update mode.
            Table table = realm.getTable(Advertisement.class);

            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // org.json's isNull is also true when the key is absent, so a JSON object without an
            // id skips the lookup and falls through to creating a new object.
            if (!json.isNull("id")) {
                // findFirstLong returns the matching row index, or -1 when no row holds this id.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            // A found row is wrapped in a fresh proxy bound to this Realm and that row, the same
            // way copyOrUpdate binds a found row.
            if (rowIndex != -1L) {
                obj = new io.realm.AdvertisementRealmProxy(realm.schema.getColumnInfo(Advertisement.class));
                ((RealmObjectProxy)obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // Reached with update false, or with update true when no row matched.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // Example: {"id":null} reaches this branch, and the id block below then throws
                    // IllegalArgumentException because id is a primitive int.
                    obj = (io.realm.AdvertisementRealmProxy)realm.createObject(Advertisement.class, null);
                } else {
                    // Example: {"id":7,"title":"x"} with no row 7 creates a new object keyed by 7;
                    // the steps below then set id to 7 again and title to "x", leaving absent
                    // fields as created.
                    obj = (io.realm.AdvertisementRealmProxy)realm.createObject(Advertisement.class, json.getInt("id"));
                }
            } else {
                // Without an id key the object is created with no primary-key value passed.
                obj = (io.realm.AdvertisementRealmProxy) realm.createObject(Advertisement.class);
            }
        }
        // Every field follows the same rule: an absent key leaves the field untouched, an explicit
        // JSON null clears nullable strings and links, and a null for one of the three int fields
        // throws.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        // A null advertiser clears the link; a nested object is written first and then linked.
        if (json.has("advertiser")) {
            if (json.isNull("advertiser")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$advertiser(null);
            } else {
                // The nested object goes through the Advertiser proxy with the same update flag,
                // so it may in turn reuse an existing Advertiser row before being linked here.
                Advertiser advertiserObj = io.realm.AdvertiserRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("advertiser"), update);
                ((AdvertisementRealmProxyInterface) obj).realmSet$advertiser(advertiserObj);
            }
        }
        if (json.has("campaign")) {
            if (json.isNull("campaign")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$campaign(null);
            } else {
                // Same nested handling for campaign through the Campaign proxy.
                Campaign campaignObj = io.realm.CampaignRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("campaign"), update);
                ((AdvertisementRealmProxyInterface) obj).realmSet$campaign(campaignObj);
            }
        }
        // Strings are read with getString and written through the setters, so null handling stays
        // in one place.
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$title(null);
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$title((String) json.getString("title"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$description(null);
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("viewTemplate")) {
            if (json.isNull("viewTemplate")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$viewTemplate(null);
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$viewTemplate((String) json.getString("viewTemplate"));
            }
        }
        if (json.has("exposeView")) {
            if (json.isNull("exposeView")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$exposeView(null);
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$exposeView((String) json.getString("exposeView"));
            }
        }
        // getInt throws JSONException when the value cannot be read as an int; this method
        // declares that exception.
        if (json.has("exposePosition")) {
            if (json.isNull("exposePosition")) {
                throw new IllegalArgumentException("Trying to set non-nullable field exposePosition to null.");
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$exposePosition((int) json.getInt("exposePosition"));
            }
        }
        if (json.has("actionType")) {
            if (json.isNull("actionType")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$actionType(null);
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$actionType((String) json.getString("actionType"));
            }
        }
        if (json.has("actionUrl")) {
            if (json.isNull("actionUrl")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$actionUrl(null);
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$actionUrl((String) json.getString("actionUrl"));
            }
        }
        if (json.has("fallback")) {
            if (json.isNull("fallback")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$fallback(null);
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$fallback((String) json.getString("fallback"));
            }
        }
        if (json.has("image")) {
            if (json.isNull("image")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$image(null);
            } else {
                // Same nested handling for image through the Picture proxy, passing the update
                // flag down.
                Picture imageObj = io.realm.PictureRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("image"), update);
                ((AdvertisementRealmProxyInterface) obj).realmSet$image(imageObj);
            }
        }
        if (json.has("actionLabel")) {
            if (json.isNull("actionLabel")) {
                ((AdvertisementRealmProxyInterface) obj).realmSet$actionLabel(null);
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$actionLabel((String) json.getString("actionLabel"));
            }
        }
        // probability follows the same non-nullable rule as id and exposePosition.
        if (json.has("probability")) {
            if (json.isNull("probability")) {
                throw new IllegalArgumentException("Trying to set non-nullable field probability to null.");
            } else {
                ((AdvertisementRealmProxyInterface) obj).realmSet$probability((int) json.getInt("probability"));
            }
        }
        // Returns the managed object, new or reused.
        return obj;
    }

    /**
     * Reads one JSON object from a streaming reader into a newly created object; unlike the
     * JSONObject variant it has no update mode and no lookup by id.
     */
    public static Advertisement createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is created before any key is read, with no primary-key value given; id is set
        // later when its key comes up in the stream.
        Advertisement obj = realm.createObject(Advertisement.class);
        // The reader must be positioned at the start of an object; keys are handled in whatever
        // order they arrive.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek checks for a JSON null without consuming it, so the branch can choose
                // between skipValue and a typed read.
                if (reader.peek() == JsonToken.NULL) {
                    // Consumes the null token first, then rejects it because id is a primitive
                    // int.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$id(reader.nextInt());
                }
            } else if (name.equals("advertiser")) {
                // A null link is consumed and the link cleared.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$advertiser(null);
                } else {
                    // The Advertiser proxy reads the whole nested object from the same reader,
                    // leaving it at the next key of this object.
                    Advertiser advertiserObj = io.realm.AdvertiserRealmProxy.createUsingJsonStream(realm, reader);
                    ((AdvertisementRealmProxyInterface) obj).realmSet$advertiser(advertiserObj);
                }
            } else if (name.equals("campaign")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$campaign(null);
                } else {
                    // Same nested read for campaign through the Campaign proxy.
                    Campaign campaignObj = io.realm.CampaignRealmProxy.createUsingJsonStream(realm, reader);
                    ((AdvertisementRealmProxyInterface) obj).realmSet$campaign(campaignObj);
                }
            } else if (name.equals("title")) {
                // nextString reads the value; a null token takes the branch above instead.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$title(null);
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$title(reader.nextString());
                }
            } else if (name.equals("description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$description(null);
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$description(reader.nextString());
                }
            } else if (name.equals("viewTemplate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$viewTemplate(null);
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$viewTemplate(reader.nextString());
                }
            } else if (name.equals("exposeView")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$exposeView(null);
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$exposeView(reader.nextString());
                }
            } else if (name.equals("exposePosition")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // exposePosition rejects null the same way as id, after consuming the token.
                    throw new IllegalArgumentException("Trying to set non-nullable field exposePosition to null.");
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$exposePosition(reader.nextInt());
                }
            } else if (name.equals("actionType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$actionType(null);
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$actionType(reader.nextString());
                }
            } else if (name.equals("actionUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$actionUrl(null);
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$actionUrl(reader.nextString());
                }
            } else if (name.equals("fallback")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$fallback(null);
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$fallback(reader.nextString());
                }
            } else if (name.equals("image")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$image(null);
                } else {
                    // Same nested read for image through the Picture proxy.
                    Picture imageObj = io.realm.PictureRealmProxy.createUsingJsonStream(realm, reader);
                    ((AdvertisementRealmProxyInterface) obj).realmSet$image(imageObj);
                }
            } else if (name.equals("actionLabel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AdvertisementRealmProxyInterface) obj).realmSet$actionLabel(null);
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$actionLabel(reader.nextString());
                }
            } else if (name.equals("probability")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // probability rejects null the same way as the other int fields.
                    throw new IllegalArgumentException("Trying to set non-nullable field probability to null.");
                } else {
                    ((AdvertisementRealmProxyInterface) obj).realmSet$probability(reader.nextInt());
                }
            } else {
                // Unknown keys are skipped, nested values included, so extra fields in the input
                // are tolerated.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for the caller.
        reader.endObject();
        return obj;
    }

    /**
     * Brings an object into this Realm and returns a managed Advertisement. An object already
     * managed by a Realm on the same path is returned unchanged. With update true and a row whose
     * id matches, that row is overwritten through update; in every other case a new row is made
     * through copy.
     */
    public static Advertisement copyOrUpdate(Realm realm, Advertisement object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // An object owned by a Realm instance on another thread is rejected before any of its
        // fields are read.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Already managed in a Realm with this path, so nothing is copied.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to the managed objects already produced in this operation,
        // so an object reached twice, for example through two links, yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Advertisement) cachedRealmObject;
        } else {
            Advertisement realmObject = null;
            // canUpdate starts as the caller's flag and is turned off below when no row with this
            // id exists.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(Advertisement.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Looks up the target row by the source object's id through the primary-key
                // column.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((AdvertisementRealmProxyInterface) object).realmGet$id());
                if (rowIndex != -1L) {
                    // A found row is wrapped in a new proxy bound to this Realm and that row.
                    realmObject = new io.realm.AdvertisementRealmProxy(realm.schema.getColumnInfo(Advertisement.class));
                    ((RealmObjectProxy)realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy)realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // The found proxy is cached before update runs, so a link chain that returns
                    // to this object reuses it instead of recursing again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // No row with this id, so the object is created instead.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // update overwrites the found row's fields and returns the same proxy.
                return update(realm, realmObject, object, cache);
            } else {
                // copy is still given the caller's update flag, so nested links may update
                // existing rows even though this object is new.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed row for newObject and copies every field, recursing through
     * copyOrUpdate for each non-null link.
     */
    public static Advertisement copy(Realm realm, Advertisement newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // An object already produced in this operation is returned from the cache without creating
        // a second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Advertisement) cachedRealmObject;
        } else {
            // The row is created with newObject's id as its primary-key value.
            Advertisement realmObject = realm.createObject(Advertisement.class, ((AdvertisementRealmProxyInterface) newObject).realmGet$id());
            // Cached immediately, before any link is followed, so a link cycle back to newObject
            // resolves to realmObject instead of creating another row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$id(((AdvertisementRealmProxyInterface) newObject).realmGet$id());

            // A linked object already produced in this operation is reused from the cache;
            // otherwise it is copied or updated with the same flag; a null link is written as
            // null.
            Advertiser advertiserObj = ((AdvertisementRealmProxyInterface) newObject).realmGet$advertiser();
            if (advertiserObj != null) {
                Advertiser cacheadvertiser = (Advertiser) cache.get(advertiserObj);
                if (cacheadvertiser != null) {
                    ((AdvertisementRealmProxyInterface) realmObject).realmSet$advertiser(cacheadvertiser);
                } else {
                    ((AdvertisementRealmProxyInterface) realmObject).realmSet$advertiser(io.realm.AdvertiserRealmProxy.copyOrUpdate(realm, advertiserObj, update, cache));
                }
            } else {
                ((AdvertisementRealmProxyInterface) realmObject).realmSet$advertiser(null);
            }

            // Same cache-or-copy handling for campaign.
            Campaign campaignObj = ((AdvertisementRealmProxyInterface) newObject).realmGet$campaign();
            if (campaignObj != null) {
                Campaign cachecampaign = (Campaign) cache.get(campaignObj);
                if (cachecampaign != null) {
                    ((AdvertisementRealmProxyInterface) realmObject).realmSet$campaign(cachecampaign);
                } else {
                    ((AdvertisementRealmProxyInterface) realmObject).realmSet$campaign(io.realm.CampaignRealmProxy.copyOrUpdate(realm, campaignObj, update, cache));
                }
            } else {
                ((AdvertisementRealmProxyInterface) realmObject).realmSet$campaign(null);
            }

            ((AdvertisementRealmProxyInterface) realmObject).realmSet$title(((AdvertisementRealmProxyInterface) newObject).realmGet$title());
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$description(((AdvertisementRealmProxyInterface) newObject).realmGet$description());
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$viewTemplate(((AdvertisementRealmProxyInterface) newObject).realmGet$viewTemplate());
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$exposeView(((AdvertisementRealmProxyInterface) newObject).realmGet$exposeView());
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$exposePosition(((AdvertisementRealmProxyInterface) newObject).realmGet$exposePosition());
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$actionType(((AdvertisementRealmProxyInterface) newObject).realmGet$actionType());
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$actionUrl(((AdvertisementRealmProxyInterface) newObject).realmGet$actionUrl());
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$fallback(((AdvertisementRealmProxyInterface) newObject).realmGet$fallback());

            // Same cache-or-copy handling for image.
            Picture imageObj = ((AdvertisementRealmProxyInterface) newObject).realmGet$image();
            if (imageObj != null) {
                Picture cacheimage = (Picture) cache.get(imageObj);
                if (cacheimage != null) {
                    ((AdvertisementRealmProxyInterface) realmObject).realmSet$image(cacheimage);
                } else {
                    ((AdvertisementRealmProxyInterface) realmObject).realmSet$image(io.realm.PictureRealmProxy.copyOrUpdate(realm, imageObj, update, cache));
                }
            } else {
                ((AdvertisementRealmProxyInterface) realmObject).realmSet$image(null);
            }

            ((AdvertisementRealmProxyInterface) realmObject).realmSet$actionLabel(((AdvertisementRealmProxyInterface) newObject).realmGet$actionLabel());
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$probability(((AdvertisementRealmProxyInterface) newObject).realmGet$probability());
            // Returns the new managed object.
            return realmObject;
        }
    }

    /**
     * Writes one object as a brand-new row through the native table calls, without building a
     * proxy. It returns the new row index. An id already in the table is refused with an
     * IllegalArgumentException before the row is added.
     */
    public static long insert(Realm realm, Advertisement object, Map<RealmModel,Long> cache) {
        // Works on the table directly, without creating a proxy for the written object.
        Table table = realm.getTable(Advertisement.class);
        // The native table pointer is fetched once; the static Table.native calls below write
        // straight into it by column and row index.
        long tableNativePtr = table.getNativeTablePointer();
        // Column positions come from the schema's holder rather than being resolved again by name.
        AdvertisementColumnInfo columnInfo = (AdvertisementColumnInfo) realm.schema.getColumnInfo(Advertisement.class);
        if (table.findFirstLong(table.getPrimaryKey(), ((AdvertisementRealmProxyInterface)object).realmGet$id()) != -1L) {
            throw new IllegalArgumentException("Primary key value already exists: " + ((AdvertisementRealmProxyInterface)object).realmGet$id());
        }
        // Appends exactly one empty row; its index is both the return value and the value stored
        // in the cache.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // Cached before links are followed, so a link cycle that returns to this object reuses
        // this row instead of inserting it again.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$id());

        // A linked Advertiser already written in this operation is linked by its cached row index;
        // otherwise it is inserted first and the index it returns is used. A null link is skipped.
        Advertiser advertiserObj = ((AdvertisementRealmProxyInterface)object).realmGet$advertiser();
        if (advertiserObj != null) {
            Long cacheadvertiser = cache.get(advertiserObj);
            if (cacheadvertiser == null) {
                cacheadvertiser = AdvertiserRealmProxy.insert(realm, advertiserObj, cache);
            }
            // The link is stored as the target's row index in the Advertiser table.
            Table.nativeSetLink(tableNativePtr, columnInfo.advertiserIndex, rowIndex, cacheadvertiser);
        }

        // Same cache-or-insert handling for campaign.
        Campaign campaignObj = ((AdvertisementRealmProxyInterface)object).realmGet$campaign();
        if (campaignObj != null) {
            Long cachecampaign = cache.get(campaignObj);
            if (cachecampaign == null) {
                cachecampaign = CampaignRealmProxy.insert(realm, campaignObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.campaignIndex, rowIndex, cachecampaign);
        }

       // A null string is skipped, leaving that column of the new row as created; insertOrUpdate
       // instead writes null explicitly because its row may hold older values.
       String realmGet$title = ((AdvertisementRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
        }

       String realmGet$description = ((AdvertisementRealmProxyInterface)object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description);
        }

       String realmGet$viewTemplate = ((AdvertisementRealmProxyInterface)object).realmGet$viewTemplate();
        if (realmGet$viewTemplate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.viewTemplateIndex, rowIndex, realmGet$viewTemplate);
        }

       String realmGet$exposeView = ((AdvertisementRealmProxyInterface)object).realmGet$exposeView();
        if (realmGet$exposeView != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exposeViewIndex, rowIndex, realmGet$exposeView);
        }
        // Int columns are written unconditionally, zero included.
        Table.nativeSetLong(tableNativePtr, columnInfo.exposePositionIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$exposePosition());

       String realmGet$actionType = ((AdvertisementRealmProxyInterface)object).realmGet$actionType();
        if (realmGet$actionType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionTypeIndex, rowIndex, realmGet$actionType);
        }

       String realmGet$actionUrl = ((AdvertisementRealmProxyInterface)object).realmGet$actionUrl();
        if (realmGet$actionUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionUrlIndex, rowIndex, realmGet$actionUrl);
        }

       String realmGet$fallback = ((AdvertisementRealmProxyInterface)object).realmGet$fallback();
        if (realmGet$fallback != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fallbackIndex, rowIndex, realmGet$fallback);
        }

        // Same cache-or-insert handling for image.
        Picture imageObj = ((AdvertisementRealmProxyInterface)object).realmGet$image();
        if (imageObj != null) {
            Long cacheimage = cache.get(imageObj);
            if (cacheimage == null) {
                cacheimage = PictureRealmProxy.insert(realm, imageObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.imageIndex, rowIndex, cacheimage);
        }

       String realmGet$actionLabel = ((AdvertisementRealmProxyInterface)object).realmGet$actionLabel();
        if (realmGet$actionLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionLabelIndex, rowIndex, realmGet$actionLabel);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.probabilityIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$probability());
        // Returns the row index, which a parent object's insert uses to link to this row.
        return rowIndex;
    }

    /**
     * Batch form of insert: one table lookup, pointer and column holder for the whole iterator,
     * then the same per-object steps, with objects already in the cache skipped.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Advertisement.class);
        long tableNativePtr = table.getNativeTablePointer();
        AdvertisementColumnInfo columnInfo = (AdvertisementColumnInfo) realm.schema.getColumnInfo(Advertisement.class);
        Advertisement object = null;
        while (objects.hasNext()) {
            object = (Advertisement) objects.next();
            // An object already in the cache, whether listed twice or written earlier as a link
            // target, is not inserted again.
            if(!cache.containsKey(object)) {
                // The duplicate-id check runs per object, so an iterator holding two distinct
                // objects with the same id throws on the second.
                if (table.findFirstLong(table.getPrimaryKey(), ((AdvertisementRealmProxyInterface)object).realmGet$id()) != -1L) {
                    throw new IllegalArgumentException("Primary key value already exists: " + ((AdvertisementRealmProxyInterface)object).realmGet$id());
                }
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                // Cached before links are followed, as in the single-object insert.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$id());

                Advertiser advertiserObj = ((AdvertisementRealmProxyInterface)object).realmGet$advertiser();
                if (advertiserObj != null) {
                    Long cacheadvertiser = cache.get(advertiserObj);
                    if (cacheadvertiser == null) {
                        cacheadvertiser = AdvertiserRealmProxy.insert(realm, advertiserObj, cache);
                    }
                    // Links here go through table.setLink with the same column, row and target
                    // indices as the native calls in the single-object insert.
                    table.setLink(columnInfo.advertiserIndex, rowIndex, cacheadvertiser);
                }

                Campaign campaignObj = ((AdvertisementRealmProxyInterface)object).realmGet$campaign();
                if (campaignObj != null) {
                    Long cachecampaign = cache.get(campaignObj);
                    if (cachecampaign == null) {
                        cachecampaign = CampaignRealmProxy.insert(realm, campaignObj, cache);
                    }
                    table.setLink(columnInfo.campaignIndex, rowIndex, cachecampaign);
                }

               // Null strings are skipped, as in the single-object insert.
               String realmGet$title = ((AdvertisementRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
                }

               String realmGet$description = ((AdvertisementRealmProxyInterface)object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description);
                }

               String realmGet$viewTemplate = ((AdvertisementRealmProxyInterface)object).realmGet$viewTemplate();
                if (realmGet$viewTemplate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.viewTemplateIndex, rowIndex, realmGet$viewTemplate);
                }

               String realmGet$exposeView = ((AdvertisementRealmProxyInterface)object).realmGet$exposeView();
                if (realmGet$exposeView != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.exposeViewIndex, rowIndex, realmGet$exposeView);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.exposePositionIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$exposePosition());

               String realmGet$actionType = ((AdvertisementRealmProxyInterface)object).realmGet$actionType();
                if (realmGet$actionType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionTypeIndex, rowIndex, realmGet$actionType);
                }

               String realmGet$actionUrl = ((AdvertisementRealmProxyInterface)object).realmGet$actionUrl();
                if (realmGet$actionUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionUrlIndex, rowIndex, realmGet$actionUrl);
                }

               String realmGet$fallback = ((AdvertisementRealmProxyInterface)object).realmGet$fallback();
                if (realmGet$fallback != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fallbackIndex, rowIndex, realmGet$fallback);
                }

                Picture imageObj = ((AdvertisementRealmProxyInterface)object).realmGet$image();
                if (imageObj != null) {
                    Long cacheimage = cache.get(imageObj);
                    if (cacheimage == null) {
                        cacheimage = PictureRealmProxy.insert(realm, imageObj, cache);
                    }
                    table.setLink(columnInfo.imageIndex, rowIndex, cacheimage);
                }

               String realmGet$actionLabel = ((AdvertisementRealmProxyInterface)object).realmGet$actionLabel();
                if (realmGet$actionLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionLabelIndex, rowIndex, realmGet$actionLabel);
                }
                // probability, like every int column, is written unconditionally.
                Table.nativeSetLong(tableNativePtr, columnInfo.probabilityIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$probability());
            }
        }
    }

    /**
     * Writes one object, reusing the row whose id matches or appending a new one, and returns the
     * row index. Unlike insert, every column is written, nulls included, because the row may
     * already hold older values.
     */
    public static long insertOrUpdate(Realm realm, Advertisement object, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Advertisement.class);
        long tableNativePtr = table.getNativeTablePointer();
        AdvertisementColumnInfo columnInfo = (AdvertisementColumnInfo) realm.schema.getColumnInfo(Advertisement.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        Integer primaryKeyValue = ((AdvertisementRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            // findFirstLong yields the existing row's index, or -1 when no row holds this id.
            rowIndex = table.findFirstLong(pkColumnIndex, ((AdvertisementRealmProxyInterface)object).realmGet$id());
        }
        // No match: a new row is appended and its primary-key column is set before the other
        // columns.
        if (rowIndex == -1L) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null){
                Table.nativeSetLong(tableNativePtr, pkColumnIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$id());
            }

        }
        // Cached before links are followed, as in insert, so cycles reuse this row.
        cache.put(object, rowIndex);
        // On a reused row this rewrites the same id value the row was found by.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$id());

        Advertiser advertiserObj = ((AdvertisementRealmProxyInterface)object).realmGet$advertiser();
        if (advertiserObj != null) {
            Long cacheadvertiser = cache.get(advertiserObj);
            if (cacheadvertiser == null) {
                // A link target not yet written is itself inserted or updated, so nested objects
                // are matched by their own keys too.
                cacheadvertiser = AdvertiserRealmProxy.insertOrUpdate(realm, advertiserObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.advertiserIndex, rowIndex, cacheadvertiser);
        } else {
            // A null link clears any link left on a reused row.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.advertiserIndex, rowIndex);
        }

        Campaign campaignObj = ((AdvertisementRealmProxyInterface)object).realmGet$campaign();
        if (campaignObj != null) {
            Long cachecampaign = cache.get(campaignObj);
            if (cachecampaign == null) {
                cachecampaign = CampaignRealmProxy.insertOrUpdate(realm, campaignObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.campaignIndex, rowIndex, cachecampaign);
        } else {
            // Same clearing for a null campaign.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.campaignIndex, rowIndex);
        }

       String realmGet$title = ((AdvertisementRealmProxyInterface)object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
        } else {
            // Example: a row stored with id 3 and title "a", then insertOrUpdate with id 3 and a
            // null title, ends with a null title on the same row index.
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex);
        }

       String realmGet$description = ((AdvertisementRealmProxyInterface)object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex);
        }

       String realmGet$viewTemplate = ((AdvertisementRealmProxyInterface)object).realmGet$viewTemplate();
        if (realmGet$viewTemplate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.viewTemplateIndex, rowIndex, realmGet$viewTemplate);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.viewTemplateIndex, rowIndex);
        }

       String realmGet$exposeView = ((AdvertisementRealmProxyInterface)object).realmGet$exposeView();
        if (realmGet$exposeView != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.exposeViewIndex, rowIndex, realmGet$exposeView);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.exposeViewIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.exposePositionIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$exposePosition());

       String realmGet$actionType = ((AdvertisementRealmProxyInterface)object).realmGet$actionType();
        if (realmGet$actionType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionTypeIndex, rowIndex, realmGet$actionType);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.actionTypeIndex, rowIndex);
        }

       String realmGet$actionUrl = ((AdvertisementRealmProxyInterface)object).realmGet$actionUrl();
        if (realmGet$actionUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionUrlIndex, rowIndex, realmGet$actionUrl);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.actionUrlIndex, rowIndex);
        }

       String realmGet$fallback = ((AdvertisementRealmProxyInterface)object).realmGet$fallback();
        if (realmGet$fallback != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fallbackIndex, rowIndex, realmGet$fallback);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fallbackIndex, rowIndex);
        }

        Picture imageObj = ((AdvertisementRealmProxyInterface)object).realmGet$image();
        if (imageObj != null) {
            Long cacheimage = cache.get(imageObj);
            if (cacheimage == null) {
                // Same insert-or-update handling for image.
                cacheimage = PictureRealmProxy.insertOrUpdate(realm, imageObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.imageIndex, rowIndex, cacheimage);
        } else {
            // A null image clears any earlier link on a reused row.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.imageIndex, rowIndex);
        }

       String realmGet$actionLabel = ((AdvertisementRealmProxyInterface)object).realmGet$actionLabel();
        if (realmGet$actionLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.actionLabelIndex, rowIndex, realmGet$actionLabel);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.actionLabelIndex, rowIndex);
        }
        // Like every int column, written unconditionally.
        Table.nativeSetLong(tableNativePtr, columnInfo.probabilityIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$probability());
        // Returns the row index, new or reused.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: one table lookup, pointer and primary-key position for the
     * whole iterator, then the same per-object steps.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Advertisement.class);
        long tableNativePtr = table.getNativeTablePointer();
        AdvertisementColumnInfo columnInfo = (AdvertisementColumnInfo) realm.schema.getColumnInfo(Advertisement.class);
        // Primary-key position is read once, outside the loop.
        long pkColumnIndex = table.getPrimaryKey();
        Advertisement object = null;
        while (objects.hasNext()) {
            object = (Advertisement) objects.next();
            // Objects already cached in this operation are skipped, so each source object is
            // written once even if it is listed repeatedly or was reached earlier through a link.
            if(!cache.containsKey(object)) {
                long rowIndex = -1L;
                Integer primaryKeyValue = ((AdvertisementRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = table.findFirstLong(pkColumnIndex, ((AdvertisementRealmProxyInterface)object).realmGet$id());
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null){
                        Table.nativeSetLong(tableNativePtr, pkColumnIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$id());
                    }

                }
                // Cached before links, so a cycle back to this object reuses the row.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$id());

                Advertiser advertiserObj = ((AdvertisementRealmProxyInterface)object).realmGet$advertiser();
                if (advertiserObj != null) {
                    Long cacheadvertiser = cache.get(advertiserObj);
                    if (cacheadvertiser == null) {
                        cacheadvertiser = AdvertiserRealmProxy.insertOrUpdate(realm, advertiserObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.advertiserIndex, rowIndex, cacheadvertiser);
                } else {
                    // Null links are cleared, as in the single-object form.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.advertiserIndex, rowIndex);
                }

                Campaign campaignObj = ((AdvertisementRealmProxyInterface)object).realmGet$campaign();
                if (campaignObj != null) {
                    Long cachecampaign = cache.get(campaignObj);
                    if (cachecampaign == null) {
                        cachecampaign = CampaignRealmProxy.insertOrUpdate(realm, campaignObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.campaignIndex, rowIndex, cachecampaign);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.campaignIndex, rowIndex);
                }

               String realmGet$title = ((AdvertisementRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title);
                } else {
                    // Null strings are written as null, clearing old values on a reused row.
                    Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex);
                }

               String realmGet$description = ((AdvertisementRealmProxyInterface)object).realmGet$description();
                if (realmGet$description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex);
                }

               String realmGet$viewTemplate = ((AdvertisementRealmProxyInterface)object).realmGet$viewTemplate();
                if (realmGet$viewTemplate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.viewTemplateIndex, rowIndex, realmGet$viewTemplate);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.viewTemplateIndex, rowIndex);
                }

               String realmGet$exposeView = ((AdvertisementRealmProxyInterface)object).realmGet$exposeView();
                if (realmGet$exposeView != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.exposeViewIndex, rowIndex, realmGet$exposeView);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.exposeViewIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.exposePositionIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$exposePosition());

               String realmGet$actionType = ((AdvertisementRealmProxyInterface)object).realmGet$actionType();
                if (realmGet$actionType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionTypeIndex, rowIndex, realmGet$actionType);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.actionTypeIndex, rowIndex);
                }

               String realmGet$actionUrl = ((AdvertisementRealmProxyInterface)object).realmGet$actionUrl();
                if (realmGet$actionUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionUrlIndex, rowIndex, realmGet$actionUrl);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.actionUrlIndex, rowIndex);
                }

               String realmGet$fallback = ((AdvertisementRealmProxyInterface)object).realmGet$fallback();
                if (realmGet$fallback != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fallbackIndex, rowIndex, realmGet$fallback);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fallbackIndex, rowIndex);
                }

                Picture imageObj = ((AdvertisementRealmProxyInterface)object).realmGet$image();
                if (imageObj != null) {
                    Long cacheimage = cache.get(imageObj);
                    if (cacheimage == null) {
                        cacheimage = PictureRealmProxy.insertOrUpdate(realm, imageObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.imageIndex, rowIndex, cacheimage);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.imageIndex, rowIndex);
                }

               String realmGet$actionLabel = ((AdvertisementRealmProxyInterface)object).realmGet$actionLabel();
                if (realmGet$actionLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.actionLabelIndex, rowIndex, realmGet$actionLabel);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.actionLabelIndex, rowIndex);
                }
                // probability is written unconditionally, as in the single-object form.
                Table.nativeSetLong(tableNativePtr, columnInfo.probabilityIndex, rowIndex, ((AdvertisementRealmProxyInterface)object).realmGet$probability());
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links until maxDepth. The cache
     * records, per source object, the copy made and the shallowest depth at which it was filled,
     * so shared or cyclic links reuse one copy.
     */
    public static Advertisement createDetachedCopy(Advertisement realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the depth limit or at a null link the result is null. With maxDepth 0 the top
        // object is copied and its three links come out null, because they are visited at depth 1.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Looks for a copy already made of this source object during the same detach.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Advertisement unmanagedObject;
        // First visit: the copy is created and recorded with the current depth before any field is
        // filled, so a cycle back here finds it.
        if (cachedObject == null) {
            unmanagedObject = new Advertisement();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Already filled at this depth or shallower, so its links already reach at least as
            // far: it is reused unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return (Advertisement)cachedObject.object;
            }
            // Seen before, but only deeper: the same copy is refilled from this shallower depth.
            // Example: with maxDepth 2, an Advertisement first reached at depth 2 has null links;
            // reached again at depth 1, minDepth drops to 1 and its links, now at depth 2, are
            // copied.
            unmanagedObject = (Advertisement) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Deep copy of id
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$id(((AdvertisementRealmProxyInterface) realmObject).realmGet$id());
        // Deep copy of advertiser
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$advertiser(io.realm.AdvertiserRealmProxy.createDetachedCopy(((AdvertisementRealmProxyInterface) realmObject).realmGet$advertiser(), currentDepth + 1, maxDepth, cache));
        // Deep copy of campaign
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$campaign(io.realm.CampaignRealmProxy.createDetachedCopy(((AdvertisementRealmProxyInterface) realmObject).realmGet$campaign(), currentDepth + 1, maxDepth, cache));
        // Deep copy of title
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$title(((AdvertisementRealmProxyInterface) realmObject).realmGet$title());
        // Deep copy of description
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$description(((AdvertisementRealmProxyInterface) realmObject).realmGet$description());
        // Deep copy of viewTemplate
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$viewTemplate(((AdvertisementRealmProxyInterface) realmObject).realmGet$viewTemplate());
        // Deep copy of exposeView
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$exposeView(((AdvertisementRealmProxyInterface) realmObject).realmGet$exposeView());
        // Deep copy of exposePosition
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$exposePosition(((AdvertisementRealmProxyInterface) realmObject).realmGet$exposePosition());
        // Deep copy of actionType
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$actionType(((AdvertisementRealmProxyInterface) realmObject).realmGet$actionType());
        // Deep copy of actionUrl
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$actionUrl(((AdvertisementRealmProxyInterface) realmObject).realmGet$actionUrl());
        // Deep copy of fallback
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$fallback(((AdvertisementRealmProxyInterface) realmObject).realmGet$fallback());
        // Deep copy of image
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$image(io.realm.PictureRealmProxy.createDetachedCopy(((AdvertisementRealmProxyInterface) realmObject).realmGet$image(), currentDepth + 1, maxDepth, cache));
        // Deep copy of actionLabel
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$actionLabel(((AdvertisementRealmProxyInterface) realmObject).realmGet$actionLabel());
        // Deep copy of probability
        ((AdvertisementRealmProxyInterface) unmanagedObject).realmSet$probability(((AdvertisementRealmProxyInterface) realmObject).realmGet$probability());
        // Returns the copy, which may also be referenced from other places in the same detached
        // graph through the cache.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed realmObject with newObject's values, except id, which
     * already matches since copyOrUpdate found the row by it. Links are resolved with update
     * forced to true.
     */
    static Advertisement update(Realm realm, Advertisement realmObject, Advertisement newObject, Map<RealmModel, RealmObjectProxy> cache) {
        // A linked object already handled in this operation is taken from the cache; otherwise it
        // goes through copyOrUpdate with update true; a null link clears the stored link.
        Advertiser advertiserObj = ((AdvertisementRealmProxyInterface) newObject).realmGet$advertiser();
        if (advertiserObj != null) {
            Advertiser cacheadvertiser = (Advertiser) cache.get(advertiserObj);
            if (cacheadvertiser != null) {
                ((AdvertisementRealmProxyInterface) realmObject).realmSet$advertiser(cacheadvertiser);
            } else {
                ((AdvertisementRealmProxyInterface) realmObject).realmSet$advertiser(io.realm.AdvertiserRealmProxy.copyOrUpdate(realm, advertiserObj, true, cache));
            }
        } else {
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$advertiser(null);
        }
        // Same cache-or-copyOrUpdate handling for campaign.
        Campaign campaignObj = ((AdvertisementRealmProxyInterface) newObject).realmGet$campaign();
        if (campaignObj != null) {
            Campaign cachecampaign = (Campaign) cache.get(campaignObj);
            if (cachecampaign != null) {
                ((AdvertisementRealmProxyInterface) realmObject).realmSet$campaign(cachecampaign);
            } else {
                ((AdvertisementRealmProxyInterface) realmObject).realmSet$campaign(io.realm.CampaignRealmProxy.copyOrUpdate(realm, campaignObj, true, cache));
            }
        } else {
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$campaign(null);
        }
        ((AdvertisementRealmProxyInterface) realmObject).realmSet$title(((AdvertisementRealmProxyInterface) newObject).realmGet$title());
        ((AdvertisementRealmProxyInterface) realmObject).realmSet$description(((AdvertisementRealmProxyInterface) newObject).realmGet$description());
        ((AdvertisementRealmProxyInterface) realmObject).realmSet$viewTemplate(((AdvertisementRealmProxyInterface) newObject).realmGet$viewTemplate());
        ((AdvertisementRealmProxyInterface) realmObject).realmSet$exposeView(((AdvertisementRealmProxyInterface) newObject).realmGet$exposeView());
        ((AdvertisementRealmProxyInterface) realmObject).realmSet$exposePosition(((AdvertisementRealmProxyInterface) newObject).realmGet$exposePosition());
        ((AdvertisementRealmProxyInterface) realmObject).realmSet$actionType(((AdvertisementRealmProxyInterface) newObject).realmGet$actionType());
        ((AdvertisementRealmProxyInterface) realmObject).realmSet$actionUrl(((AdvertisementRealmProxyInterface) newObject).realmGet$actionUrl());
        ((AdvertisementRealmProxyInterface) realmObject).realmSet$fallback(((AdvertisementRealmProxyInterface) newObject).realmGet$fallback());
        // Same cache-or-copyOrUpdate handling for image.
        Picture imageObj = ((AdvertisementRealmProxyInterface) newObject).realmGet$image();
        if (imageObj != null) {
            Picture cacheimage = (Picture) cache.get(imageObj);
            if (cacheimage != null) {
                ((AdvertisementRealmProxyInterface) realmObject).realmSet$image(cacheimage);
            } else {
                ((AdvertisementRealmProxyInterface) realmObject).realmSet$image(io.realm.PictureRealmProxy.copyOrUpdate(realm, imageObj, true, cache));
            }
        } else {
            ((AdvertisementRealmProxyInterface) realmObject).realmSet$image(null);
        }
        ((AdvertisementRealmProxyInterface) realmObject).realmSet$actionLabel(((AdvertisementRealmProxyInterface) newObject).realmGet$actionLabel());
        ((AdvertisementRealmProxyInterface) realmObject).realmSet$probability(((AdvertisementRealmProxyInterface) newObject).realmGet$probability());
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * Lists every field in column order; link fields print only the target class name or null, not
     * the linked contents, so the text never recurses into linked objects.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or otherwise invalid object prints a fixed text instead of touching its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output start: Advertisement =
        // [{id:7},{advertiser:null},{campaign:Campaign},...].
        StringBuilder stringBuilder = new StringBuilder("Advertisement = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{advertiser:");
        // Only whether the link is set is shown.
        stringBuilder.append(realmGet$advertiser() != null ? "Advertiser" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{campaign:");
        stringBuilder.append(realmGet$campaign() != null ? "Campaign" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        // Strings print as stored, or as the word null when the cell is null.
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{viewTemplate:");
        stringBuilder.append(realmGet$viewTemplate() != null ? realmGet$viewTemplate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{exposeView:");
        stringBuilder.append(realmGet$exposeView() != null ? realmGet$exposeView() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{exposePosition:");
        stringBuilder.append(realmGet$exposePosition());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{actionType:");
        stringBuilder.append(realmGet$actionType() != null ? realmGet$actionType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{actionUrl:");
        stringBuilder.append(realmGet$actionUrl() != null ? realmGet$actionUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fallback:");
        stringBuilder.append(realmGet$fallback() != null ? realmGet$fallback() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image:");
        stringBuilder.append(realmGet$image() != null ? "Picture" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{actionLabel:");
        stringBuilder.append(realmGet$actionLabel() != null ? realmGet$actionLabel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{probability:");
        stringBuilder.append(realmGet$probability());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the Realm and row binding; other code, such as the link setters' cross-Realm check,
     * reads a proxy's Realm through it.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash built from the Realm path, table name and row index, the same three values equals
     * compares, so proxies that are equal hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Combines the parts with the usual 31-multiplier scheme starting from 17; a null path or
        // table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its halves: index 5 contributes 5, and
        // index 4294967299 gives 3 XOR 1 = 2 in the low bits.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in a Realm with the
     * same path; field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so an unmanaged Advertisement never equals a proxy, even
        // with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        AdvertisementRealmProxy aAdvertisement = (AdvertisementRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aAdvertisement.proxyState.getRealm$realm().getPath();
        // Paths are compared as strings, so proxies from two Realm instances opened on the same
        // file can be equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAdvertisement.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The last check is the row index; all three must match for equality.
        if (proxyState.getRow$realm().getIndex() != aAdvertisement.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
