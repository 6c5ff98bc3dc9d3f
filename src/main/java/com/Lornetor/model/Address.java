/*
 * Describes a contact with name, phone number, photo and member flag, built through the static
 * factory from, and derives an index letter from the first character of a name.
 */
package com.Lornetor.model;

import android.net.Uri;

import java.util.regex.Pattern;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor @Data
public class Address {
    private String name;

    private String phoneNumber;

    private Uri photoUri;

    private boolean member;

    public static Address from(String name, String phoneNumber, Uri photoUri) {
        Address address = new Address();

        address.setName(name);
        address.setPhoneNumber(phoneNumber);
        address.setPhotoUri(photoUri);

        return address;
    }

    // For a Hangul syllable returns its initial consonant, otherwise the first character itself.
    public String getFirstCharacter(String name) {
        String firstCharacter;

        // The range covers every precomposed Hangul syllable; an empty name throws
        // StringIndexOutOfBoundsException on substring before any test runs.
        if (Pattern.matches("[\uAC00-\uD7A3]", name.substring(0, 1))) {
            // The offset runs from 0 to 11171, so dividing by 588 gives indices 0 to 18, matching
            // the nineteen-entry table; offset 1176 yields index 2.
            int unicode = name.charAt(0) - '\uAC00';

            // Each initial consonant covers 588 consecutive syllables (21 vowels * 28 finals).
            firstCharacter = String.valueOf(new char[]{'\u3131', '\u3132', '\u3134', '\u3137', '\u3138', '\u3139', '\u3141', '\u3142', '\u3143', '\u3145', '\u3146', '\u3147', '\u3148', '\u3149', '\u314a', '\u314b', '\u314c', '\u314d', '\u314e'}[unicode / 588]);
        } else {
            firstCharacter = name.substring(0, 1);
        }

        return firstCharacter;
    }
}
