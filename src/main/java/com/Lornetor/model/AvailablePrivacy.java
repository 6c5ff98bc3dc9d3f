/*
 * Gson-mapped serializable record with four string privacy values for home, classbox, counseling
 * and photo album; Lombok generates accessors, equals and hashCode.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class AvailablePrivacy implements Serializable {

    @SerializedName("home")
    private String home;

    @SerializedName("classbox")
    private String classbox;

    @SerializedName("counseling")
    private String counseling;

    @SerializedName("photo_album")
    private String photoAlbum;

}
