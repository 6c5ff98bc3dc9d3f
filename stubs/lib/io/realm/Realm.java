// Stand-in for Realm: opens the in-memory store of a configuration and creates, copies, finds and deletes its objects.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm extends BaseRealm {

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, BaseRealm> open = OPEN.get();
        Realm realm = (Realm) open.get(configuration.getPath());
        if (realm != null && !realm.isClosed()) {
            realm.referenceCount++;
            return realm;
        }
        realm = new Realm(configuration);
        open.put(configuration.getPath(), realm);
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        return get(clazz, getTable(clazz).addEmptyRow());
    }

    /**
     * A new object whose primary key is the given value; a value already taken is refused.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        Table table = getTable(clazz);
        long primaryKey = table.getPrimaryKey();
        if (primaryKey == Table.NO_PRIMARY_KEY) {
            throw new IllegalStateException(clazz.getSimpleName() + " has no primary key defined.");
        }
        boolean isString = table.getColumnType(primaryKey) == RealmFieldType.STRING;
        long existing;
        if (primaryKeyValue == null) {
            existing = table.findFirstNull(primaryKey);
        } else if (isString) {
            existing = table.findFirstString(primaryKey, primaryKeyValue.toString());
        } else {
            existing = table.findFirstLong(primaryKey, ((Number) primaryKeyValue).longValue());
        }
        if (existing != Table.NO_MATCH) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        long rowIndex = table.addEmptyRow();
        Row row = table.getUncheckedRow(rowIndex);
        if (primaryKeyValue == null) {
            row.setNull(primaryKey);
        } else if (isString) {
            row.setString(primaryKey, primaryKeyValue.toString());
        } else {
            row.setLong(primaryKey, ((Number) primaryKeyValue).longValue());
        }
        return get(clazz, rowIndex);
    }

    /**
     * Deletes every object of the class; links to them are dropped.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        getTable(clazz).clear();
    }

    /**
     * Copies an unmanaged object, and the objects it links to, into the Realm; an object whose
     * primary key is already stored updates that one instead.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkNotNull(object);
        return configuration.getMediator().copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkIfValid();
        List<E> realmObjects = new ArrayList<E>();
        if (objects == null) {
            return realmObjects;
        }
        Map<RealmModel, RealmObjectProxy> cache = new HashMap<RealmModel, RealmObjectProxy>();
        for (E object : objects) {
            checkNotNull(object);
            realmObjects.add(configuration.getMediator().copyOrUpdate(this, object, true, cache));
        }
        return realmObjects;
    }

    /**
     * Always adds new objects, as a managed list does with an unmanaged element.
     */
    <E extends RealmModel> E copyToRealm(E object) {
        checkNotNull(object);
        return configuration.getMediator().copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>());
    }

    /**
     * An unmanaged copy of a managed object and everything it links to.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (!(realmObject instanceof RealmObjectProxy) || !RealmObject.isValid(realmObject)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return configuration.getMediator().createDetachedCopy(realmObject, Integer.MAX_VALUE, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    private void checkNotNull(Object object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }
}
