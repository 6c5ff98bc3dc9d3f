/*
 * Holds one privacy setting as Gson reads and writes it: a category string and a value string. The
 * section is grouped on the client: setSection() derives it from the category, and it is excluded
 * from equals and hashCode. setValue(int) turns an option index into a value string, with the
 * mobile phone category on a shorter, shifted scale.
 */
package com.Lornetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(exclude = "section")
public class UserPrivacySetting implements Serializable {

    /**
     * Category names that setSection() matches against the serialized category.
     */
    public final static String ALBUMS = "albums";
    public final static String GENDER = "gender";
    public final static String FRIENDS = "friends";
    public final static String CLASSES = "classes";
    public final static String BIRTHDAY = "birthday";
    public final static String BOOKMARKS = "bookmarks";
    public final static String EMAIL = "email";
    public final static String MOBILE = "mobile_phone";
    public final static String POST_RIGHTS = "post_rights";
    public final static String POST_DEFAULT = "post_default";

    /**
     * Value strings stored in val; FRIENDS also serves as a value.
     */
    public final static String PUBLIC = "public";
    public final static String PRIVATE = "private";

    private Section section;
    @SerializedName("category")
    private String category;
    @SerializedName("value")
    private String val;

    public enum Section {
        MY_PROFILE,
        POST;
    }

    /**
     * Call this after the category is set: a null category makes the string switch throw
     * NullPointerException, and an unlisted category leaves the section unchanged.
     */
    public void setSection() {

        switch (getCategory()) {
            case GENDER:
            case BIRTHDAY:
            case EMAIL:
            case MOBILE:
            case BOOKMARKS:
            case CLASSES:
            case FRIENDS:
            case ALBUMS:
                setSection(UserPrivacySetting.Section.MY_PROFILE);
                break;
            case POST_DEFAULT:
            case POST_RIGHTS:
                setSection(UserPrivacySetting.Section.POST);
                break;
        }
    }

    public boolean isMobile() {
        return MOBILE.equals(getCategory());
    }

    /**
     * Other categories map 0 to "public", 1 to "friends" and 2 to "private". Mobile maps 0 to
     * "friends" and 1 to "private". Any other index, negative ones included, gives "private".
     */
    public void setValue(int value) {

        switch (value) {
            case 0:
                if (isMobile()) {
                    setVal(FRIENDS);
                    break;
                }
                setVal(PUBLIC);
                break;
            case 1:
                if (isMobile()) {
                    setVal(PRIVATE);
                    break;
                }
                setVal(FRIENDS);
                break;
            case 2:
                setVal(PRIVATE);
                break;
            default:
                setVal(PRIVATE);
        }
    }
}
