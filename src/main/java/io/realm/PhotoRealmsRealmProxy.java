/*
 * Binds PhotoRealms objects to rows of the class_PhotoRealms table. Each proxy reads and writes a
 * string id and a link list of PhotoRealm rows through a ProxyState that holds its Realm and row,
 * and each field accessor first checks that the Realm is valid. Static helpers create or check the
 * table, and validateTable returns the column indices the accessors rely on. copyOrUpdate sends an
 * unmanaged object either to update, when updating is asked for and a row with its id exists, or
 * to copy, which creates a row. Both hand each photo to PhotoRealmRealmProxy with a shared cache
 * so a source object reached twice maps to one row, while createDetachedCopy builds unmanaged
 * copies down to a depth limit.
 */
package io.realm;

import com.Lornetor.realm.PhotoRealms;
import com.Lornetor.realm.PhotoRealm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

public class PhotoRealmsRealmProxy extends PhotoRealms
    implements RealmObjectProxy, PhotoRealmsRealmProxyInterface {

    /**
     * Holds the indices of the id and photos columns, looked up by column name so the accessors do
     * not depend on column order. The same indices are also registered by name in the base class
     * map.
     */
    static final class PhotoRealmsColumnInfo extends ColumnInfo {
        public final long idIndex;
        public final long photosIndex;

        PhotoRealmsColumnInfo(String path, Table table) {
            // The capacity of 2 matches the two fields of this class.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.idIndex = getValidColumnIndex(path, table, "PhotoRealms", "id");
            indicesMap.put("id", this.idIndex);
            this.photosIndex = getValidColumnIndex(path, table, "PhotoRealms", "photos");
            indicesMap.put("photos", this.photosIndex);
            setIndicesMap(indicesMap);
        }
    }

    /**
     * These are the indices from validateTable's result. The constructor casts, so a ColumnInfo of
     * any other class fails with ClassCastException.
     */
    private final PhotoRealmsColumnInfo columnInfo;
    /**
     * Its Realm and row are set after construction, as copyOrUpdate does, and must be set before
     * any accessor is called.
     */
    private final ProxyState proxyState;

    PhotoRealmsRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (PhotoRealmsColumnInfo) columnInfo;
        this.proxyState = new ProxyState<PhotoRealms>(PhotoRealms.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // The validity check runs before the row is touched, so a closed or wrong-thread Realm
        // fails here instead of in the row read.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null id is stored as a null cell; initTable creates the id column as nullable, so this
        // is allowed.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.idIndex, value);
        }
    }

    /**
     * A lazily built wrapper over the row's link view, created on the first read and reused after
     * that.
     */
    private RealmList<PhotoRealm> photosRealmList;

    @Override
    public RealmList<PhotoRealm> realmGet$photos() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (photosRealmList != null) {
            return photosRealmList;
        } else {
            // The link view is fetched only on the first call. Later calls return the same
            // RealmList, and writes through it change the row's links directly.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.photosIndex);
            photosRealmList = new RealmList<PhotoRealm>(PhotoRealm.class, linkView, proxyState.getRealm$realm());
            return photosRealmList;
        }
    }

    @Override
    public void realmSet$photos(RealmList<PhotoRealm> value) {
        proxyState.getRealm$realm().checkIfValid();
        // The existing links are cleared before the new ones are added, so passing null or an
        // empty list leaves the column empty.
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.photosIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // If an element fails a check, the elements before it stay linked and the exception ends
        // the loop.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // A link stores a row index, so only valid managed objects can be linked; an unmanaged
            // element is rejected here.
            if (!RealmObject.isValid(linkedObject)) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The comparison is by Realm instance reference, not by file path, so an object from
            // another instance of the same file is rejected.
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the target row index is stored in the link list.
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Creates the table with a nullable string id and a photos link-list column, then makes id the
     * indexed primary key. If the table already exists, it is returned without checking its
     * columns.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PhotoRealms")) {
            Table table = transaction.getTable("class_PhotoRealms");
            table.addColumn(RealmFieldType.STRING, "id", true);
            // The link column needs its target table, so the PhotoRealm table is created first
            // when it is absent.
            if (!transaction.hasTable("class_PhotoRealm")) {
                PhotoRealmRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "photos", transaction.getTable("class_PhotoRealm"));
            table.addSearchIndex(table.getColumnIndex("id"));
            table.setPrimaryKey("id");
            return table;
        }
        return transaction.getTable("class_PhotoRealms");
    }

    /**
     * Compares an existing file with the expected schema and throws RealmMigrationNeededException
     * at the first mismatch. The checks run in this order: table present, exactly 2 columns, id
     * type, nullability, primary key and index, then the photos type and its link target.
     */
    public static PhotoRealmsColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_PhotoRealms")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The PhotoRealms class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_PhotoRealms");
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Names are mapped to types so each field is checked by name whatever its position. The
        // loop bound of 2 is safe because the count was checked just above.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // This is built before the field checks because the nullability check reads idIndex from
        // it.
        final PhotoRealmsColumnInfo columnInfo = new PhotoRealmsColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The table's primary key must be the id column itself, not just some key.
        if (table.getPrimaryKey() != table.getColumnIndex("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("photos")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'photos'");
        }
        if (columnTypes.get("photos") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'PhotoRealm' for field 'photos'");
        }
        if (!transaction.hasTable("class_PhotoRealm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_PhotoRealm' for field 'photos'");
        }
        Table table_photos = transaction.getTable("class_PhotoRealm");
        // The photos column must link to a table with the same schema as the PhotoRealm table.
        if (!table.getLinkTarget(columnInfo.photosIndex).hasSameSchema(table_photos)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'photos': '" + table.getLinkTarget(columnInfo.photosIndex).getName() + "' expected - was '" + table_photos.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_PhotoRealms";
    }

    /**
     * Returns the managed counterpart of object in realm. Objects from a Realm on another thread
     * throw, and objects already managed by a Realm with the same path are returned unchanged.
     */
    public static PhotoRealms copyOrUpdate(Realm realm, PhotoRealms object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache is keyed by the source object, so an object reached again in the same call
        // chain returns the row it already got.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PhotoRealms) cachedRealmObject;
        } else {
            PhotoRealms realmObject = null;
            boolean canUpdate = update;
            // A null id matches a row whose id is null, so an unmanaged object without an id can
            // still update that row.
            if (canUpdate) {
                Table table = realm.getTable(PhotoRealms.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = -1L;
                String value = ((PhotoRealmsRealmProxyInterface) object).realmGet$id();
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != -1L) {
                    realmObject = new PhotoRealmsRealmProxy(realm.schema.getColumnInfo(PhotoRealms.class));
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // The object is cached before update runs, so a later reference to the same
                    // source object during the nested photo copies resolves to this row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // No row has this id, so a new row is created even though updating was asked
                    // for.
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
     * Creates a new row keyed by the source id and caches it at once, then copies the id and
     * links.
     */
    public static PhotoRealms copy(Realm realm, PhotoRealms newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PhotoRealms) cachedRealmObject;
        } else {
            PhotoRealms realmObject = realm.createObject(PhotoRealms.class, ((PhotoRealmsRealmProxyInterface) newObject).realmGet$id());
            // Caching before the links are copied means a path leading back to this object reuses
            // this row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PhotoRealmsRealmProxyInterface) realmObject).realmSet$id(((PhotoRealmsRealmProxyInterface) newObject).realmGet$id());

            RealmList<PhotoRealm> photosList = ((PhotoRealmsRealmProxyInterface) newObject).realmGet$photos();
            // A null source list leaves the new row's photos list empty.
            if (photosList != null) {
                RealmList<PhotoRealm> photosRealmList = ((PhotoRealmsRealmProxyInterface) realmObject).realmGet$photos();
                for (int i = 0; i < photosList.size(); i++) {
                    PhotoRealm photosItem = photosList.get(i);
                    // Each photo uses its cached managed copy when there is one; otherwise
                    // copyOrUpdate runs with the same update flag and cache.
                    PhotoRealm cachephotos = (PhotoRealm) cache.get(photosItem);
                    if (cachephotos != null) {
                        photosRealmList.add(cachephotos);
                    } else {
                        photosRealmList.add(PhotoRealmRealmProxy.copyOrUpdate(realm, photosItem, update, cache));
                    }
                }
            }

            return realmObject;
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following photos while currentDepth is below
     * maxDepth, and returns null past maxDepth or for null input. The cache keeps each copy with
     * the smallest depth it was reached at. A visit at the same or a deeper depth returns that
     * copy, while a shallower visit refills the same copy so more levels of links are filled in.
     * Example with maxDepth 1: the object at depth 0 gets each photo copied at depth 1, and a
     * PhotoRealms reached at depth 1 gets photos set to null.
     */
    public static PhotoRealms createDetachedCopy(PhotoRealms realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PhotoRealms standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PhotoRealms) cachedObject.object;
            } else {
                standaloneObject = (PhotoRealms) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new PhotoRealms();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((PhotoRealmsRealmProxyInterface) standaloneObject).realmSet$id(((PhotoRealmsRealmProxyInterface) realmObject).realmGet$id());

        // Deep copy of photos
        if (currentDepth == maxDepth) {
            ((PhotoRealmsRealmProxyInterface) standaloneObject).realmSet$photos(null);
        } else {
            // Below maxDepth a new unmanaged list is attached before it is filled, so the copy's
            // photos never point at the managed list.
            RealmList<PhotoRealm> managedphotosList = ((PhotoRealmsRealmProxyInterface) realmObject).realmGet$photos();
            RealmList<PhotoRealm> standalonephotosList = new RealmList<PhotoRealm>();
            ((PhotoRealmsRealmProxyInterface) standaloneObject).realmSet$photos(standalonephotosList);
            int nextDepth = currentDepth + 1;
            int size = managedphotosList.size();
            for (int i = 0; i < size; i++) {
                // Every photo is copied at nextDepth, so a photo at the limit is copied without
                // going further down.
                PhotoRealm item = PhotoRealmRealmProxy.createDetachedCopy(managedphotosList.get(i), nextDepth, maxDepth, cache);
                standalonephotosList.add(item);
            }
        }

        return standaloneObject;
    }

    /**
     * Rewrites the photos links of a row that was found by its id. The id is not written because
     * it is the key the row was matched on.
     */
    static PhotoRealms update(Realm realm, PhotoRealms realmObject, PhotoRealms newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RealmList<PhotoRealm> photosList = ((PhotoRealmsRealmProxyInterface) newObject).realmGet$photos();
        RealmList<PhotoRealm> photosRealmList = ((PhotoRealmsRealmProxyInterface) realmObject).realmGet$photos();
        // The stored list is rebuilt from the new object's list, in its order.
        photosRealmList.clear();
        // A null source list leaves the links empty after the clear.
        if (photosList != null) {
            for (int i = 0; i < photosList.size(); i++) {
                PhotoRealm photosItem = photosList.get(i);
                PhotoRealm cachephotos = (PhotoRealm) cache.get(photosItem);
                if (cachephotos != null) {
                    photosRealmList.add(cachephotos);
                } else {
                    // Nested photos always use update true here, whatever flag the caller gave to
                    // copyOrUpdate.
                    photosRealmList.add(PhotoRealmRealmProxy.copyOrUpdate(realm, photosItem, true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object, for example a deleted one, returns a fixed text instead of throwing
        // from the accessors.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PhotoRealms = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photos:");
        // Only the list size is shown, so linked objects are not read. Example: "PhotoRealms =
        // [{id:a},{photos:RealmList<PhotoRealm>[3]}]".
        stringBuilder.append("RealmList<PhotoRealm>[").append(realmGet$photos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash is built from the Realm path, table name and row index, matching equals, so two
     * proxies of the same row hash alike. The row index is folded as its high 32 bits XOR its low
     * 32 bits.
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
     * Equality means the same Realm path, same table and same row index; field values are not
     * compared. getClass requires the exact same proxy class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhotoRealmsRealmProxy aPhotoRealms = (PhotoRealmsRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPhotoRealms.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPhotoRealms.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aPhotoRealms.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
