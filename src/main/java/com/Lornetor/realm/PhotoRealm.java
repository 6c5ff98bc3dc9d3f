package com.Lornetor.realm;

import io.realm.RealmObject;

/**
 * Realm row holding a single JSON string; no fields are parsed here.
 */
public class PhotoRealm extends RealmObject {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
