/*
 * Builds the rows of the user settings menu as UserSetting entries grouped into personal
 * information, notification and support sections. Each setter appends rows with a localized title,
 * a section, a tag and a sub-description. The full factory calls the personal information,
 * notification and support setters in that order, with notices enabled. The disabled factory uses
 * only the account row and the support setter without notices. Setters only append, so list order
 * follows call order, and calling a setter twice duplicates its rows.
 */
package com.Lornetor.model_list;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.UserSetting;
import com.Lornetor.utils.AppUtils;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Data
public class UserSettings extends ArrayList<UserSetting> {

    /**
     * Full menu: 3 personal rows, 2 notification rows and 6 support rows, 11 in total.
     */
    public static UserSettings from(Context context) {
        UserSettings userSettings = new UserSettings();
        userSettings.setPersonalInformation(context);
        userSettings.setNotification(context);
        userSettings.setSupport(context ,true);

        return userSettings;
    }

    /**
     * Reduced menu: the account row plus 4 support rows (FAQ, version, privacy policy, terms of
     * service), 5 in total. The profile, privacy settings and both notification rows are left out.
     */
    public static UserSettings getDisabledUserSettingsfrom(Context context) {
        UserSettings userSettings = new UserSettings();
        userSettings.setPersonalInformationForDisabledUserSettings(context);
        userSettings.setSupport(context, false);

        return userSettings;
    }

    /**
     * Adds only the account row, built the same way as the second row of setPersonalInformation.
     */
    public void setPersonalInformationForDisabledUserSettings(Context context) {
        UserSetting myAccount = new UserSetting();
        myAccount.setTitle(context.getString(R.string.field_personal_info_account));
        myAccount.setSection(UserSetting.Section.PERSONAL_INFORMATION);
        myAccount.setTag(UserSetting.Tag.ACCOUNT);
        // An empty sub-description marks a row with no detail text; only the version row fills one
        // in.
        myAccount.setSubDesc("");
        add(myAccount);
    }

    /**
     * Appends the profile, account and privacy settings rows, in that order.
     */
    public void setPersonalInformation(Context context) {
        UserSetting profile = new UserSetting();
        profile.setTitle(context.getString(R.string.field_personal_info_profile));
        profile.setSection(UserSetting.Section.PERSONAL_INFORMATION);
        profile.setTag(UserSetting.Tag.PROFILE);
        profile.setSubDesc("");
        add(profile);

        UserSetting myAccount = new UserSetting();
        myAccount.setTitle(context.getString(R.string.field_personal_info_account));
        myAccount.setSection(UserSetting.Section.PERSONAL_INFORMATION);
        myAccount.setTag(UserSetting.Tag.ACCOUNT);
        myAccount.setSubDesc("");
        add(myAccount);

        UserSetting privacySettings = new UserSetting();
        privacySettings.setTitle(context.getString(R.string.field_personal_info_privacy));
        privacySettings.setSection(UserSetting.Section.PERSONAL_INFORMATION);
        privacySettings.setTag(UserSetting.Tag.PRIVACY_SETTINGS);
        privacySettings.setSubDesc("");
        add(privacySettings);
    }

    /**
     * Appends the class notification and sound rows under the notification section.
     */
    public void setNotification(Context context) {
        UserSetting classNotifications = new UserSetting();
        classNotifications.setTitle(context.getString(R.string.field_notification_notification));
        classNotifications.setSection(UserSetting.Section.NOTIFICATION);
        classNotifications.setTag(UserSetting.Tag.CLASS_NOTIFICATION);
        classNotifications.setSubDesc("");
        add(classNotifications);

        UserSetting sound = new UserSetting();
        sound.setTitle(context.getString(R.string.field_settings_sound));
        sound.setSection(UserSetting.Section.NOTIFICATION);
        sound.setTag(UserSetting.Tag.SOUNDS);
        sound.setSubDesc("");
        add(sound);
    }

    /**
     * With isOpenNotice false this appends FAQ, version, privacy policy and terms of service. With
     * it true, notices and guide are added first, giving 6 support rows.
     */
    public void setSupport(Context context,  boolean isOpenNotice) {
        // Notices and the guide are only listed when isOpenNotice is set
        if(isOpenNotice) {
            UserSetting noticesSetting = new UserSetting();
            noticesSetting.setTitle(context.getString(R.string.field_support_notices));
            noticesSetting.setSection(UserSetting.Section.SUPPORT);
            noticesSetting.setTag(UserSetting.Tag.NOTICES);
            noticesSetting.setSubDesc("");
            add(noticesSetting);

            UserSetting guide = new UserSetting();
            guide.setTitle(context.getString(R.string.field_support_guide));
            guide.setSection(UserSetting.Section.SUPPORT);
            guide.setTag(UserSetting.Tag.VIEW_GUIDE);
            guide.setSubDesc("");
            add(guide);
        }

        UserSetting faq = new UserSetting();
        faq.setTitle(context.getString(R.string.field_support_faq));
        faq.setSection(UserSetting.Section.SUPPORT);
        faq.setTag(UserSetting.Tag.FAQ);
        faq.setSubDesc("");
        add(faq);

        UserSetting version = new UserSetting();
        version.setTitle(context.getString(R.string.field_support_version));
        version.setSection(UserSetting.Section.SUPPORT);
        version.setTag(UserSetting.Tag.VERSION);
        // The version row is the only row whose sub-description carries text, taken from
        // AppUtils.appVersion for this context.
        version.setSubDesc(AppUtils.appVersion(context));
        add(version);

        UserSetting policy = new UserSetting();
        policy.setTitle(context.getString(R.string.field_support_privacy_policy));
        policy.setSection(UserSetting.Section.SUPPORT);
        policy.setTag(UserSetting.Tag.PRIVACY_POLICY);
        policy.setSubDesc("");
        add(policy);

        UserSetting terms = new UserSetting();
        terms.setTitle(context.getString(R.string.field_support_terms_of_service));
        terms.setSection(UserSetting.Section.SUPPORT);
        terms.setTag(UserSetting.Tag.TERMS_OF_SERVICE);
        terms.setSubDesc("");
        add(terms);
    }

}
