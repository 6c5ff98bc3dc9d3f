package com.Lornetor.realm;

import io.realm.RealmObject;

/**
 * Wraps a long so it can be kept in a RealmList, which holds only RealmObjects.
 */
public class RealmLong extends RealmObject {
    private long realmLong;

    public void setRealmLong(long realmLong) {
        this.realmLong = realmLong;
    }

    public long getRealmLong() {
        return realmLong;
    }
}
