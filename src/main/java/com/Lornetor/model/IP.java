/*
 * Reads an IP address and its country code from JSON.
 */
package com.Lornetor.model;

import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class IP {
    @SerializedName("ip")
    private String ip;

    @SerializedName("country_code")
    private String countryCodeIso;

    /**
     * Starts from an empty IP so that a Gson syntax error gives a blank object rather than null.
     */
    public static IP fromJson(JsonObject json) {
        IP ip = new IP();
        try {
            Gson gson = new Gson();
            ip = gson.fromJson(json, IP.class);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }
        return ip;
    }
}
