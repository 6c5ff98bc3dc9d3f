/*
 * Represents a user, school, class, ting class or open class as an id, a display name, an image
 * URL and a type string. The overloaded convert methods build one from other model objects,
 * setting type where known, while from and getTargetForInvitationCode build one from JSON. The is*
 * checks compare the type string, and equality uses only id.
 */
package com.Lornetor.model;

import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
public class Target implements Serializable {
    @SerializedName("type") protected String type;
    @SerializedName("id") protected String id;
    @SerializedName("name") protected String name;
    @SerializedName("profile_image") protected String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Overloads are chosen at compile time, so a caller holding a generic value lands here. This
     * method redispatches on the runtime class to the typed overload. Any other class, including
     * null, gives an empty Target with all fields null.
     */
    public static <T> Target convert(T parent) {
        Target target = new Target();

        if (parent instanceof School)
            target = convert((School) parent);
        else if (parent instanceof Ting)
            target = convert((Ting) parent);
        else if (parent instanceof Clazz)
            target = convert((Clazz) parent);
        else if (parent instanceof User)
            target = convert((User) parent);

        return target;
    }

    public static Target convert(String clazzId) {
        Target target = new Target();
        // Removes every slash, so /abc/ becomes abc. Only id is set, and clazzId must not be null.
        target.setId(clazzId.replace("/", ""));

        return target;
    }

    public static Target convert(School school) {
        Target target = new Target();
        target.setId(school.getId());
        target.setName(school.getName());
        target.setUrl(school.getUrl());
        target.setType("school");

        return target;
    }

    public static Target convert(Ting ting) {
        Target target = new Target();
        target.setId(ting.getId());
        // Name and image come from the ting's home object rather than the ting itself, so
        // getHome() must be non-null.
        target.setName(ting.getHome().getClassName());
        target.setUrl(ting.getHome().getUrl());
        target.setType("tingclass");

        return target;
    }

    public static Target convert(Clazz clazz) {
        Target target = new Target();
        target.setId(clazz.getId());
        target.setName(clazz.getClassFullName());
        target.setUrl(clazz.getUrl());
        target.setType("class");

        return target;
    }

    public static Target convert(User user) {
        Target target = new Target();
        target.setId(user.getId());
        target.setName(user.getName());
        target.setUrl(user.getUrl());
        target.setType("user");

        return target;
    }

    /**
     * The Mention and Advertiser conversions leave type null, so every is* check returns false for
     * them.
     */
    public static Target convert(Mention mention) {
        Target target = new Target();
        target.setId(mention.getId());
        target.setName(mention.getName());
        target.setUrl(mention.getUrl());

        return target;
    }

    public static Target convert(SearchUrl searchUrl) {
        Target target = new Target();
        target.setType(searchUrl.getType());
        target.setId(searchUrl.getId());
        // Name and URL are empty strings rather than null, so callers can use them without null
        // checks.
        target.setName("");
        target.setUrl("");

        return target;
    }

    public static Target convert(Advertiser advertiser) {
        Target target = new Target();
        // The numeric advertiser id is turned into text, so 42 becomes "42".
        target.setId(String.valueOf(advertiser.getId()));
        target.setName(advertiser.getName());
        target.setUrl(advertiser.getProfileImage());

        return target;
    }

    /**
     * Reads object.passcode.owner as a Target. When passcode also has a code, that code replaces
     * url, so url then holds the code rather than an image. With no owner, or JSON that Gson
     * rejects as malformed, an empty Target is returned instead.
     */
    public static Target from(JsonObject object) {
        Target target;

        try {
            JsonObject passcode = object.getAsJsonObject("passcode");
            if (passcode.getAsJsonObject("owner") != null) {
                target = new Gson().fromJson(passcode.getAsJsonObject("owner"), Target.class);
                if(passcode.get("code") != null)
                    target.setUrl(object.getAsJsonObject("passcode").get("code").getAsString());

                return target;
            }
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }

        target = new Target();
        return target;
    }

    /**
     * Unlike from, this parses the whole object directly and returns null, logging nothing, when
     * Gson rejects it with a syntax or state error.
     */
    public static Target getTargetForInvitationCode(JsonObject object) {
        Target target = null;

        try {
            target = new Gson().fromJson(object, Target.class);
        } catch (JsonSyntaxException e) {
        } catch (IllegalStateException e) {
        }


        return target;
    }

    public String getMiniUrl() {
        return ImageUtils.getUrl80(url);
    }

    /**
     * Each is* check calls equals on the literal, so a null type yields false instead of throwing.
     */
    public boolean isUser() {
        return "user".equals(getType());
    }

    public boolean isSchool() {
        return "school".equals(getType());
    }

    public boolean isTingClass() {
        return "tingclass".equals(getType());
    }

    public boolean isClass() {
        return "class".equals(getType());
    }

    public boolean isOpenClass() {
        return "openclass".equals(getType());
    }

    /**
     * Calls equals on this target's id, so the id must be non-null; a null argument simply gives
     * false.
     */
    public boolean isSameId(String id) {
        return getId().equals(id);
    }
}
