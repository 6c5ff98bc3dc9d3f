/*
 * Holds a client name read from JSON with Gson, and fromJson returns an empty Client instead of
 * throwing when parsing fails.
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
public class Client implements Serializable {

    @SerializedName("name")
    private String name;

    /**
     * A JsonSyntaxException is logged and swallowed, so malformed input gives a blank Client whose
     * name is null.
     */
    public static Client fromJson(JsonObject object) {
        Client the;
        try {
            the = new Gson().fromJson(object, Client.class);

        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            the = new Client();
        }
        return the;
    }
}
