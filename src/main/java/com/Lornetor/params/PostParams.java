/*
 * Holds the fields of a post to be created, filled from a loosely typed map by setParams or by the
 * Lombok-generated setters. isValid checks the required fields in a fixed order, logs the first
 * missing one as a warning and returns false. toSerialize then flattens the post into string
 * parameters, leaving out most empty optional values, while toJson writes every field under its
 * SerializedName key. toSerialize reads owner without a null check, so isValid should pass first.
 */
package com.Lornetor.params;

import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.params.exception.InvalidParamsException;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import lombok.Data;

@Data
public class PostParams implements Serializable {
    @SerializedName("owner") private Target owner;
    @SerializedName("postWall") private String postWall;
    @SerializedName("album") private String album;
    @SerializedName("message") private String message;
    /**
     * Gson uses the SerializedName keys, so this field appears as "message_text" in toJson output,
     * and targetType as "target_type".
     */
    @SerializedName("message_text") private String messageText;
    @SerializedName("s_ref") private String s_ref;
    @SerializedName("privacy") private String privacy;
    @SerializedName("anonymous") private String anonymous;
    @SerializedName("topic") private Topic topic;
    @SerializedName("s_type") private String s_type;
    @SerializedName("s_title") private String s_title;
    @SerializedName("s_desc") private String s_desc;
    @SerializedName("s_thumb") private String s_thumb;
    @SerializedName("photos") private String photos;
    @SerializedName("videos") private String videos;
    @SerializedName("files") private String files;

    @SerializedName("target_type") private String targetType;

    public PostParams() {}
    /**
     * Each value is cast to the field's type, so an entry of another type throws
     * ClassCastException, and a missing key sets the field to null. postWall is read from the key
     * "postwall". photos, videos, files and targetType are not read here and keep their earlier
     * values.
     */
    public void setParams(HashMap<String, Object> params) {
        this.owner = (Target)params.get("owner");
        // owner is dereferenced right after the cast, so the map must hold a Target under "owner".
        CLog.e("owner type : " + owner.getType());
        this.postWall = (String)params.get("postwall");
        this.album = (String)params.get("album");
        this.message = (String)params.get("message");
        this.messageText = (String)params.get("message_text");
        this.s_ref = (String)params.get("s_ref");
        this.privacy = (String)params.get("privacy");
        this.anonymous = (String)params.get("anonymous");
        this.topic = (Topic)params.get("topic");
        this.s_type = (String)params.get("s_type");
        this.s_title = (String)params.get("s_title");
        this.s_desc = (String)params.get("s_desc");
        this.s_thumb = (String)params.get("s_thumb");
    }

    /**
     * Only one warning is logged per call. Example: owner with id and type, postWall
     * "photo_album", empty album and privacy set gives false with the album warning, before
     * privacy is checked.
     */
    public boolean isValid() {
        boolean result = false;
        if(owner == null) {
            CLog.w(new InvalidParamsException("Owner data is necessary"));
        } else if(!Validation.isNotEmpty(owner.getId())) {
            CLog.w(new InvalidParamsException("Owner id is necessary"));
        } else if (!Validation.isNotEmpty(owner.getType())) {
            CLog.w(new InvalidParamsException("Owner type is necessary"));
        } else if (!Validation.isNotEmpty(postWall)) {
            CLog.w(new InvalidParamsException("postwall is necessary"));
        } else if (Validation.isNotEmpty(postWall) && "photo_album".equals(postWall) && !Validation.isNotEmpty(album)) {
            CLog.w(new InvalidParamsException("album id is necessary"));
        } else if (!Validation.isNotEmpty(privacy)) {
            CLog.w(new InvalidParamsException("Privacy is necessary"));
        } else if (topic == null || (topic != null && Validation.isNotEmpty(topic.getId()))){
            result = true;
        } else {
            CLog.w(new InvalidParamsException("topic id is necessary"));
        }
        return result;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Owner id and type, postwall and privacy are always put, even when null.
     */
    public HashMap<String, String> toSerialize() {
        HashMap<String, String> params = new HashMap<>();
        params.put("owner_id", owner.getId());
        params.put("owner_type", owner.getType());
        params.put("postwall", postWall);
        if(Validation.isNotEmpty(album)) {
            params.put("album", album);
        }
        if(Validation.isNotEmpty(message)) {
            params.put("message", message);
        }
        if(Validation.isNotEmpty(messageText)) {
            params.put("message_text", messageText);
        }
        if(Validation.isNotEmpty(s_ref)) {
            params.put("s_ref", s_ref);
        }
        params.put("privacy", privacy);
        if(Validation.isNotEmpty(anonymous)) {
            params.put("anonymous", anonymous);
        }
        params.put("s_type", Validation.isNotEmpty(s_type) ? s_type : "");
        // The three share fields go together. Title "A" with no description sends s_title "A",
        // s_desc "" and s_thumb "" or the thumb. A thumb with neither title nor description is
        // dropped.
        if(Validation.isNotEmpty(s_title) || Validation.isNotEmpty(s_desc)) {
            params.put("s_title", Validation.isNotEmpty(s_title) ? s_title : "");
            params.put("s_desc", Validation.isNotEmpty(s_desc) ? s_desc : "");
            params.put("s_thumb", Validation.isNotEmpty(s_thumb) ? s_thumb : "");

        }

        if(topic != null && Validation.isNotEmpty(topic.getId())) {
            params.put("topic", topic.getId());
        }
        if(Validation.isNotEmpty(files)) {
            params.put("files", files);
        }
        if(Validation.isNotEmpty(videos)) {
            params.put("videos", videos);
        }
        if(Validation.isNotEmpty(photos)) {
            params.put("photos", photos);
        }
        return params;
    }
}
