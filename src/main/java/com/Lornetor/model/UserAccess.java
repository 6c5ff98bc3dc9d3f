/*
 * Groups six Access values, one per section key: home, classes, photo_album, friends, favorites
 * and mybox, with plain getters and setters. Gson fills it from JSON, and toJson writes it back
 * under the same keys, so a parsed instance round-trips. Lombok equality and toString cover all
 * six fields.
 */
package com.Lornetor.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode
@NoArgsConstructor
@ToString
public class UserAccess implements Serializable {
    @SerializedName("home")
    Access home;

    @SerializedName("classes")
    Access classes;

    @SerializedName("photo_album")
    Access photoAlbum;

    @SerializedName("friends")
    Access friends;

    @SerializedName("favorites")
    Access favorites;

    @SerializedName("mybox")
    Access mybox;

    public Access getHome() {
        return home;
    }

    public void setHome(Access home) {
        this.home = home;
    }

    public Access getClasses() {
        return classes;
    }

    public void setClasses(Access classes) {
        this.classes = classes;
    }

    public Access getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(Access photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public Access getFriends() {
        return friends;
    }

    public void setFriends(Access friends) {
        this.friends = friends;
    }

    public Access getFavorites() {
        return favorites;
    }

    public void setFavorites(Access favorites) {
        this.favorites = favorites;
    }

    public Access getMybox() {
        return mybox;
    }

    public void setMybox(Access mybox) {
        this.mybox = mybox;
    }

    /**
     * Uses a new Gson with default settings on each call, so null sections are left out of the
     * output rather than written as null.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
