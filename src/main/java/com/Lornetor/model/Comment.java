/*
 * Models a comment on a post, read from JSON with Gson. Its helpers turn the fields into display
 * values: the light-up count text, action menu labels, copyable text with mentions converted, a
 * highlight color and a view type. Equality and hashing use only id, so two Comment instances with
 * the same id match in sets and maps.
 */
package com.Lornetor.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.Lornetor.R;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Stickers;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.MentionUtils;
import com.Lornetor.utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
public class Comment implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("writer")
    private Target writer;
    @SerializedName("litup_count")
    private int litupCount;
    @SerializedName("message_text")
    private String messageText;
    @SerializedName("message")
    private String message;
    @SerializedName("photos")
    private Photos photos;
    @SerializedName("files")
    private ArrayList<File> files;
    @SerializedName("created_at")
    private long createdAt;
    @SerializedName("blocked")
    private boolean blocked;
    @SerializedName("access")
    private MentAccess mentAccess;
    @SerializedName("is_litup")
    private boolean isLitup;
    @SerializedName("stickers")
    private Stickers stickers;

    /**
     * Unlike Client and Code, this also catches ClassCastException. Either failure is logged and
     * gives an empty Comment.
     */
    public static Comment fromJson(JsonObject object) {
        Comment the;
        try {
            the = new Gson().fromJson(object, Comment.class);

        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            the = new Comment();
        }
        return the;
    }

    public Object[] getWriterTag() {
        return new Object[]{getWriter()};
    }

    /**
     * A null or an empty photo list both count as no attachment, and the file and sticker checks
     * below work the same way.
     */
    public boolean hasAttachedImage() {
        return getPhotos() != null && !getPhotos().isEmpty();
    }

    public boolean hasAttachedFile() {
        return getFiles() != null && !getFiles().isEmpty();
    }

    public boolean hasAttachedSticker() {
        return getStickers() != null && !getStickers().isEmpty();
    }

    /**
     * Returns "" when the count is zero or negative. Exactly 1 picks the singular string, and a
     * value such as 5 picks the plural one, each formatted with the count.
     */
    public String getReadNumber(Context context) {
        String count = "";
        if (getLitupCount() > 0) {
            if (getLitupCount() == 1) {
                count = String.format(context.getString(R.string.count_n_person_android), getLitupCount());
            } else {
                count = String.format(context.getString(R.string.count_n_person_pl_android), getLitupCount());
            }
        }
        return count;
    }

    /**
     * Copy is always first. Delete and report are added only when their access flags are set, so
     * with neither flag the list has one entry. getMentAccess must not be null here.
     */
    public List<String> getActions(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.btn_copy));
        if (getMentAccess().isEdit()) {
            list.add(context.getString(R.string.btn_delete_comment));
        }
        if (getMentAccess().isReport()) {
            list.add(context.getString(R.string.btn_report));
        }
        return list;
    }

    public Object[] getCommentTag() {
        return new Object[]{getId()};
    }

    /**
     * The builder starts from the raw message, convertContent rewrites it in place at the mentions
     * found by searchMentions, and the plain text is then returned.
     */
    public String getCopyContent() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getMessage());
        MentionUtils.convertContent(stringBuilder, MentionUtils.searchMentions(getMessage()));
        return stringBuilder.toString();
    }

    public int getLightUpDrawable() {
        return R.drawable.ic_post_light_small;
    }

    /**
     * A lit-up comment gets orange (247, 147, 30). Otherwise the color is gray (179, 179, 179)
     * whatever the count.
     */
    public int getLightUpColor() {
        int color;
        if (isLitup()) {
            color = Color.rgb(247, 147, 30);
        } else {
            if (getLitupCount() > 0) {
                color = Color.rgb(179, 179, 179);
            } else {
                color = Color.rgb(179, 179, 179);
            }
        }
        return color;
    }

    public long getCreatedAt() {
        return ViewUtils.getTimestamp(createdAt);
    }

    /**
     * Blocked comments map to view type 1 and all others to 0.
     */
    public int getViewType() {
        return isBlocked() ? 1 : 0;
    }
}
