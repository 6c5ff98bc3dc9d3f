package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * The id is the Realm primary key, so it must be unique among stored advertisers.
 */
@NoArgsConstructor @Data @EqualsAndHashCode(callSuper = true)
public class Advertiser extends RealmObject {
    @SerializedName("id")
    @PrimaryKey
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("profile_image")
    private String profileImage;
}
