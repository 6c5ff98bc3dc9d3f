/*
 * Fixed lowercase action names for tracker events. Each constant holds the string a tracker
 * receives, read through value(), and is sent together with a Category and a Label to make one
 * event. The string is what is sent, so editing a string changes what the trackers record, while
 * renaming a constant does not.
 */
package com.Lornetor.consts.enums;

/**
 * Event action names sent to the trackers with a Category and a Label.
 */
public enum Action {
    ADD_FILE("add_file"),
    ADD_LINK("add_link"),
    ADD_PHOTO("add_photo"),
    ADD_STICKER("add_sticker"),
    ADD_VIDEO("add_video"),
    BOOKMARK("bookmark"),
    CHANGE("change"),
    CREATE("create"),
    CREATE_ACCOUNT("create_account"),
    DELETE("delete"),
    EDIT("edit"),
    EXPEL("expel"),
    FILTER("filter"),
    INVITE("invite"),
    JOIN("join"),
    LEAVE_CLASS("leave_class"),
    LIGHT_UP("light_up"),
    LOG_IN("log_in"),
    LOG_OUT("log_out"),
    NOTIFY("notify"),
    PIN("pin"),
    PRIVACY("privacy"),
    REMOVE_CO_ADMIN("remove_co_admin"),
    RENOTIFY("renotify"),
    REPORT("report"),
    RESET_CODE("reset_code"),
    SAVE("save"),
    SCHEDULE("schedule"),
    SEARCH("search"),
    SET_CO_ADMIN("set_co_admin"),
    SHARE("share"),
    STICKER_LC_EVENT("sticker_lc_event"),
    SUBSCRIBE_AT_PROFILE("subscribe_at_profile"),
    SUBSCRIBE_AT_SCH("subscribe_at_sch"),
    TOPIC("topic"),
    TRANSFER_ADMIN("transfer_admin"),
    UNBOOKMARK("unbookmark"),
    UNLIT("unlit"),
    UNPIN("unpin"),
    UNSUBSCRIBE_AT_CONTENT("unsubscribe_at_content"),
    UNSUBSCRIBE_AT_SCH("unsubscribe_at_sch"),
    VIEW("view"),
    WRITE("write");

    private String value;

    Action(String value) {
        this.value = value;
    }

    /**
     * Returns the sent string, not name(): for LEAVE_CLASS this is leave_class.
     */
    public String value() {
        return value;
    }
}
