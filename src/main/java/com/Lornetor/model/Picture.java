package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Realm stores one row per id because id is the primary key.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class Picture extends RealmObject {
  @SerializedName("id") @PrimaryKey private String id;
  @SerializedName("width") private float width;
  @SerializedName("height") private float height;
  @SerializedName("original_url") private String src;
}
