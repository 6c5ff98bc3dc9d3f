/*
 * Realm-persisted record keyed by an integer id, with its name read from the JSON "title" key. The
 * realmGet$ and realmSet$ methods implement the proxy interface by reading and writing the fields
 * directly.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.CampaignRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality includes the RealmObject superclass result as well as id and name.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class Campaign extends RealmObject implements CampaignRealmProxyInterface {

    @PrimaryKey
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String name;

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }
}
