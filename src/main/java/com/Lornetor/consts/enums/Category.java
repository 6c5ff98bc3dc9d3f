/*
 * Event category names for the trackers. Each constant holds the lowercase string that value()
 * returns, and that string is what is sent rather than the constant's name.
 */
package com.Lornetor.consts.enums;

/**
 * Event category names sent to the trackers.
 */
public enum Category {
    ACCOUNT("account"),
    CLASS_ALBUM("class_album"),
    CLASS_INVITE("class_invite"),
    CLASS_MEMBER("class_member"),
    CLASS_POST("class_post"),
    CLASS_SETTINGS("class_settings"),
    COMMENT("comment"),
    JOIN_CLASS("join_class"),
    NOTICE("notice"),
    POST("post"),
    SCHOOL("school"),
    SEARCH("search");

    private String value;

    Category(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
