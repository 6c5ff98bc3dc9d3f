/*
 * Holds a school subscription record parsed from JSON: an id, the owning Target under media_owner,
 * and a media string. fromJson turns a Gson JsonObject into this type; Lombok's @Data does not
 * replace the hand-written accessors.
 */
package com.Lornetor.model;

import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class SubscriptSchool implements Serializable {

    @SerializedName("id") private String id;
    /**
     * Gson builds a plain Target from the nested object, using Target's own SerializedName keys.
     */
    @SerializedName("media_owner") private Target owner;
    @SerializedName("media") private String media;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Target getOwner() {
        return owner;
    }

    public void setOwner(Target owner) {
        this.owner = owner;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public static SubscriptSchool fromJson(JsonObject object) {
        SubscriptSchool schoolInfo;

        try {
            schoolInfo = new Gson().fromJson(object, SubscriptSchool.class);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            schoolInfo = new SubscriptSchool();
        }

        return schoolInfo;
    }
}
