/*
 * Holds a post topic parsed by Gson from id, name, bgcolor and fontcolor, where the two colors
 * arrive as hex strings without a leading #. fromJson falls back to an empty Topic on a cast or
 * syntax error. The convert methods turn those strings into Android color ints stored in bgColor
 * and fontColor, with black as the default. Equality uses only id.
 */
package com.Lornetor.model;

import android.content.Context;
import android.graphics.Color;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
public class Topic implements Serializable {
    public Topic() {
    }

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("bgcolor")
    private String bColor;

    @SerializedName("fontcolor")
    private String fColor;

    /**
     * Derived fields set by convertBGColor and convertFontColor; read them only after those calls.
     */
    private int bgColor;
    private int fontColor;

    public static Topic fromJson(JsonObject jsonObject) {
        Topic topic = null;
        try {
            Gson gson = new Gson();
            topic = gson.fromJson(jsonObject, Topic.class);
        } catch (ClassCastException e) {
            AppUtils.printStackTrace(e);
            topic = new Topic();
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            topic = new Topic();
        }

        return topic;
    }

    public void convertBGColor() {
        int bgColor = Color.BLACK;

        try {
            // A # is prepended before parsing, e.g. "ff0000" becomes "#ff0000", red; a null or
            // malformed string throws, is logged, and black is stored instead.
            bgColor = Color.parseColor("#" + getBColor());
        } catch (Exception e) {
            AppUtils.printStackTrace(e);
        }

        setBgColor(bgColor);
    }

    public void convertFontColor() {
        int fontColor = Color.BLACK;

        try {
            fontColor = Color.parseColor("#" + getFColor());
        } catch (Exception e) {
            AppUtils.printStackTrace(e);
        }

        setFontColor(fontColor);
    }

    public String getName(Context context) {
        // An empty name falls back to the localized all-posts label.
        String name = (Validation.isNotEmpty(getName())) ? getName() : context.getString(R.string.option_class_post_topic_all_posts);
        return name;
    }

    public String getFirstCharacterOfTitle() {
        // Needs a non-null, non-empty name, since substring(0, 1) takes its first character.
        String firstCharacter = getName().substring(0, 1);
        return firstCharacter;
    }
}
