/*
 * Turns a list of Country objects into an array of their names in list order; an empty list gives
 * an empty array.
 */
package com.Lornetor.utils;

import com.Lornetor.model.Country;

import java.util.ArrayList;

public class CountryUtils {

    public static String[] getNames(final ArrayList<Country> countries){
        ArrayList<String> ids = new ArrayList<>();
        for (Country country: countries) {
            ids.add(country.getName());
        }
        return ids.toArray(new String[ids.size()]);
    }
}
