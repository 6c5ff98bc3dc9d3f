/*
 * Holds one notification parsed from JSON with Gson, which points at a target by its type and id.
 * The createdAt getter returns the value passed through ViewUtils.getTimestamp. Two notifications
 * are equal when both id and type match.
 */
package com.Lornetor.model;

import com.Lornetor.model_list.Photos;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = {"id", "type"})
public class Notification implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("target_type")
    private String targetType;

    @SerializedName("target_id")
    private String targetId;

    @SerializedName("message")
    private String message;

    @SerializedName("title")
    private String title;

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("profile_images")
    private Photos profileImage;

    // Only JsonSyntaxException is caught; it yields an empty Notification, which isValid then
    // rejects.
    public static Notification fromJson(JsonObject jsonObject) {
        Notification notification;
        try {
            Gson gson = new Gson();
            notification = gson.fromJson(jsonObject, Notification.class);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            notification = new Notification();
        }
        return notification;
    }

    public boolean isValid() {
        // All four of id, type, targetId and targetType must pass Validation.isNotEmpty for the
        // notification to be usable.
        return Validation.isNotEmpty(getId()) && Validation.isNotEmpty(getType()) && Validation.isNotEmpty(targetId) && Validation.isNotEmpty(getTargetType());
    }

    public long getCreatedAt() {
        return ViewUtils.getTimestamp(createdAt);
    }
}
