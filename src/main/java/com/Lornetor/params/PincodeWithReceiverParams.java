/*
 * Holds a receiver user name for a pincode request, checks it and turns it into a map of request
 * keys.
 */
package com.Lornetor.params;

import com.Lornetor.params.exception.InvalidParamsException;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;

import lombok.Data;

@Data
public class PincodeWithReceiverParams {

    private String authMethod = "mobile";
    private String receiver;

    public PincodeWithReceiverParams(String receiver) {
        this.receiver = receiver;
    }

    /**
     * A receiver passes only if it is non-empty, passes the user-name check and fails the email
     * check. The last two failures report the same message.
     */
    public boolean isValid() {
        if (!Validation.isNotEmpty(receiver)) {
            CLog.w(new InvalidParamsException("Address is null or empty"));
        } else if (!Validation.isUserName(receiver)) {
            CLog.w(new InvalidParamsException("Receiver has to be user name"));
        } else if (Validation.isEmail(receiver)) {
            CLog.w(new InvalidParamsException("Receiver has to be user name"));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Always holds exactly two keys, auth_method and receiver.
     */
    public HashMap<String, String> toSerialize() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("auth_method", authMethod);
        params.put("receiver", receiver);

        return params;
    }
}
