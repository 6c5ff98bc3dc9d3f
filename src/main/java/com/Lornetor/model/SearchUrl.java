/*
 * Parses a search result's link target and the raw query text behind it, then classifies it as a
 * class, user or external link and normalizes the query into a fetchable URL.
 */
package com.Lornetor.model;

import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.regex.Pattern;

import lombok.Data;

@Data
public class SearchUrl implements Serializable {
    @SerializedName("type") private String type;
    @SerializedName("id") private String id;
    @SerializedName("action") private String action;
    private String query;

    /**
     * The typed target comes from the nested "url" object and the query from the top-level "query"
     * field; any other shape, or a parse or cast failure, yields an empty SearchUrl.
     */
    public static SearchUrl fromJson(JsonObject object) {
        SearchUrl searchUrl;

        try {
            if (object.has("url") && object.get("url").isJsonObject()) {
                JsonObject url = object.getAsJsonObject("url");
                searchUrl = new Gson().fromJson(url, SearchUrl.class);
                searchUrl.setQuery(object.get("query").getAsString());
            } else {
                searchUrl = new SearchUrl();
            }
        } catch (JsonSyntaxException | ClassCastException e) {
            AppUtils.printStackTrace(e);
            searchUrl = new SearchUrl();
        }
        return searchUrl;
    }

    /**
     * A missing id means no in-app target was resolved.
     */
    public boolean isExternalUrl() {
        return getId() == null;
    }

    public boolean hasUrl() {
        return Validation.isNotEmpty(getQuery());
    }

    public String getPureUrl() {
        String url = getQuery();

        if (Pattern.compile("\\b(https?|ftp|file)://").matcher(url).find()) {
            return url;
        }

        else {
            return "http://".concat(url);
        }
    }

    public boolean isClassUrl() {
        return getId() != null && "class".equals(getType());
    }

    public boolean isUserUrl() {
        return getId() != null && "user".equals(getType());
    }
}
