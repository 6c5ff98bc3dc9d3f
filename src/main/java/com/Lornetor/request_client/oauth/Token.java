/*
 * Holds an OAuth token response. Gson maps the snake_case JSON keys onto the fields through
 * @SerializedName, and Lombok's @Data adds accessors, equals, hashCode and toString.
 */
package com.Lornetor.request_client.oauth;

import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Token implements Serializable {
    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private Long expiresIn;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("role")
    private String role;

    /**
     * On a JsonSyntaxException, prints the stack trace and returns an empty Token with all fields
     * null instead of throwing, so callers get an object even when the JSON does not match.
     */
    public static Token fromJson(JsonObject jsonObject) {
        Token token;

        try {
            token = new Gson().fromJson(jsonObject, Token.class);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            token = new Token();
        }

        return token;
    }
}
