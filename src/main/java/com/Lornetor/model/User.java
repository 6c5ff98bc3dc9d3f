/*
 * Holds a user parsed from server JSON by Gson, with lombok generating the accessors and equality
 * on id alone. fromJson and convert build instances, and the other methods derive values from the
 * fields: image URLs by size, role and friend-relation tests, school and grade checks, and privacy
 * options. Privacy strings become the tags public, friends and private in that order, toLabel
 * turns them into localized labels, and getPrivacyToChangePrivacy maps a label back to its tag.
 */
package com.Lornetor.model;

import android.content.Context;
import android.text.TextUtils;

import com.Lornetor.R;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A user as the server sends it (GET /users/{id} with a fields list). Equality is by id. User
 * walls take the audiences public, friends and private.
 */
@Data
@EqualsAndHashCode(of = {"id"})
public class User implements Serializable {
    @SerializedName("id") private String id;
    @SerializedName("url_id") private String urlId;
    @SerializedName("name") private String name;
    // The JSON key profile fills description, and profile_image below fills url.
    @SerializedName("profile") private String description;
    @SerializedName("profile_image") private String url;
    @SerializedName("gender") private String gender;
    @SerializedName("birthday") private String birthday;
    @SerializedName("email") private String email;
    @SerializedName("language") private String language;
    @SerializedName("mobile") private Mobile mobile;
    @SerializedName("access") private UserAccess access;
    @SerializedName("available_privacy_setting") private Privacy privacy;
    @SerializedName("default_privacy_setting") private String defaultPrivacy;
    @SerializedName("role") private String role;
    // Primitive fields fall back to 0 or false when the JSON omits them.
    @SerializedName("notifications_count") private int notificationCount;
    @SerializedName("relation") private String relation;
    @SerializedName("deactivated") private boolean deactivated;
    @SerializedName("schools") private ArrayList<School> schools;
    @SerializedName("school") private School school;
    // Read from t_grade; hasSchoolGrade treats 0 as no grade.
    @SerializedName("t_grade") private int grade;
    @SerializedName("notification_setting_for_news") private boolean notificationSettingForNews;
    @SerializedName("notification_setting_for_comment") private boolean notificationSettingForComment;
    @SerializedName("notification_setting_for_friend") private boolean notificationSettingForFriend;
    @SerializedName("notification_setting_for_mention") private boolean notificationSettingForMention;
    @SerializedName("notification_setting_for_class_invitation") private boolean notificationSettingForClassInvitation;

    // Malformed JSON is logged and yields an empty User rather than an exception.
    public static User fromJson(JsonObject object) {
        User user;

        try {
            // Gson sets only the keys present in object; absent keys leave fields null, 0 or
            // false.
            user = new Gson().fromJson(object, User.class);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            user = new User();
        }

        return user;
    }

    // Copies only id, name and url.
    public static User convert(Target target) {
        User user = new User();
        user.setId(target.getId());
        user.setName(target.getName());
        user.setUrl(target.getUrl());
        return user;
    }

    public String getSmallUrl() {
        // Gingerbread devices get getUrl80 instead of getUrl160 here, and getUrl320 instead of
        // getUrl640 below.
        return ViewUtils.isGingerbread() ? ImageUtils.getUrl80(url) : ImageUtils.getUrl160(url);
    }

    public String getMediumUrl() {
        return ViewUtils.isGingerbread() ? ImageUtils.getUrl320(url) : ImageUtils.getUrl640(url);
    }

    public String getMiniUrl() {
        return ImageUtils.getUrl80(url);
    }

    public boolean isDefaultImage() {
        // An empty url, or any url containing profile, counts as the default picture.
        return !Validation.isNotEmpty(getUrl()) || getUrl().contains("profile");
    }

    public String getPhoneNumber() {
        // Gives null when the user has no mobile.
        return getMobile() != null ? getMobile().getPhoneNumber() : null;
    }

    public boolean isTeacher() {
        return "teacher".equals(getRole());
    }

    public boolean isStudent() {
        return "student".equals(getRole());
    }

    public boolean isParent() {
        return "parent".equals(getRole());
    }

    // True when this is the signed-in user.
    public boolean isSame() {
        // Calls equals on the session's id, so a user whose id is null counts as not the same.
        return Session.sharedManager().getUserId().equals(getId());
    }

    public boolean isFriend() {
        return "friend".equals(getRelation());
    }

    public boolean isRequestSent() {
        return "friend_sent".equals(getRelation());
    }

    // Invited means this user sent the session user a friend request.
    public boolean isInvited() {
        return "friend_received".equals(getRelation());
    }

    public boolean hasSchoolGrade() {
        // Needs a school with a non-empty id and a non-zero grade.
        return getSchool() != null && Validation.isNotEmpty(getSchool().getId()) && getGrade() != 0;
    }

    public boolean isSameSchoolGrade(String schoolId, int grade) {
        // A null schoolId never matches, because the school's id must be non-null and equal to it.
        return getSchool() != null && getSchool().getId() != null && getSchool().getId().equals(schoolId) && getGrade() == grade;
    }

    // Each school's simple info, joined with "/"; "" without schools.
    public String toSimpleSchools() {
        ArrayList<String> infos = new ArrayList<>();
        if (getSchools() != null) {
            for (School school : getSchools()) {
                infos.add(school.toSimpleInfoString());
            }
        }
        // Two schools come out as A/B, with each part from toSimpleInfoString.
        return TextUtils.join("/", infos.toArray(new String[infos.size()]));
    }

    // User walls with a privacy are the home and the photo album; any other wall gives "".
    private String getAvailablePrivacy(Privacy.PostWall postWall) {
        String privacies = "";

        // Only HOME and PHOTO_ALBUM have a source, and getPrivacy() must be non-null for those
        // two.
        switch (postWall) {
            case HOME:
                privacies = getPrivacy().getHome();
                break;
            case PHOTO_ALBUM:
                privacies = getPrivacy().getPhotoAlbum();
                break;
        }

        return privacies != null ? privacies : "";
    }

    // Tags in the fixed order public, friends, private, by substring.
    private static ArrayList<String> toTags(String privacy) {
        ArrayList<String> tags = new ArrayList<>();
        if (privacy == null) return tags;

        // Uses substring tests, so public,friends gives [public, friends] whatever the order or
        // separator in the string.
        if (privacy.contains("public")) {
            tags.add("public");
        }
        if (privacy.contains("friends")) {
            tags.add("friends");
        }
        if (privacy.contains("private")) {
            tags.add("private");
        }
        return tags;
    }

    private static String toLabel(Context context, String tag) {
        switch (tag) {
            case "public":
                return context.getString(R.string.option_privacy_settings_public);
            case "friends":
                return context.getString(R.string.option_privacy_settings_friends);
            // Any tag other than public or friends, including private, gets the private label.
            default:
                return context.getString(R.string.option_privacy_settings_private);
        }
    }

    // Tags in the fixed order, from the available privacy of HOME or PHOTO_ALBUM; other walls give
    // an empty list.
    public ArrayList<String> getPrivacyTags(Privacy.PostWall postWall) {
        return toTags(getAvailablePrivacy(postWall));
    }

    public ArrayList<String> getAvailablePrivacies(Context context, Privacy.PostWall postWall) {
        ArrayList<String> privacies = new ArrayList<>();
        for (String tag : getPrivacyTags(postWall)) {
            privacies.add(toLabel(context, tag));
        }
        return privacies;
    }

    public ArrayList<String> getDefaultPrivacies(Context context) {
        ArrayList<String> privacies = new ArrayList<>();
        // The default privacy string goes through the same substring tagging as the wall options.
        for (String tag : toTags(getDefaultPrivacy())) {
            privacies.add(toLabel(context, tag));
        }
        return privacies;
    }

    // Position of a post's privacy among the wall's options; "only you" is private. -1 when absent.
    public int getPrivacyIndex(Privacy.PostWall postWall, String privacy) {
        if (privacy == null) return -1;
        // Lower-cased with Locale.US, so Friends gives index 1 when the wall allows public and
        // friends.
        String tag = privacy.toLowerCase(Locale.US);
        if ("only you".equals(tag)) tag = "private";
        return getPrivacyTags(postWall).indexOf(tag);
    }

    // Maps a localized option label back to its tag; an unknown label gives "".
    public static String getPrivacyToChangePrivacy(Context context, String privacy) {
        // Checks the labels in the order public, friends, private, matching exactly against the
        // current locale's strings.
        for (String tag : new String[]{"public", "friends", "private"}) {
            if (toLabel(context, tag).equals(privacy)) {
                return tag;
            }
        }
        return "";
    }
}
