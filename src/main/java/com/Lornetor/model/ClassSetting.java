/*
 * Describes one row of a class settings list: a title pair, a section and tag, a checked flag and
 * a profile string. getViewType maps section and tag to a numeric row layout. getSectionName turns
 * the section into a localized header from string resources, with a reformatted enum name as
 * fallback.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;

import java.io.Serializable;
import java.util.Locale;

import lombok.Data;

@Data
public class ClassSetting implements Serializable {

    private String title, secondaryTitle;
    private Section section;
    private Tag tag;
    private boolean checked;

    private String profile;

    /**
     * Section is tested before tag, so a NOTIFICATION row whose tag is FILE_CAPACITY still yields
     * 1, not 3; a row matching no test gives 0.
     */
    public int getViewType() {
        if (section == Section.NOTIFICATION) {
            return 1;

        } else if (section == Section.POSTING_RIGHTS) {
            return 2;

        } else if (tag == Tag.FILE_CAPACITY) {
            return 3;

        } else if (tag == Tag.EDIT_PROFILE) {
            return 4;

        } else {
            return 0;
        }
    }

    /**
     * A null section makes this switch throw NullPointerException.
     */
    public String getSectionName(Context context) {
        switch (getSection()) {
            case NOTIFICATION:
                return context.getString(R.string.field_notification_notification);
            case CLASS_INFORMATION:
                return context.getString(R.string.section_title_class_info);

            case MY_INFORMATION:
                return context.getString(R.string.section_title_class_settings_my_information);

            case POSTING_RIGHTS:
                return context.getString(R.string.section_title_posting_rights);

            case CLASS_STORAGE:
                return context.getString(R.string.section_title_class_storage);

            // EDIT_PROFILE rows get an empty header.
            case EDIT_PROFILE:
                return "";

            // Every current Section constant has a case above, so this only runs for a later
            // constant; for example A_B would become "a b" before toCamelCase.
            default: {
                String section = getSection().toString().toLowerCase(Locale.US).replaceAll("_", " ");
                return ViewUtils.toCamelCase(section);

            }
        }
    }

    public enum Section {
        EDIT_PROFILE,
        NOTIFICATION,
        CLASS_INFORMATION,
        POSTING_RIGHTS,
        MY_INFORMATION,
        CLASS_STORAGE,
    }

    public enum Tag {
        EDIT_PROFILE,
        NOTIFICATION_SETTING,
        SCHOOL,
        YEAR,
        GRADE,
        NAME,
        COUNTRY,
        CITY,
        RIGHTS,
        CHILD,
        FILE_CAPACITY,
        MANAGE_STORAGE,
        GET_MORE_SPACE,
    }

}
