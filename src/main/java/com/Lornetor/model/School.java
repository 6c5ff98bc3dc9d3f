/*
 * Models a school parsed from JSON by Gson, plus helpers that turn its raw fields into display
 * text, privacy choices and menu flags. Country display runs through getCountryName, which
 * getAddress and getLocation both use. The privacy helpers share getAvailablePrivacy, which reads
 * the nested privacy settings for a given post wall. Separate serializers produce log strings and
 * a small JSON body from a subset of fields.
 */
package com.Lornetor.model;

import android.content.Context;
import android.text.TextUtils;

import com.Lornetor.R;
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
 * Equality and hashing use only id, so two instances with different names but the same id are
 * equal.
 */
@Data
@EqualsAndHashCode(of = {"id"})
public class School implements Serializable {
    @SerializedName("id") private String id;
    @SerializedName("name") private String name;
    @SerializedName("profile") private String description;
    @SerializedName("profile_image") private String url;
    @SerializedName("country") private String country;
    @SerializedName("country_code") private String countryIso;
    @SerializedName("city") private String city;
    @SerializedName("is_certified") private boolean certified;
    @SerializedName("regular_course_year") private int regularCourseYear;
    @SerializedName("admission_age") private int admissionAge;
    @SerializedName("menus") private Menu menu;
    @SerializedName("subscriptions") private Subscription subscription;
    @SerializedName("counts") private Count count;
    @SerializedName("access") private SchoolAccess access;
    @SerializedName("first_grade") private int firstGrade;
    @SerializedName("month_academic_year_starts_from") private int startMonth;
    private boolean managing;
    @SerializedName("available_privacy_setting") private Privacy privacy;
    @SerializedName("default_privacy_setting") private String defaultPrivacy;

    // Malformed JSON is logged and replaced by an empty School, so callers always get an instance
    // instead of an exception.
    public static School fromJson(JsonObject object) {
        School school;

        try {
            school = new Gson().fromJson(object, School.class);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            school = new School();
        }

        return school;
    }

    // Only id, name and image url are copied from the target; every other field keeps its Java
    // default, such as null strings and zero years.
    public static School convert(Target target) {
        School school = new School();
        school.setId(target.getId());
        school.setName(target.getName());
        school.setUrl(target.getUrl());
        return school;
    }

    public String getMiniUrl() {
        return ImageUtils.getUrl80(url);
    }

    // Joins only the non-empty parts: city and country together use the list_dot format, city
    // alone or country alone is returned bare, and neither gives an empty string.
    public String getAddress(Context context) {
        if (Validation.isNotEmpty(getCountryName(context)) && Validation.isNotEmpty(getCity())) {
            return context.getString(R.string.list_dot, getCity(), getCountryName(context));
        } else if (!Validation.isNotEmpty(getCountryName(context)) && Validation.isNotEmpty(getCity())) {
            return getCity();
        } else if (Validation.isNotEmpty(getCountryName(context)) && !Validation.isNotEmpty(getCity())) {
            return getCountryName(context);
        }

        return "";
    }

    // The ISO code is upper-cased with Locale.US so the resource name does not change with the
    // device locale, then looked up as a string resource name; if that yields nothing, the raw
    // country field is used.
    public String getCountryName(Context context) {
        String country = null;
        if (Validation.isNotEmpty(getCountryIso())) {
            country = ViewUtils.getStringResourceByName(context, getCountryIso().toUpperCase(Locale.US));
        }
        if (!Validation.isNotEmpty(country)) {
            country = getCountry();
        }
        return country;
    }

    // Post wall values other than NEWS and PHOTO_ALBUM leave the result as an empty string, so the
    // callers add no entries.
    private String getAvailablePrivacy(Privacy.PostWall postWall) {
        String availablePrivacy = "";

        switch (postWall) {
            case NEWS:
                availablePrivacy = getPrivacy().getNews();
                break;
            case PHOTO_ALBUM:
                availablePrivacy = getPrivacy().getPhotoAlbum();
                break;
        }

        return availablePrivacy;
    }

    // Matching is by substring, and the output order is always teacher, student, parent whatever
    // the order in the setting; for example "parent,teacher" gives the teacher label followed by
    // the parent label.
    public ArrayList<String> getAvailablePrivacies(Context context, Privacy.PostWall postWall) {
        ArrayList<String> availablePrivacies = new ArrayList<>();

        String availablePrivacy = getAvailablePrivacy(postWall);

        if (availablePrivacy.contains("teacher")) {
            availablePrivacies.add(context.getString(R.string.btn_teacher));
        }
        if (availablePrivacy.contains("student")) {
            availablePrivacies.add(context.getString(R.string.btn_student));
        }
        if (availablePrivacy.contains("parent")) {
            availablePrivacies.add(context.getString(R.string.btn_parent));
        }

        return availablePrivacies;
    }

    // Same matching and order as getAvailablePrivacies, but read from the school's default privacy
    // setting instead of a per-wall setting.
    public ArrayList<String> getDefaultPrivacies(Context context) {
        ArrayList<String> availablePrivacies = new ArrayList<>();

        String availablePrivacy = getDefaultPrivacy();

        if (availablePrivacy.contains("teacher")) {
            availablePrivacies.add(context.getString(R.string.btn_teacher));
        }
        if (availablePrivacy.contains("student")) {
            availablePrivacies.add(context.getString(R.string.btn_student));
        }
        if (availablePrivacy.contains("parent")) {
            availablePrivacies.add(context.getString(R.string.btn_parent));
        }

        return availablePrivacies;
    }

    // Returns the raw role keys rather than localized labels, in the same teacher, student, parent
    // order.
    public ArrayList<String> getPrivacyTags(Privacy.PostWall postWall) {
        ArrayList<String> availablePrivacies = new ArrayList<>();

        if (getAvailablePrivacy(postWall).contains("teacher")) {
            availablePrivacies.add("teacher");
        }
        if (getAvailablePrivacy(postWall).contains("student")) {
            availablePrivacies.add("student");
        }
        if (getAvailablePrivacy(postWall).contains("parent")) {
            availablePrivacies.add("parent");
        }

        return availablePrivacies;
    }

    // Without a subscription no menu is available; with a subscription but a null menu this
    // returns false.
    public boolean isNoAvailableMenu() {
        return getSubscription() == null || (getMenu() != null && !getMenu().isVisibleNews() && !getMenu().isVisibleNoticeboards());
    }

    // Needs both a subscription and a menu; news visible and noticeboards hidden.
    public boolean isOnlyAvailableNewsMenu() {
        return getSubscription() != null && getMenu() != null && getMenu().isVisibleNews() && !getMenu().isVisibleNoticeboards();
    }

    // Mirror of isOnlyAvailableNewsMenu with news hidden and noticeboards visible.
    public boolean isOnlyAvailableNoticeboardsMenu() {
        return getSubscription() != null && getMenu() != null && !getMenu().isVisibleNews() && getMenu().isVisibleNoticeboards();
    }

    // Unlike getAddress, always formats both parts with a_b, even when one of them is empty or
    // null.
    public String getLocation(Context context) {
        return context.getString(R.string.a_b, getCity(), getCountryName(context));
    }

    // Builds comma-separated key:value pairs whose keys match the JSON field names.
    public String toInfoString() {
        ArrayList<String> infos = new ArrayList<>();
        infos.add("id:" + getId());
        infos.add("name:" + getName());
        infos.add("country_code:" + getCountryIso());
        infos.add("country:" + getCountry());
        infos.add("city:" + getCity());
        infos.add("first_grade:" + getFirstGrade());
        infos.add("regular_course_year:" + getRegularCourseYear());
        infos.add("admission_age:" + getAdmissionAge());

        return TextUtils.join(",", infos.toArray(new String[infos.size()]));
    }

    public String toSimpleInfoString() {
        ArrayList<String> infos = new ArrayList<>();
        infos.add("name:" + getName());
        infos.add("city:" + getCity());
        infos.add("admission_age:" + getAdmissionAge());

        return TextUtils.join(",", infos.toArray(new String[infos.size()]));
    }

    // Only these four fields are sent, under their JSON key names.
    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("country_code", getCountryIso());
        jsonObject.addProperty("admission_age", getAdmissionAge());
        jsonObject.addProperty("name", getName());
        jsonObject.addProperty("city", getCity());

        return jsonObject;
    }
}
