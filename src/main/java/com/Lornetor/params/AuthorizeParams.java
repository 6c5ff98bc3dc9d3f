/*
 * Lombok-backed holder for an authorization request. getParams fixes the response type to "code",
 * uses serverUrl as the redirect URI and leaves scope null.
 */
package com.Lornetor.params;

import lombok.Data;

@Data
public class AuthorizeParams {
    private String responseType;
    private String clientId;
    private String redirectUri;
    private String scope;

    public static AuthorizeParams getParams(String clientId, String serverUrl) {
        AuthorizeParams params = new AuthorizeParams();

        params.setClientId(clientId);
        params.setResponseType("code");
        params.setRedirectUri(serverUrl);

        return params;
    }
}
