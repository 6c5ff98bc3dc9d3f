/*
 * Represents a tagged reference to an entity, built either from separate parts or by parsing a
 * formatted mention string through MentionUtils. Lombok equality uses id alone, so name, url and
 * startPosition do not affect equals or hashCode.
 */
package com.Lornetor.model;

import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.MentionUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
public class Mention implements Serializable {

    @SerializedName("type") private String type;
    @SerializedName("id") private String id;
    @SerializedName("name") private String name;
    @SerializedName("profile_image") private String url;

    private String formattedMention;
    private int startPosition;

    public Mention(Type type, String id, String name){
        // Locale.US keeps the lowercasing independent of the device locale, so toType can map the
        // text back to the same constant.
        this.type = type.name().toLowerCase(Locale.US);
        this.id = id;
        this.name = name;
    }

    public Mention(String formattedMention){
        this.formattedMention = formattedMention;

        type = MentionUtils.getTypeFromFormmatedMention(this.formattedMention);
        id = MentionUtils.getIdFromFormmatedMention(this.formattedMention);
        name = MentionUtils.getNameFromFormattedMention(this.formattedMention);
    }

    public String getMiniUrl() {
        return ImageUtils.getUrl80(url);
    }

    public String getFormattedMention() {
        // Example: type "class", id "7" and name "Math" with no stored string give
        // "@[class:7:Math]"; if any part is empty the result is "", never null.
        return Validation.isNotEmpty(formattedMention) ? formattedMention :
                (Validation.isNotEmpty(type) && Validation.isNotEmpty(id) && Validation.isNotEmpty(name) ?
                        "@[" + type + ":" + id + ":" + name + "]" : "");
    }

    public Type toType() {

        Type target;

        try {
            target = Type.valueOf(type.toUpperCase(Locale.US));
        }catch (IllegalArgumentException e){
            AppUtils.printStackTrace(e);
            target = Type.USER;
        }

        return target;
    }

    public enum Type {
        USER,
        CLASS,
        SCHOOL,
        TINGCLASS,
    }
}
