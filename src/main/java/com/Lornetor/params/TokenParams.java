package com.Lornetor.params;

import com.Lornetor.consts.Constants;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.consts.GrantType;
import com.Lornetor.utils.validator.Validation;

import lombok.Data;

/**
 * Body of the OAuth token and revoke requests, written with RequestUtils.getGson() (snake_case
 * keys, null fields left out). The client credentials are read from Constants on construction.
 */
@Data
public class TokenParams {
    private String grantType;
    private String username;
    private String password;
    private String refreshToken;
    private String accessToken;
    private String clientId = Constants.AuthClientId.get();
    private String clientSecret = Constants.AuthClientSecret.get();

    /**
     * The kind of login the username is, used only for validation; transient keeps it out of the
     * JSON body.
     */
    private transient ClientOp op;

    /**
     * Password grant. The username may be an email, a user name, mobile digits or a user id.
     */
    public static TokenParams getTokenParams(String username, String password) {
        TokenParams params = new TokenParams();
        params.setGrantType(GrantType.PASSWORD.get());
        params.setUsername(username);
        params.setPassword(password);
        params.setOp(Validation.isEmail(username) ? ClientOp.EMAIL
                : (Validation.isUserName(username) ? ClientOp.USER_NAME : ClientOp.MOBILE));
        return params;
    }

    public static TokenParams getRefreshTokenParams(String refreshToken) {
        TokenParams params = new TokenParams();
        params.setGrantType(GrantType.REFRESH_TOKEN.get());
        params.setRefreshToken(refreshToken);
        return params;
    }

    public static TokenParams getDeleteTokenParams(String accessToken, String refreshToken) {
        TokenParams params = new TokenParams();
        params.setAccessToken(accessToken);
        params.setRefreshToken(refreshToken);
        return params;
    }
}
