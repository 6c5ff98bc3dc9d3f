/*
 * Pairs each operation constant with a fixed lowercase string that get() returns. Constants are
 * grouped by feature, and the strings repeat across groups: TING_ACCEPT, MATCH_TING_ACCEPT,
 * MENTORING_ACCEPT and INVITED_CLASS_ACCEPT all give "accept", and PHOTOBOOK_CLASS, GALLERY_CLASS
 * and CHANGE_PRIVACY_MENT all give "class". A string therefore cannot be mapped back to one
 * constant.
 */
package com.Lornetor.request_client.consts;

public enum ClientOp {
    // Operation id for request
    USER_NAME("username"),
    MOBILE("mobile"),
    EMAIL("email"),

    TARGET_POST("posts"),
    TARGET_PHOTO("photos"),
    TARGET_COMMENT("comments"),

    FAVORITE_SET("set"),
    FAVORITE_FREE("free"),

    ANNOUNCE_DO("announce"),
    ANNOUNCE_WITHDARW("withdraw"),

    PHOTOBOOK_CLASS("class"),
    PHOTOBOOK_USER("user"),

    TING_ACCEPT("accept"),
    TING_REJECT("decline"),
    TING_CANCEL("cancel"),
    TING_REQUEST("request"),

    TING_STOP("stop"),

    MATCH_TING_ACCEPT("accept"),
    MATCH_TING_REJECT("reject"),

    CLASS_JOIN_REQUEST("join"),
    CLASS_JOIN_CANCEL("cancel"),
    CLASS_JOIN_ACCEPT("admit"),
    CLASS_JOIN_REJECT("reject"),

    CLASS_ROLE_CHANGE("change"),
    CLASS_ROLE_GRANT("grant"),

    MENTORING_REQUEST("request"),
    MENTORING_ACCEPT("accept"),
    MENTORING_REJECT("decline"),
    MENTORING_CANCEL("cancel"),
    MENTORING_STOP("stop"),

    INVITED_CLASS_ACCEPT("accept"),
    INVITED_CLASS_REJECT("decline"),

    GALLERY_CLASS("class"),
    GALLERY_USER("user"),

    CHANGE_PRIVACY_MENT("class"),
    CHANGE_PRIVACY_PHOTO_MENT("user"),

    REPORT_MENT("report_ment"),
    /**
     * Shares "report_ment" with REPORT_MENT, so the two constants produce the same get() value.
     */
    REPORT_COMMENT("report_ment"),

    ATTACH_PHOTO("image"),
    ATTACH_FILE("file"),
    ATTACH_VIDEO("video"),

    SUBSCRIBE_NEWS("news"),
    SUBSCRIBE_NOTICEBOARD("noticeboard"),

    AUTOCOMPLETE_SCHOOL("school"),
    AUTOCOMPLETE_CITY("city"),
    AUTOCOMPLETE_COUNTRY("country");

    private String type;

    ClientOp(String type) {
        this.type = type;
    }

    /**
     * Returns the stored string, which differs from name(); for example, TING_REJECT gives
     * "decline".
     */
    public String get() {
        return type;
    }
}
