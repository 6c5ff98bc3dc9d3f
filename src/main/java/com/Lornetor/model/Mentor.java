/*
 * Extends Target with a description and request flags filled by Gson, and picks the list section
 * heading for a mentor: a request section, else the initial of the name.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.regex.Pattern;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper=true)
@EqualsAndHashCode(callSuper=true)
public class Mentor extends Target{

    private String description;
    private boolean isIncomingRequest;
    private boolean isOutgoingRequest;

    public static Mentor fromJson(JsonObject jsonObject) {

        Mentor mentor = new Mentor();

        try {
            // If Gson throws, the empty Mentor created above is returned instead of an exception.
            mentor = new Gson().fromJson(jsonObject, Mentor.class);
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }

        return mentor;
    }

    public String getSeperater(Context context, Mentor mentor) {
        // Incoming takes precedence over outgoing, and both over the initial, which is taken from
        // the mentor argument rather than from this object.
        return isIncomingRequest ? context.getString(R.string.section_title_user_friends_request_received) : isOutgoingRequest ? context.getString(R.string.section_title_classes_sent_requests) : getFirstCharacter(mentor.getName());
    }

    // Returns the initial consonant for a Hangul syllable, otherwise the first character
    public String getFirstCharacter(String name){

        char hangleStartCode = 0xAC00;
        char hangleEndCode = 0xD7A3;

        if (Pattern.matches("["+hangleStartCode+"-"+hangleEndCode+"]", name.substring(0, 1))){

            String [] charNumber = { "ㄱ", "ㄲ", "ㄴ", "ㄷ", "ㄸ", "ㄹ", "ㅁ", "ㅂ", "ㅃ", "ㅅ", "ㅆ", "ㅇ", "ㅈ", "ㅉ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ" };

            // Each initial consonant spans 21*28 = 588 syllables, so '나' (0xB098) gives
            // (0xB098-0xAC00)/588 = 2, which is "ㄴ"; name must be non-empty.
            return String.valueOf(charNumber[((name.charAt(0) - hangleStartCode ) / (21*28))]);

        }else{
            return name.substring(0, 1);
        }
    }
}
