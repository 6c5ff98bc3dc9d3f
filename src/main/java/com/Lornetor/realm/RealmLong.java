/*
 * Wraps a single long as a Realm object so that a list of numbers can be kept as a RealmList of
 * objects, as ReviewPrompt's timestamp list does.
 */
package com.Lornetor.realm;

import io.realm.RealmObject;
import io.realm.RealmLongRealmProxyInterface;

public class RealmLong extends RealmObject implements RealmLongRealmProxyInterface {
    private long realmLong;

    public void setRealmLong(long realmLong) {
        realmSet$realmLong(realmLong);
    }

    public long getRealmLong() {
        return realmGet$realmLong();
    }

    public long realmGet$realmLong() {
        return realmLong;
    }

    public void realmSet$realmLong(long value) {
        this.realmLong = value;
    }
}
