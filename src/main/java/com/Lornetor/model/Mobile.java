/*
 * Holds a phone number with its country code and verification flag as read from JSON.
 */
package com.Lornetor.model;

import android.content.Context;
import android.text.TextUtils;

import com.Lornetor.model_list.CountryInfoes;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Mobile implements Serializable {

    @SerializedName("country_code") private String countryCode;
    @SerializedName("phone_number") private String phoneNumber;
    @SerializedName("has_verified") private boolean verified;

    public String getCountryCode(Context context){
        // An empty code yields "82", an all-digit code is returned unchanged, and anything else is
        // looked up through CountryInfoes.
        return !Validation.isNotEmpty(getCountryCode()) ? "82" : TextUtils.isDigitsOnly(getCountryCode()) ? getCountryCode() : CountryInfoes.from(context).getCountryCode(getCountryCode());
    }
}
