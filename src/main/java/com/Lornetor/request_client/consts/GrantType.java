/*
 * Holds the two OAuth grant_type strings, which get() returns.
 */
package com.Lornetor.request_client.consts;

public enum GrantType {
    PASSWORD("password"),
    REFRESH_TOKEN("refresh_token");

    private String type;

    GrantType(String type) {
        this.type = type;
    }

    public String get() {
        return type;
    }
}
