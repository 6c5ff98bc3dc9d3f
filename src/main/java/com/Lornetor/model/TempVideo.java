/*
 * Gson-mapped holder of a video path under the key video and a TempAttachSet under thumbs.
 * fromJson logs a JsonSyntaxException and returns an empty instance instead of throwing.
 */
package com.Lornetor.model;

import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class TempVideo implements Serializable {
    public TempVideo() {
    }

    @SerializedName("thumbs")
    TempAttachSet thumbs;

    @SerializedName("video")
    String videoPath;

    public static TempVideo fromJson(JsonObject jsonObject) {
        TempVideo tempVideo = null;
        try {
            Gson gson = new Gson();
            tempVideo = gson.fromJson(jsonObject, TempVideo.class);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            tempVideo = new TempVideo();
        }

        return tempVideo;
    }

    /**
     * Returns the raw video value unchanged, the same string Lombok's getVideoPath gives.
     */
    public String getFileName() {
        return videoPath;
    }
}
