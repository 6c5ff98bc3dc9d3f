package com.Lornetor.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class StickerAccess extends RealmObject {
    /**
     * Realm primary key, filled from Gson's "set_name"; each sticker set is stored at most once.
     */
    @PrimaryKey
    @SerializedName("set_name")
    String stickerSetName;

    @SerializedName("can_use")
    boolean usable;

    public String getStickerSetName() {
        return stickerSetName;
    }

    public boolean isUsable() {
        return usable;
    }
}
