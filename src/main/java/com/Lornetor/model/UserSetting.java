/*
 * Describes one entry of the settings list: a title, a sub description, a Tag identifying the
 * entry and a Section that groups it. getSectionName turns the section into header text from
 * string resources. getViewType always returns 0, so every entry uses a single view type.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;

import java.io.Serializable;
import java.util.Locale;

import lombok.Data;

@Data
public class UserSetting implements Serializable {

    private String title;
    private String subDesc;
    private Tag tag;
    private Section section;

    public int getViewType() {
        return 0;
    }

    public enum Tag {
        PROFILE,
        ACCOUNT,
        PRIVACY_SETTINGS,
        CLASS_NOTIFICATION,
        SOUNDS,
        NOTICES,
        VIEW_GUIDE,
        FAQ,
        VERSION,
        PRIVACY_POLICY,
        TERMS_OF_SERVICE
    }

    public enum Section {
        PERSONAL_INFORMATION,
        PRIVACY,
        NOTIFICATION,
        SUPPORT
    }

    /**
     * Each of the four listed sections maps to a localized resource. The default branch only runs
     * for a constant not listed: it lowercases the enum name with Locale.US, turns underscores
     * into spaces, and passes the result to ViewUtils.toCamelCase. A null section throws
     * NullPointerException at the switch.
     */
    public String getSectionName(Context context) {
        switch (getSection()) {
            case PERSONAL_INFORMATION:
                return context.getString(R.string.section_title_settings_personal_info);
            case PRIVACY:
                return context.getString(R.string.field_personal_info_privacy);
            case NOTIFICATION:
                return context.getString(R.string.section_title_settings_notification);
            case SUPPORT:
                return context.getString(R.string.section_title_settings_support);
            default:
                return ViewUtils.toCamelCase(getSection().toString().toLowerCase(Locale.US).replaceAll("_", " "));
        }
    }
}
