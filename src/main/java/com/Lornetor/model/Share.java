/*
 * Models a shared post, or the link it shares, as parsed by Gson, plus helpers for display.
 * setEllipsed must be called to fill ellipsedMessage before it is read. The tag and parameter
 * helpers return the writer and owner in matching order so names line up with their targets.
 */
package com.Lornetor.model;

import com.Lornetor.model_list.Photos;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = {"id"})
public class Share implements Serializable {
    private String shareType;
    private Share sharedLink;

    @SerializedName("id") private String id;
    @SerializedName("type") private String type;
    @SerializedName("owner") private Target owner;
    @SerializedName("message") private String message;
    @SerializedName("content") private String content;
    private String ellipsedMessage;
    @SerializedName("created_at") private long createdAt;
    @SerializedName("privacy") private String privacy;
    @SerializedName("writer") private Target writer;
    @SerializedName("photos") private Photos photos;
    @SerializedName("url") private String url;
    @SerializedName("title") private String title;
    @SerializedName("thumb") private String thumb;

    // Messages longer than 200 characters are cut to the first 200; otherwise, messages of 8 or
    // more lines keep only the first 7. A null message becomes an empty string.
    public void setEllipsed() {
        String message = getMessage();

        if (message == null) {
            setEllipsedMessage("");
            return;
        }

        if (message.length() > 200) message = message.substring(0, 200);
        else if (message.split("\n").length >= 8) {
            int index = message.indexOf("\n");
            for (int i = 0; i < 6; i++) index = message.indexOf("\n", ++index);
            message = message.substring(0, index);
        }
        setEllipsedMessage(message);
    }

    public String getThumb() {
        try {
            // Thumbs wrapped as a proxy with "?url=" return the URL-decoded part after it; if
            // decoding fails the raw thumb is returned.
            if (thumb.contains("?url=")) {
                String[] splitThumb = thumb.split("\\?url=");
                try {
                    return URLDecoder.decode(splitThumb[1], "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    AppUtils.printStackTrace(e);
                }
            }

            return thumb;
        } catch (NullPointerException e) {
            AppUtils.printStackTrace(e);
            return "";
        }
    }

    public boolean isSameOwnerAndWriter() {
        // Compares by id, so different Target objects for the same user count as the same.
        return getOwner().getId().equals(getWriter().getId());
    }

    public boolean isLink() {
        return "link".equals(getType());
    }

    public Object[] getSharedWriterTag() {
        return new Object[]{getWriter()};
    }

    public Object[] getSharedOwnerTags() {
        // Order is writer then owner, matching the names in getSharedOwnerParams.
        return new Object[]{getWriter(), getOwner()};
    }

    public Object[] getSharedOwnerParams() {
        return new String[]{getWriter().getName(), getOwner().getName()};
    }

    public long getCreatedAt() {
        return ViewUtils.getTimestamp(createdAt);
    }
}
