/*
 * Realm-stored image record keyed by id, with width, height and original URL mapped from JSON.
 * Each realmGet$ or realmSet$ accessor reads or writes the matching field, as
 * PictureRealmProxyInterface requires.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.PictureRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class Picture extends RealmObject implements PictureRealmProxyInterface {
  /**
   * Realm primary key, so a Realm cannot hold two Pictures with the same id.
   */
  @SerializedName("id") @PrimaryKey private String id;
  @SerializedName("width") private float width;
  @SerializedName("height") private float height;
  @SerializedName("original_url") private String src;

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public float realmGet$width() {
        return width;
    }

    public void realmSet$width(float value) {
        this.width = value;
    }

    public float realmGet$height() {
        return height;
    }

    public void realmSet$height(float value) {
        this.height = value;
    }

    public String realmGet$src() {
        return src;
    }

    public void realmSet$src(String value) {
        this.src = value;
    }
}
