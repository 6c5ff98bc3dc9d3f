/*
 * Turns a User into the rows of an account screen, each with a localized title, a display value
 * and a Tag naming the field. Rows are appended in the order ID, email, phone number, role, and
 * the ID row is left out for some ids. An empty email, phone number or role shows the localized
 * "none" string.
 */
package com.Lornetor.model_list;

import android.content.Context;
import android.text.TextUtils;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.model.UserAccountSetting;
import com.Lornetor.utils.validator.Validation;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class UserAccountSettings extends ArrayList<UserAccountSetting> {

    public static UserAccountSettings from(Context context, User user) {
        UserAccountSettings accountSettings = new UserAccountSettings();
        accountSettings.setAccounts(context, user);
        return accountSettings;
    }

    /**
     * Appends to this list without clearing it, so calling it twice on the same list duplicates
     * the rows. user.getId() must be non-null because its length is read.
     */
    public void setAccounts(Context context, User user) {

        //ID
        if (!(user.getId().length() >= 16 && TextUtils.isDigitsOnly(user.getId()))) {
            UserAccountSetting id = new UserAccountSetting();
            id.setTitle(context.getString(R.string.field_id));
            id.setSecondaryTitle(user.getId());
            id.setTag(UserAccountSetting.Tag.ID);
            add(id);
        }

        //Email
        UserAccountSetting email = new UserAccountSetting();
        email.setTitle(context.getString(R.string.field_email));
        email.setSecondaryTitle(Validation.isNotEmpty(user.getEmail()) ?
                user.getEmail() : context.getString(R.string.option_none));
        email.setTag(UserAccountSetting.Tag.EMAIL);
        add(email);

        //Phone number
        UserAccountSetting phoneNumber = new UserAccountSetting();
        phoneNumber.setTitle(context.getString(R.string.placeholder_mobile_number));
        phoneNumber.setSecondaryTitle(Validation.isNotEmpty(user.getPhoneNumber()) ?
                user.getPhoneNumber() : context.getString(R.string.option_none));
        phoneNumber.setTag(UserAccountSetting.Tag.PHONE);
        add(phoneNumber);

        //Role
        UserAccountSetting role = new UserAccountSetting();
        role.setTitle(context.getString(R.string.field_role));
        String roleInString = Validation.isNotEmpty(user.getRole()) ?
                user.getRole() : context.getString(R.string.option_none);

        // Only the raw values student, teacher and parent are replaced by localized labels; any
        // other role, and the "none" fallback, is shown unchanged.
        if ("student".equals(roleInString))
            roleInString = context.getString(R.string.option_profile_role_student);
        else if ("teacher".equals(roleInString))
            roleInString = context.getString(R.string.option_profile_role_teacher);
        else if ("parent".equals(roleInString))
            roleInString = context.getString(R.string.option_profile_role_parent);

        role.setSecondaryTitle(roleInString);
        role.setTag(UserAccountSetting.Tag.ROLE);
        add(role);

    }
}
