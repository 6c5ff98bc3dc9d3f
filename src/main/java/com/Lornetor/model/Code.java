/*
 * Models a code with an expiry, read from JSON with Gson and formatted in the device's time zone.
 * getDate formats the value returned by getExpireAt, which converts the raw expire_at field
 * through ViewUtils.getTimestamp. The date pattern comes from a localized string resource.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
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
public class Code implements Serializable {

    @SerializedName("code")
    private String code;
    @SerializedName("expire_at")
    private long expireAt;
    @SerializedName("is_expired")
    private boolean expired;
    @SerializedName("expire")
    private String expireDate;

    /**
     * Malformed JSON is logged and yields an empty Code rather than an exception.
     */
    public static Code fromJson(JsonObject object) {
        Code the;
        try {
            the = new Gson().fromJson(object, Code.class);

        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            the = new Code();
        }
        return the;
    }

    /**
     * Returns an empty string when formatting throws IllegalArgumentException, so callers get
     * nothing to show instead of a crash.
     */
    public String getDate(Context context) {
        String dateString = "";
        TimeZone deviceTimeZone = Calendar.getInstance().getTimeZone();
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.time_m_d_h), Locale.getDefault());
        dateFormat.setTimeZone(deviceTimeZone);
        try {
            dateString = dateFormat.format(getExpireAt());
        } catch (IllegalArgumentException e) {
            AppUtils.printStackTrace(e);
        }
        return dateString;
    }

    /**
     * Replaces the Lombok getter, so every caller, getDate included, sees the converted value and
     * not the raw field.
     */
    public long getExpireAt() {
        return ViewUtils.getTimestamp(expireAt);
    }
}
