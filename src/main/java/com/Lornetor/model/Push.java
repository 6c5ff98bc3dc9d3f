package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * One push message from the MQTT broker. type says what happened; class_id, school_id and role
 * name the channel it concerns; noti_id is the notification the tap opens.
 */
@Data
public class Push {
    @SerializedName("type") private String type;
    @SerializedName("noti_id") private String notiId;
    @SerializedName("actor") private String actor;
    @SerializedName("title") private String title;
    @SerializedName("message") private String message;
    @SerializedName("profile_url") private String profileUrl;
    @SerializedName("image_url") private String imageUrl;
    @SerializedName("class_id") private String classId;
    @SerializedName("school_id") private String schoolId;
    @SerializedName("role") private String role;
}
