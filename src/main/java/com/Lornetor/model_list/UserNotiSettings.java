/*
 * Builds the rows of a notification settings screen from three sources. The session's device
 * preferences supply push, sound and vibration. The session's User supplies per-user flags for
 * class invitations, friend requests and mentions, plus a home row holding news and comment flags
 * as 1 or 0. Class entries come from the server and are parsed by Gson. fromJson puts the local
 * and user rows before the class rows, getViewType picks a layout by section, and removeLocal and
 * addLocal refresh the device rows in place.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.User;
import com.Lornetor.model.UserNotiSetting;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class UserNotiSettings extends ArrayList<UserNotiSetting> {

    /**
     * The class entries are parsed and relabelled before from() is prepended. The order becomes
     * PUSH, then SOUND and VIBRATION if push is on, then INVITATION, FRIEND_REQUEST, MENTION and
     * HOME, then one CLASS row per array element. If Gson throws a JsonSyntaxException, the empty
     * list created up front is returned with no local rows.
     */
    public static UserNotiSettings fromJson(JsonArray datas) {
        Type type = new TypeToken<UserNotiSettings>(){}.getType();
        UserNotiSettings userNotiSettings = new UserNotiSettings();
        try {
            Gson gson = new Gson();
            userNotiSettings = gson.fromJson(datas, type);
            userNotiSettings = arrange(userNotiSettings);
            userNotiSettings.addAll(0, from());
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }
        return userNotiSettings;
    }

    public static UserNotiSettings fromLocal() {
        UserNotiSettings userNotiSettings = new UserNotiSettings();

        boolean hasPush = Session.sharedManager().availableNotificationSetting();

        UserNotiSetting pushSetting = new UserNotiSetting();
        pushSetting.setSettingSection(UserNotiSetting.SettingSection.PUSH);
        pushSetting.setKey(UserNotiSetting.Key.PUSH);
        pushSetting.setSettingValue(hasPush);
        userNotiSettings.add(pushSetting);

        // sound and vibration settings are only listed while push is enabled
        if (hasPush) {

            boolean hasSound = Session.sharedManager().getSoundSetting();
            UserNotiSetting soundSetting = new UserNotiSetting();
            soundSetting.setSettingSection(UserNotiSetting.SettingSection.GENERAL);
            soundSetting.setKey(UserNotiSetting.Key.SOUND);
            soundSetting.setSettingValue(hasSound);
            userNotiSettings.add(soundSetting);

            boolean hasVibration = Session.sharedManager().getVibrationSetting();
            UserNotiSetting vibrationSetting = new UserNotiSetting();
            vibrationSetting.setSettingSection(UserNotiSetting.SettingSection.GENERAL);
            vibrationSetting.setKey(UserNotiSetting.Key.VIBRATION);
            vibrationSetting.setSettingValue(hasVibration);
            userNotiSettings.add(vibrationSetting);
        }

        return userNotiSettings;
    }

    /**
     * Starts from fromLocal, so the device rows come first. Every row added here carries the
     * current session user's id, and that user must be non-null because its id is read.
     */
    public static UserNotiSettings from() {
        UserNotiSettings userNotiSettings = fromLocal();
        User user = Session.sharedManager().getUser();

        UserNotiSetting inviteClassSetting = new UserNotiSetting();
        inviteClassSetting.setId(user.getId());
        inviteClassSetting.setSettingSection(UserNotiSetting.SettingSection.DETAIL);
        inviteClassSetting.setKey(UserNotiSetting.Key.INVITATION);
        inviteClassSetting.setSettingValue(user.isNotificationSettingForClassInvitation());
        userNotiSettings.add(inviteClassSetting);

        UserNotiSetting friendSetting = new UserNotiSetting();
        friendSetting.setId(user.getId());
        friendSetting.setSettingSection(UserNotiSetting.SettingSection.DETAIL);
        friendSetting.setKey(UserNotiSetting.Key.FRIEND_REQUEST);
        friendSetting.setSettingValue(user.isNotificationSettingForFriend());
        userNotiSettings.add(friendSetting);

        UserNotiSetting mentionSetting = new UserNotiSetting();
        mentionSetting.setId(user.getId());
        mentionSetting.setSettingSection(UserNotiSetting.SettingSection.DETAIL);
        mentionSetting.setKey(UserNotiSetting.Key.MENTION);
        mentionSetting.setSettingValue(user.isNotificationSettingForMention());
        userNotiSettings.add(mentionSetting);

        UserNotiSetting homeSetting = new UserNotiSetting();
        homeSetting.setId(user.getId());
        homeSetting.setSettingSection(UserNotiSetting.SettingSection.HOME);
        homeSetting.setKey(UserNotiSetting.Key.HOME);
        // The home row stores its two flags as 1 or 0 instead of using setSettingValue. For
        // example, a user with news on and comments off gives 1 and 0.
        homeSetting.setNotificationSettingForNews(
                user.isNotificationSettingForNews() ? 1 : 0);
        homeSetting.setNotificationSettingForComment(
                user.isNotificationSettingForComment() ? 1 : 0);
        userNotiSettings.add(homeSetting);

        return userNotiSettings;
    }

    /**
     * Relabels every parsed entry with the CLASS section and key, overwriting whatever Gson read
     * for them, and returns the same list.
     */
    private static UserNotiSettings arrange(UserNotiSettings userNotiSettings) {
        for (UserNotiSetting userNotiSetting: userNotiSettings) {
            userNotiSetting.setSettingSection(UserNotiSetting.SettingSection.CLASS);
            userNotiSetting.setKey(UserNotiSetting.Key.CLASS);
        }
        return userNotiSettings;
    }

    /**
     * PUSH and GENERAL rows use view type 0; every other section, including DETAIL, HOME and
     * CLASS, uses 1.
     */
    public int getViewType(int position) {
        int viewType = 0;
        UserNotiSetting userNotiSetting = get(position);

        switch (userNotiSetting.getSettingSection()) {
            case PUSH:
            case GENERAL:
                viewType = 0;
                break;

            default:
                viewType = 1;
                break;
        }

        return viewType;
    }

    /**
     * Always returns a new object, which is blank when no row with a non-empty id matches. Only
     * id, section, key, year and full name are copied into it; other fields keep a new instance's
     * defaults.
     */
    public UserNotiSetting getById(String id) {
        UserNotiSetting userNotiSetting = new UserNotiSetting();
        for (UserNotiSetting setting: this) {
            if (Validation.isNotEmpty(setting.getId())) {
                if (Validation.isSame(id, setting.getId())) {
                    userNotiSetting.setId(setting.getId());
                    userNotiSetting.setSettingSection(setting.getSettingSection());
                    userNotiSetting.setKey(setting.getKey());
                    userNotiSetting.setYear(setting.getYear());
                    userNotiSetting.setFullName(setting.getFullName());
                    break;
                }
            }
        }
        return userNotiSetting;
    }

    /**
     * Copies the first HOME row found, using the same fields as getById, so the news and comment
     * flags are not carried over.
     */
    public UserNotiSetting getByHome() {
        UserNotiSetting userNotiSetting = new UserNotiSetting();

        for (UserNotiSetting setting: this) {
            if (setting.getSettingSection() == UserNotiSetting.SettingSection.HOME) {
                userNotiSetting.setId(setting.getId());
                userNotiSetting.setSettingSection(setting.getSettingSection());
                userNotiSetting.setKey(setting.getKey());
                userNotiSetting.setYear(setting.getYear());
                userNotiSetting.setFullName(setting.getFullName());
                break;
            }
        }

        return userNotiSetting;
    }

    /**
     * Walks from the end so that removing an item does not shift the indexes still to be visited.
     */
    public UserNotiSettings removeLocal() {
        for (int pos = size()-1; pos >= 0; pos--)
            if (get(pos).getSettingSection() ==
                    UserNotiSetting.SettingSection.GENERAL)
                remove(pos);
        return this;
    }

    /**
     * Requires a non-empty list whose index 0 holds the push row, as fromJson and from() build it.
     * The fresh device rows go back at the front, so a changed push setting also adds or drops the
     * sound and vibration rows.
     */
    public UserNotiSettings addLocal() {
        removeLocal();
        remove(0); // drop the old push item; fromLocal() adds a fresh one
        addAll(0, fromLocal());
        return this;
    }

}
