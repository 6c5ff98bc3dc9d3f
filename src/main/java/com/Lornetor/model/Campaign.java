package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class Campaign extends RealmObject {

    /**
     * Realm stores at most one Campaign per id.
     */
    @PrimaryKey
    @SerializedName("id")
    private int id;

    /**
     * Filled from the JSON "title" key despite the field name.
     */
    @SerializedName("title")
    private String name;

}
