/*
 * Gson-mapped serializable pair of a client id and redirect URI, with Lombok-generated accessors.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Auth implements Serializable {

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("redirect_uri")
    private String redirectUri;

}
