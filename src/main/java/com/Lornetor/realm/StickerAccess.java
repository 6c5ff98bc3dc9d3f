/*
 * Realm model recording whether a sticker set is usable. Gson fills it from the JSON keys set_name
 * and can_use; there are no public setters.
 */
package com.Lornetor.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.StickerAccessRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class StickerAccess extends RealmObject implements StickerAccessRealmProxyInterface {
    /**
     * The set name is the primary key, so each set has at most one row.
     */
    @PrimaryKey
    @SerializedName("set_name")
    String stickerSetName;

    @SerializedName("can_use")
    boolean usable;

    public String getStickerSetName() {
        return realmGet$stickerSetName();
    }

    public boolean isUsable() {
        return realmGet$usable();
    }

    public String realmGet$stickerSetName() {
        return stickerSetName;
    }

    public void realmSet$stickerSetName(String value) {
        this.stickerSetName = value;
    }

    public boolean realmGet$usable() {
        return usable;
    }

    public void realmSet$usable(boolean value) {
        this.usable = value;
    }
}
