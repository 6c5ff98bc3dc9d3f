// Stand-in for Realm's RealmList: a plain list while unmanaged; once managed, the link list of a row in the store.
package io.realm;

import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmModel> extends AbstractList<E> {
    private final List<E> unmanagedList;
    private final Class<E> clazz;
    private final LinkView view;
    private final BaseRealm realm;

    public RealmList() {
        this.unmanagedList = new ArrayList<E>();
        this.clazz = null;
        this.view = null;
        this.realm = null;
    }

    RealmList(Class<E> clazz, LinkView linkView, BaseRealm realm) {
        this.unmanagedList = null;
        this.clazz = clazz;
        this.view = linkView;
        this.realm = realm;
    }

    private boolean isManaged() {
        return realm != null;
    }

    @Override
    public E get(int location) {
        if (!isManaged()) {
            return unmanagedList.get(location);
        }
        realm.checkIfValid();
        return realm.get(clazz, view.getTargetRowIndex(location));
    }

    @Override
    public int size() {
        if (!isManaged()) {
            return unmanagedList.size();
        }
        realm.checkIfValid();
        return (int) view.size();
    }

    /**
     * On a managed list an unmanaged object is first copied into the Realm (updating the stored
     * one when its primary key is taken).
     */
    @Override
    public void add(int location, E object) {
        if (!isManaged()) {
            // An unmanaged list here takes a null element, unlike Realm's RealmList, which refuses
            // null in both modes with an IllegalArgumentException.
            unmanagedList.add(location, object);
            return;
        }
        realm.checkIfValid();
        if (location < 0 || location > size()) {
            throw new IndexOutOfBoundsException("Invalid index " + location + ", size is " + size());
        }
        view.insert(location, rowIndexOf(object));
    }

    @Override
    public E set(int location, E object) {
        if (!isManaged()) {
            // Here too a null element is stored while unmanaged, where Realm's RealmList throws an
            // IllegalArgumentException.
            return unmanagedList.set(location, object);
        }
        E old = get(location);
        view.set(location, rowIndexOf(object));
        return old;
    }

    /**
     * Takes the object out of the list; a managed object stays in the Realm.
     */
    @Override
    public E remove(int location) {
        if (!isManaged()) {
            return unmanagedList.remove(location);
        }
        E old = get(location);
        view.remove(location);
        return old;
    }

    @Override
    public void clear() {
        if (!isManaged()) {
            unmanagedList.clear();
            return;
        }
        realm.checkIfValid();
        view.clear();
    }

    /**
     * Deletes every object of this managed list from the Realm.
     */
    public void deleteAllFromRealm() {
        if (!isManaged()) {
            throw new UnsupportedOperationException("This method is only available in managed mode");
        }
        realm.checkIfValid();
        view.removeAllTargetRows();
    }

    private long rowIndexOf(E object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm() != null) {
            ProxyState proxyState = ((RealmObjectProxy) object).realmGet$proxyState();
            if (!RealmObject.isValid(object)) {
                throw new IllegalArgumentException("Only valid managed objects can be added to a RealmList.");
            }
            if (!proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                throw new IllegalArgumentException("Cannot copy an object from another Realm instance.");
            }
            return proxyState.getRow$realm().getIndex();
        }
        Realm target = (Realm) realm;
        E managed = view.getTargetTable().getPrimaryKey() != Table.NO_PRIMARY_KEY
                ? target.copyToRealmOrUpdate(object) : target.copyToRealm(object);
        return ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm().getIndex();
    }
}
