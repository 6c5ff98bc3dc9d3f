/*
 * Models one notification toggle: the section it is grouped under, the key naming what it
 * controls, and an on/off value. Lombok generates the accessors, and equality and toString also
 * cover the superclass fields. Display text comes from switching on the section or key and
 * resolving string resources through the passed Context. The CLASS and HOME rows build their text
 * from the year, full name and news/comment settings read through getters. setChecked and
 * isChecked are aliases for settingValue, and isLocalUsage splits the PUSH and GENERAL sections
 * from the rest.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UserNotiSetting extends Clazz {

    /**
     * Drives both the header text from getSectionName and the result of isLocalUsage.
     */
    private SettingSection settingSection;
    private Key key;
    /**
     * The toggle state; setChecked and isChecked read and write this same field.
     */
    private boolean settingValue;

    public enum SettingSection {
        PUSH,
        GENERAL,
        DETAIL,
        HOME,
        CLASS
    }

    public enum Key {
        PUSH,
        SOUND,
        VIBRATION,
        INVITATION,
        FRIEND_REQUEST,
        MENTION,
        HOME,
        CLASS;
    }

    /**
     * PUSH and GENERAL return fixed lowercase strings rather than localized resources; DETAIL
     * reuses the general notification title. A null section makes the enum switch throw
     * NullPointerException.
     */
    public String getSectionName(Context context) {
        switch (getSettingSection()) {
            case PUSH:
                return "push";
            case GENERAL:
                return "general";
            case DETAIL:
                return context.getString(R.string.section_title_notification_general);
            case HOME:
                return context.getString(R.string.section_title_notification_home);
            case CLASS:
                return context.getString(R.string.section_title_notification_class);
            default:
                return "";
        }
    }

    public String getTitle(Context context) {
        switch (getKey()) {
            case PUSH:
                return context.getString(R.string.field_notification_push_title);
            case SOUND:
                return context.getString(R.string.field_settings_sound);
            case VIBRATION:
                return context.getString(R.string.field_notification_vibration);
            case INVITATION:
                return context.getString(R.string.field_notification_join_class_title);
            case FRIEND_REQUEST:
                return context.getString(R.string.field_notification_friend_request_title);
            case MENTION:
                return context.getString(R.string.field_notification_mention_title);
            case HOME:
                return context.getString(R.string.field_notification_home_title);
            case CLASS:
                // A nonzero year is put in front of the full name, e.g. year 2021 and name "Math"
                // give "2021 Math"; year 0 gives the name alone.
                return getYear() != 0 ? String.format("%d %s", getYear(), getFullName()) : getFullName();
            default:
                return "";
        }
    }

    /**
     * PUSH, SOUND and VIBRATION fall to the default and get an empty subtitle.
     */
    public String getSubTitle(Context context) {
        switch (getKey()) {
            case INVITATION:
                return context.getString(R.string.field_notification_join_class_hint);
            case FRIEND_REQUEST:
                return context.getString(R.string.field_notification_friend_request_hint);
            case MENTION:
                return context.getString(R.string.field_notification_mention_hint);
            case HOME:
                return getMessageForHome(context);
            case CLASS:
                return getMessageForClass(context);
            default:
                return "";
        }
    }

    public void setChecked(boolean checked) {
        setSettingValue(checked);
    }

    public boolean isChecked() {
        return isSettingValue();
    }

    // Sections other than CLASS, HOME and DETAIL are only kept on the device
    public boolean isLocalUsage() {
        // A null section differs from all three constants, so it also counts as local.
        if (getSettingSection() != SettingSection.CLASS &&
                getSettingSection() != SettingSection.HOME &&
                getSettingSection() != SettingSection.DETAIL) {
            return true;
        }
        return false;
    }

    /**
     * A value of 1 counts as on and anything else as off. Both on gives the news hint and comment
     * hint joined by a comma with no space; only news keeps the news hint; only comments gives the
     * comment hint; neither gives the off hint.
     */
    private String getMessageForHome(Context context) {
        String message = context.getString(R.string.field_notification_receive_all_news_hint);
        String commentHint = context.getString(R.string.field_notification_receive_all_comments_hint);
        if (getNotificationSettingForNews() == 1) {
            if (getNotificationSettingForComment() == 1) {
                message = String.format("%s,%s", message, commentHint);
            }
        } else {
            if (getNotificationSettingForComment() == 1) {
                message = commentHint;
            } else {
                message = context.getString(R.string.field_notification_off_hint);
            }
        }
        return message;
    }
}
