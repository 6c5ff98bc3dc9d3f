/*
 * Turns a UserPrivacySetting into the localized text and choice index that a privacy settings
 * screen shows. Titles come from the category key and section headers from the section value.
 * Subtitles and the selected index come from comparing the stored value against "public",
 * "friends" and "private". Settings flagged as mobile use a two-way scheme: public and friends
 * read the same, and the index runs 0 to 1 instead of 0 to 2. getDialogTitles picks which string
 * array holds the choices.
 */
package com.Lornetor.utils.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.UserPrivacySetting;

public class UserPrivacySettingUtils {

    /**
     * A null or unrecognized category gives an empty string rather than an error, so a new
     * category shows a blank title until a case is added for it.
     */
    public static String getTitle(Context context, UserPrivacySetting userPrivacySetting) {
        if (userPrivacySetting.getCategory() == null) {
            return "";
        }

        switch (userPrivacySetting.getCategory()) {
            case "gender":
                return context.getString(R.string.field_gender);
            case "email":
                return context.getString(R.string.field_email);
            case "mobile_phone":
                return context.getString(R.string.placeholder_mobile_number);
            case "birthday":
                return context.getString(R.string.field_birthday);
            case "classes":
                return context.getString(R.string.field_class_list);
            case "friends":
                return context.getString(R.string.field_friend_list);
            case "bookmarks":
                return context.getString(R.string.field_bookmarks);
            case "albums":
                return context.getString(R.string.field_photo);
            case "post_rights":
                return context.getString(R.string.field_privacy_posting_rights);
            case "post_default":
                return context.getString(R.string.field_privacy_my_posts);
        }

        return "";
    }

    public static String getSectionName(Context context, UserPrivacySetting userPrivacySetting) {
        String title = "";

        // Only MY_PROFILE and POST have headers; any other section value matches no case and
        // returns the empty starting title.
        switch (userPrivacySetting.getSection()) {
            case MY_PROFILE:
                title = context.getString(R.string.section_title_privacy_profile);
                break;
            case POST:
                title = context.getString(R.string.section_title_privacy_post);
                break;
        }

        return title;
    }

    /**
     * Any value other than the three known ones, including null, shows the option_none text.
     */
    public static String getSubTitle(Context context, UserPrivacySetting userPrivacySetting) {
        if (userPrivacySetting.isMobile()) {
            return getSubTitleForMobile(context, userPrivacySetting);
        }

        if ("public".equals(userPrivacySetting.getVal())) {
            return context.getString(R.string.option_privacy_settings_public);
        } else if ("friends".equals(userPrivacySetting.getVal())) {
            return context.getString(R.string.option_privacy_settings_friends);
        } else if ("private".equals(userPrivacySetting.getVal())) {
            return context.getString(R.string.option_privacy_settings_private);
        }

        return context.getString(R.string.option_none);
    }

    /**
     * Both "public" and "friends" map to the members label, so on mobile the two stored values
     * look the same in the subtitle.
     */
    private static String getSubTitleForMobile(Context context, UserPrivacySetting userPrivacySetting) {
        if ("public".equals(userPrivacySetting.getVal())) {
            return context.getString(R.string.option_privacy_settings_members);
        } else if ("friends".equals(userPrivacySetting.getVal())) {
            return context.getString(R.string.option_privacy_settings_members);
        } else if ("private".equals(userPrivacySetting.getVal())) {
            return context.getString(R.string.option_privacy_settings_private);
        }

        return context.getString(R.string.option_none);
    }

    /**
     * Example: "friends" gives 1 and "private" gives 2, while "public", null or anything else
     * gives 0. An unknown value therefore selects the same choice as public.
     */
    public static int getSelectedValue(UserPrivacySetting userPrivacySetting) {
        if (userPrivacySetting.isMobile()) {
            return getSelectedValueForMobile(userPrivacySetting);
        }

        if ("friends".equals(userPrivacySetting.getVal())) {
            return 1;
        } else if ("private".equals(userPrivacySetting.getVal())) {
            return 2;
        }

        return 0;
    }

    private static int getSelectedValueForMobile(UserPrivacySetting userPrivacySetting) {
        // 0 : visible to members
        // 1 : private
        return "private".equals(userPrivacySetting.getVal()) ? 1 : 0;
    }

    /**
     * Only the category chooses the array: "mobile_phone" gets the mobile list, and every other
     * category gets the general one.
     */
    public static String[] getDialogTitles(Context context, UserPrivacySetting userPrivacySetting) {
        switch (userPrivacySetting.getCategory()) {
            case "mobile_phone":
                return context.getResources().getStringArray(R.array.user_mobile_privacy_settings);
            default:
                return context.getResources().getStringArray(R.array.user_privacy_settings);
        }

    }
}
