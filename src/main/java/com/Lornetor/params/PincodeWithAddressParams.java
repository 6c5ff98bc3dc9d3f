/*
 * Holds a mobile address and country code for a pincode request, checks them and turns them into a
 * map of request keys.
 */
package com.Lornetor.params;

import com.Lornetor.params.exception.InvalidParamsException;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;

import lombok.Data;

@Data
public class PincodeWithAddressParams {

    /**
     * Fixed at "mobile" and sent as auth_method, since no constructor argument sets it.
     */
    private String authMethod = "mobile";

    private String address;
    private String countryCode;

    /**
     * The address passes through ViewUtils.getPureMobileNumber here, but the Lombok setter stores
     * a value unchanged.
     */
    public PincodeWithAddressParams(String address, String countryCode) {
        this.address = ViewUtils.getPureMobileNumber(address);
        this.countryCode = countryCode;
    }

    /**
     * The hyphen check catches values still holding '-', such as ones given through setAddress.
     */
    public boolean isValid() {
        if (!Validation.isNotEmpty(address)) {
            CLog.w(new InvalidParamsException("Address is null or empty"));
        } else if (address.contains("-")) {
            CLog.w(new InvalidParamsException("Address does not have to contain '-'"));
        } else if (!Validation.isNotEmpty(countryCode)) {
            CLog.w(new InvalidParamsException("Country code is null or empty"));
        } else {
            return true;
        }
        return false;
    }

    public HashMap<String, String> toSerialize() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("auth_method", authMethod);
        params.put("address", address);
        params.put("country_code", countryCode);

        return params;
    }
}
