/*
 * Label names for tracker events. value() gives the string that is sent, which for most constants
 * is the constant's name in lower case.
 */
package com.Lornetor.consts.enums;

/**
 * Event label names sent to the trackers.
 */
public enum Label {
    ACCEPT_INVITATION("accept_invitation"),
    BULLY("bully"),
    CLASS_CODE("class_code"),
    /**
     * CLAZZ sends class, because class is a reserved word in Java and cannot name a constant.
     */
    CLAZZ("class"),
    COPY("copy"),
    EXCHANGE_CLASS("exchange_class"),
    EXPLICIT("explicit"),
    FRIEND_HOME("friend_home"),
    LINK_ATTACHED("link_attached"),
    MY_POST("my_post"),
    NOTIFIED("notified"),
    OPEN_CLASS("open_class"),
    PARENT("parent"),
    PHOTO_ATTACHED("photo_attached"),
    PRIVACY("privacy"),
    PROPERTY("property"),
    SCHOOL("school"),
    SOCIAL("social"),
    SPAM("spam"),
    STUDENT("student"),
    TEACHER("teacher"),
    TEACHER_POST("teacher_post"),
    TEMP("temp"),
    TEXT("text"),
    TEXT_ONLY("text_only"),
    THREAT("threat"),
    TOPIC("topic"),
    USER("user"),
    USER_HOME("user_home"),
    VULGARITY("vulgarity");

    private String value;

    Label(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
