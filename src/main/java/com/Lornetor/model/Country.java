/*
 * Holds a country name and ISO code, and from fills both in one call.
 */
package com.Lornetor.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class Country implements Serializable {

    private String name;
    private String isoCode;

    public static Country from(String name, String isoCode) {
        Country the = new Country();
        the.setName(name);
        the.setIsoCode(isoCode);
        return the;
    }
}
