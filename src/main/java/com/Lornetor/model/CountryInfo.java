/*
 * Holds a country name with its ISO code and its country code, built through from.
 */
package com.Lornetor.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class CountryInfo implements Serializable {

    private String country;
    private String countryCodeISO;
    private String countryCode;

    public static CountryInfo from(String country, String countryCode, String countryCodeISO) {
        CountryInfo countryInfo = new CountryInfo();
        countryInfo.setCountry(country);
        countryInfo.setCountryCode(countryCode);
        countryInfo.setCountryCodeISO(countryCodeISO);
        return countryInfo;
    }

    /**
     * The comparison ignores case, so "us" matches "US". The argument must not be null, while a
     * null stored ISO code simply gives false.
     */
    public boolean isEqualCountryIso(String isoCode) {
        return isoCode.equalsIgnoreCase(getCountryCodeISO());
    }
}
