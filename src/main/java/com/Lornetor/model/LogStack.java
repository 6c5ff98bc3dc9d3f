/*
 * Holds details of a failed request, with the parsed JSON response, for logging.
 */
package com.Lornetor.model;

import com.google.gson.JsonObject;

import lombok.Data;

@Data
public class LogStack {

    private String requestUrl;
    private String token;
    private long tokenExpiresIn;
    private String methodName;
    private String exceptionName;
    private String params;
    private JsonObject response;

}
