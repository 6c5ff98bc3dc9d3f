/*
 * Holds a me flag and two user lists, friends and others, each mapped by Gson from the JSON key of
 * the same name.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class LitupPeople implements Serializable {

    @SerializedName("me")
    private boolean me;

    @SerializedName("friends")
    private ArrayList<User> friends;

    @SerializedName("others")
    private ArrayList<User> others;
}
