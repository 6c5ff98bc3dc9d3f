/*
 * Parses privacy settings with Gson and lets each entry assign its own section through setSection.
 * It then reorders them into profile entries followed by post entries.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.UserPrivacySetting;
import com.Lornetor.utils.AppUtils;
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
public class UserPrivacySettings extends ArrayList<UserPrivacySetting> {

    /**
     * A JsonSyntaxException leaves the empty list created up front, which arrange turns into a new
     * empty list.
     */
    public static UserPrivacySettings fromJson(JsonArray datas) {
        Type type = new TypeToken<UserPrivacySettings>(){}.getType();
        UserPrivacySettings userPrivacySettings = new UserPrivacySettings();
        try {
            Gson gson = new Gson();
            userPrivacySettings = gson.fromJson(datas, type);
            for (UserPrivacySetting userPrivacySetting : userPrivacySettings) {
                userPrivacySetting.setSection();
            }
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }
        return userPrivacySettings.arrange();
    }

    /**
     * Builds new lists instead of reordering this one, and entries keep their relative order
     * within each section. For example, post P1, profile R1, post P2 becomes R1, P1, P2. Sections
     * other than POST and MY_PROFILE are dropped.
     */
    private UserPrivacySettings arrange() {
        UserPrivacySettings postSettings, profileSettings;
        postSettings = new UserPrivacySettings();
        profileSettings = new UserPrivacySettings();

        for (UserPrivacySetting privacySetting: this)
            switch (privacySetting.getSection()) {
                case POST:
                    postSettings.add(privacySetting);
                    break;

                case MY_PROFILE:
                    profileSettings.add(privacySetting);
                    break;
            }

        profileSettings.addAll(postSettings);

        return profileSettings;
    }
}
