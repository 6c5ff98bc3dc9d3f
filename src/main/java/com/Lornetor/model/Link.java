/*
 * Builds a link preview from the url_meta object of a JSON payload, keeping the title,
 * description, url, a single thumb and a thumbnails list. getThumbnail prefers the list's first
 * entry over thumb, and isValid decides whether the preview has text to show.
 */
package com.Lornetor.model;

import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class Link implements Serializable  {

    @SerializedName("type")
    private String type;

    @SerializedName("description")
    private String description;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("thumb")
    private String thumb;

    private ArrayList<String> thumbnails;

    public static Link fromJson(JsonObject json) {
        Link link = null;
        try {
            // All preview fields are read from the nested url_meta object, not from the top level.
            JsonObject urlMetaJson = json.getAsJsonObject("url_meta");

            Gson gson = new Gson();
            link = gson.fromJson(urlMetaJson, Link.class);
            // The thumbnails array goes through the private setter, which always leaves a non-null
            // list.
            link.setThumbnails(urlMetaJson.getAsJsonArray("thumbnails"));

            // 타이틀과 내용이 없고 썸네일만 있는 경우, 타이틀은 URL 이 노출되도록 하기.
            if (!Validation.isNotEmpty(link.getTitle()) && !Validation.isNotEmpty(link.getDescription()) && Validation.isNotEmpty(link.getThumbnail())) {
                // Because this gives the link a title, a thumbnail-only link passes isValid
                // whenever its url is non-empty.
                link.setTitle(link.getUrl());
            }
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            link = new Link();
        }

        return link;
    }

    /**
     * A null, JSON-null or empty array leaves an empty list; otherwise Gson converts the array to
     * a list of strings.
     */
    private void setThumbnails(JsonArray jsonArray) {
        thumbnails = new ArrayList<>();

        if (jsonArray != null && !jsonArray.isJsonNull()) {
            if (jsonArray.size() != 0) {
                Gson gson = new Gson();
                thumbnails = gson.fromJson(jsonArray, new TypeToken<ArrayList<String>>(){}.getType());
            }
        }
    }

    public String getThumbnail() {
        if (getThumbnails() == null || getThumbnails().isEmpty()) {
            if (Validation.isNotEmpty(getThumb())) {
                return getThumb();
            }
        } else {
            return getThumbnails().get(0);
        }
        return "";
    }

    public boolean isValid() {
        return Validation.isNotEmpty(getTitle()) || Validation.isNotEmpty(getDescription());
    }
}
