package com.Lornetor.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PhotoRealms extends RealmObject {
    public static final String WRITE_MENT = "write_ment";
    /**
     * Primary key, so each id can exist at most once in the Realm.
     */
    @PrimaryKey
    private String id;
    /**
     * Starts as an empty list, so getPhotos never returns null on an unmanaged instance.
     */
    private RealmList<PhotoRealm> photos = new RealmList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPhotos(RealmList<PhotoRealm> photos) {
        this.photos = photos;
    }

    public RealmList<PhotoRealm> getPhotos() {
        return photos;
    }
}
