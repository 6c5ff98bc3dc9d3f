/*
 * Holds sign-in credentials and turns them into request parameters. getOp works out whether the id
 * is an email, a user name or a mobile number. That kind decides how the constructor normalizes
 * the id and which key toSerialize sends it under. isValid is the check to run before serializing.
 */
package com.Lornetor.params;

import android.text.TextUtils;

import com.Lornetor.params.exception.InvalidParamsException;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;

import lombok.Data;

@Data public class SignInParams {

    private String id;
    private String password;
    private String version;

    /**
     * Only a mobile id is normalized, once at construction; email and user-name ids are kept as
     * given.
     */
    public SignInParams(String id, String password, String version) {
        this.id = id;
        this.password = password;
        this.version = version;

        if (getOp(id) == ClientOp.MOBILE) {
            this.id = ViewUtils.getPureMobileNumber(this.id);
        }
    }

    /**
     * Logs a warning for the first failed rule and returns false. The rules run in order: empty
     * id, then a mobile id containing non-digit characters, then the email and user-name format
     * checks, then an empty password. It returns true only when every rule passes.
     */
    public boolean isValid() {

        if (!Validation.isNotEmpty(id)) {
            CLog.w(new InvalidParamsException("id is null or empty"));
        } else {
            CLog.e("op : " + getOp(id));
            if (getOp(id) == ClientOp.MOBILE && !TextUtils.isDigitsOnly(id)) {
                CLog.w(new InvalidParamsException("Mobile number should have digits only"));
            } else if (getOp(id) == ClientOp.USER_NAME && !Validation.isUserName(id)) {
                CLog.w(new InvalidParamsException("user id is not valid type"));
            } else if (getOp(id) == ClientOp.EMAIL && !Validation.isEmail(id)) {
                CLog.w(new InvalidParamsException("user id is not valid email"));
            } else if (!Validation.isNotEmpty(password)) {
                CLog.w(new InvalidParamsException("password is null or empty"));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: the email test runs first, then the user-name test, and any input matching
     * neither is treated as a mobile number. Such an id then fails isValid if it still holds
     * non-digit characters.
     */
    public ClientOp getOp(String input) {
        return Validation.isEmail(input)
            ? ClientOp.EMAIL
            : (Validation.isUserName(input) ? ClientOp.USER_NAME : ClientOp.MOBILE);
    }

    /**
     * The id goes under the key from the detected op's get(), so its key follows the email,
     * user-name or mobile classification. The agent and auto values are fixed, and version is sent
     * as passed to the constructor.
     */
    public HashMap<String, String> toSerialize() {

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(getOp(id).get(), id);
        requestParams.put("password", password);
        requestParams.put("agent", "android");
        requestParams.put("version", version);
        requestParams.put("auto", "true");
        return requestParams;
    }
}
