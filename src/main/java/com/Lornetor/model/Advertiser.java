/*
 * Models an advertiser that Gson fills from the JSON keys id, name and profile_image and that
 * Realm stores under its integer id; the realmGet$ and realmSet$ pairs implement the Realm proxy
 * interface through plain field access.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.AdvertiserRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor @Data @EqualsAndHashCode(callSuper = true)
public class Advertiser extends RealmObject implements AdvertiserRealmProxyInterface {
    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Kept as the raw string from the server; nothing here checks its format.
     */
    @SerializedName("profile_image")
    private String profileImage;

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

    public String realmGet$profileImage() {
        return profileImage;
    }

    public void realmSet$profileImage(String value) {
        this.profileImage = value;
    }
}
