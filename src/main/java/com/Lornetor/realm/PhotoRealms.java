/*
 * Realm model keyed by a unique string id that owns an ordered RealmList of PhotoRealm rows; the
 * public accessors delegate to the realmGet$/realmSet$ methods so a managed proxy can supply the
 * stored values.
 */
package com.Lornetor.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.PhotoRealmsRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class PhotoRealms extends RealmObject implements PhotoRealmsRealmProxyInterface {
    public static final String WRITE_MENT = "write_ment";
    @PrimaryKey
    private String id;
    /**
     * Starts as an empty unmanaged list, so getPhotos on a newly constructed object returns a list
     * rather than null.
     */
    private RealmList<PhotoRealm> photos = new RealmList<>();

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setPhotos(RealmList<PhotoRealm> photos) {
        realmSet$photos(photos);
    }

    public RealmList<PhotoRealm> getPhotos() {
        return realmGet$photos();
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public RealmList<PhotoRealm> realmGet$photos() {
        return photos;
    }

    public void realmSet$photos(RealmList<PhotoRealm> value) {
        this.photos = value;
    }
}
