/*
 * Gson-mapped record of an app update entry with platform, market, version, message, a forced flag
 * and created_at. Lombok generates the accessors, and equality compares only id.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
public class Update {
    public Update() {
    }

    @SerializedName("id")
    private String id;

    @SerializedName("platform")
    private String platform;

    @SerializedName("market")
    private String market;

    @SerializedName("version")
    private String version;

    @SerializedName("message")
    private String message;

    @SerializedName("forced")
    private boolean forced;

    @SerializedName("created_at")
    private long created_at;
}
