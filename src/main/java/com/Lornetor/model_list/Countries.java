/*
 * A list of Country entries built from two parallel string-array resources. from() keeps each
 * value that contains the query, ignoring case under Locale.US, and pairs it with the key at the
 * same index. getIndex then finds an entry's position by ISO code.
 */
package com.Lornetor.model_list;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.Country;

import java.util.ArrayList;
import java.util.Locale;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Countries extends ArrayList<Country> {

    public static Countries from(Context context, String query) {
        Countries countries = new Countries();

        String[] values = context.getResources().getStringArray(R.array.country_codes_values);
        String[] keys = context.getResources().getStringArray(R.array.country_codes_keys);

        if (values == null || keys == null) {
            return countries;
        }

        for (int i = 0; i < values.length; ++i) {
            // A null query yields an empty list. keys must be at least as long as values, since
            // each match reads keys[i].
            if (query != null &&
                    values[i].toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US))) {
                countries.add(Country.from(values[i], keys[i]));
            }
        }
        return countries;
    }

    /**
     * Case-insensitive linear scan. Returns -1 when no entry matches; a null isoCode throws
     * NullPointerException.
     */
    public int getIndex(String isoCode) {
        for (int i = 0; i < size(); ++i) {
            if (isoCode.equalsIgnoreCase(get(i).getIsoCode())) {
                return i;
            }
        }
        return -1;
    }
}
