/*
 * Builds the ordered rows of a profile settings screen from a User, as UserProfileSetting entries
 * that each hold a localized title, a value line and a tag. The static factory creates an empty
 * list and fills it through setProfiles, which appends five rows in a fixed order: name, school
 * grade, about, gender, birthday. Empty account fields fall back to localized placeholder strings.
 * Calling setProfiles again on the same list appends a second set of rows instead of replacing the
 * first.
 */
package com.Lornetor.model_list;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.model.UserProfileSetting;
import com.Lornetor.utils.model.UserProfileSettingUtils;
import com.Lornetor.utils.validator.Validation;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Data
public class UserProfileSettings extends ArrayList<UserProfileSetting> {

    /**
     * Returns a new list already filled for the given account; context supplies every localized
     * string.
     */
    public static UserProfileSettings from(Context context, User account) {
        UserProfileSettings userProfileSettings = new UserProfileSettings();
        userProfileSettings.setProfiles(context, account);

        return userProfileSettings;
    }

    /**
     * Each row's tag identifies it independently of its position in the list.
     */
    public void setProfiles(Context context, User account) {
        UserProfileSetting name = new UserProfileSetting();
        name.setTitle(context.getString(R.string.field_profile_name));
        name.setSecondaryTitle(account.getName());
        name.setTag(UserProfileSetting.Tag.NAME);
        add(name);

        UserProfileSetting schoolTitle = new UserProfileSetting();
        // Both the label and the value of this row come from UserProfileSettingUtils, so the label
        // itself can differ between accounts.
        schoolTitle.setTitle(UserProfileSettingUtils.getTitle(context, account));
        schoolTitle.setSecondaryTitle(UserProfileSettingUtils.getSchoolGrade(context, account));
        schoolTitle.setTag(UserProfileSetting.Tag.SCHOOL_GRADE);
        add(schoolTitle);

        UserProfileSetting about = new UserProfileSetting();
        about.setTitle(context.getString(R.string.field_profile_about));
        // An empty description shows the about-me placeholder instead.
        about.setSecondaryTitle(Validation.isNotEmpty(account.getDescription()) ? account.getDescription() :
                context.getString(R.string.placeholder_about_me));
        about.setTag(UserProfileSetting.Tag.ABOUT);
        add(about);

        UserProfileSetting gender = new UserProfileSetting();
        gender.setTitle(context.getString(R.string.field_gender));

        // Raw gender values are shown as localized labels; anything else is shown as is
        String secondary = Validation.isNotEmpty(account.getGender()) ? account.getGender() :
                context.getString(R.string.option_none);
        // The match is case-sensitive: "male" becomes the localized male label, but "Male" is
        // shown verbatim. An empty gender first becomes the none option, which matches neither
        // literal and passes through unchanged.
        secondary = "male".equals(secondary) ? context.getString(R.string.option_profile_gender_male) :
                ("female".equals(secondary) ? context.getString(R.string.option_profile_gender_female) : secondary);
        gender.setSecondaryTitle(secondary);
        gender.setTag(UserProfileSetting.Tag.GENDER);
        add(gender);

        UserProfileSetting birthday = new UserProfileSetting();
        birthday.setTitle(context.getString(R.string.field_birthday));
        // The stored birthday string is shown as is, without reformatting.
        birthday.setSecondaryTitle(Validation.isNotEmpty(account.getBirthday()) ? account.getBirthday() :
                context.getString(R.string.option_none));
        birthday.setTag(UserProfileSetting.Tag.BIRTHDAY);
        add(birthday);
    }

}
