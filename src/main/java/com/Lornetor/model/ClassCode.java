/*
 * Gson-mapped class invitation code with an expiry. fromJson builds it from a JsonObject.
 * getExpireAt passes the raw expire_at value through ViewUtils.getTimestamp, and getDate formats
 * that result for display. Lombok @Data generates the remaining accessors, equals, hashCode and
 * toString.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import lombok.Data;

@Data
public class ClassCode implements Serializable {

    @SerializedName("code")
    private String  code;
    /**
     * Raw JSON value; the rest of the class reads it through getExpireAt.
     */
    @SerializedName("expire_at")
    private long    expireAt;
    @SerializedName("is_expired")
    private boolean expired;
    @SerializedName("expire")
    private String  expireDate;

    /**
     * Uses a new Gson per call. On malformed content it prints the stack trace and returns an
     * empty ClassCode, with null code and zero expiry, instead of throwing.
     */
    public static ClassCode fromJson(JsonObject jo) {

        Gson gson = new Gson();
        ClassCode classCode;

        try {
            classCode = gson.fromJson(jo, ClassCode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            classCode = new ClassCode();
        }
        return classCode;
    }

    /**
     * The pattern comes from a string resource and the device's default time zone. If formatting
     * throws IllegalArgumentException, the empty string is returned.
     */
    public String getDate(Context context) {

        String date = "";

        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.simpledateformat), Locale.getDefault());
        sdf.setTimeZone(tz);

        try {
            date = sdf.format(getExpireAt());
        } catch (IllegalArgumentException i) {
            i.printStackTrace();
        }

        return date;
    }

    /**
     * Replaces the Lombok getter, so getDate and every other caller see the converted value while
     * the field keeps what the JSON held.
     */
    public long getExpireAt() {
        return ViewUtils.getTimestamp(expireAt);
    }

}
