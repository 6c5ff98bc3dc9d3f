/*
 * Realm model holding one String column, json; its public getter and setter delegate to the
 * realmGet$/realmSet$ pair so a managed proxy can back them with stored data.
 */
package com.Lornetor.realm;

import io.realm.RealmObject;
import io.realm.PhotoRealmRealmProxyInterface;

public class PhotoRealm extends RealmObject implements PhotoRealmRealmProxyInterface {
    private String json;

    public void setJson(String json) {
        realmSet$json(json);
    }

    public String getJson() {
        return realmGet$json();
    }

    public String realmGet$json() {
        return json;
    }

    public void realmSet$json(String value) {
        this.json = value;
    }
}
