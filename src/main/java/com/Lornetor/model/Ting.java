/*
 * Models a link between a home class and other classes, built from JSON by fromJson, which splits
 * the server's classes array so that home holds its first entry and classes holds the rest. Most
 * accessors read index 0 of classes, the first tinged class, so they rely on fromJson having run
 * on an array with at least two entries. Relation and state strings drive the predicates, the
 * section titles and the view type. The privacy methods turn role words such as teacher, student
 * and parent into localized button labels and back. Equality and hash code use only id.
 */
package com.Lornetor.model;

import android.content.Context;
import android.text.TextUtils;

import com.Lornetor.R;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ting.clazz.ClassTingsAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
public class Ting implements Serializable {
    public Ting() {
    }

    @SerializedName("id")
    private String id;

    @SerializedName("classes")
    private Classes classes;

    @SerializedName("relation")
    private String relation;

    @SerializedName("state")
    private String state;

    @SerializedName("requested_at")
    private long requestedAt;

    @SerializedName("msg")
    private String message;

    private Clazz home;

    @SerializedName("available_privacy_setting")
    private Privacy privacy;

    @SerializedName("default_privacy_setting")
    private String defaultPrivacy;

    public static Ting fromJson(JsonObject jsonObject) {
        Gson gson = new Gson();
        // Gson fills every mapped field here, including classes with the home entry still at index
        // 0; the block below reparses the same array and overwrites it.
        Ting ting = gson.fromJson(jsonObject, Ting.class);

        // If the classes key is absent, getAsJsonArray yields null and Gson returns null for it,
        // so the NullPointerException is logged, home stays null and classes keeps Gson's full
        // list.
        try {
            // the first class in the array is the home class, the rest are the tinged classes
            Type listType = new TypeToken<Classes>() {}.getType();
            Classes classes = gson.fromJson(jsonObject.getAsJsonArray("classes"), listType);
            ting.setHome(classes.get(0));
            classes.remove(0);
            ting.setClasses(classes);
        } catch (NullPointerException npe) {
            AppUtils.printStackTrace(npe);
        }

        return ting;
    }

    /**
     * A relation of exactly "ting" maps to BASIC_TING; every other relation, null included, maps
     * to TING.
     */
    public ClassTingsAdapter.TingType getViewType() {
        return isTing() ? ClassTingsAdapter.TingType.BASIC_TING : ClassTingsAdapter.TingType.TING;
    }

    /**
     * Editable only when relation is "joined" and state is "ing" at once; either one alone is not
     * enough.
     */
    public boolean isEditable() {
        return "joined".equals(getRelation()) && "ing".equals(getState());
    }

    public boolean isTing() {
        return "ting".equals(getRelation());
    }

    public boolean isSentTing() {
        return "ting_sent".equals(getRelation());
    }

    public boolean isReceivedTing() {
        return "ting_received".equals(getRelation());
    }

    /**
     * Relations ting_sent and ting_received each get their own request title; any other value,
     * including ting and null, falls under the general ting-classes title.
     */
    public String getSectionName(Context context) {
        String sectionTitle;

        if ("ting_sent".equals(relation)) {
            sectionTitle = context.getString(R.string.section_title_class_ting_requests_sent);
        } else if ("ting_received".equals(relation)) {
            sectionTitle = context.getString(R.string.section_title_class_ting_requests_received);
        } else {
            sectionTitle = context.getString(R.string.section_title_ting_classes);
        }

        return sectionTitle;
    }

    /**
     * Reads the first tinged class, not home: an open class shows the localized open-class label
     * in place of a school name.
     */
    public String getSchoolName(Context context) {
        String schoolName = null;

        Clazz clazz = getClasses().get(0);

        if (clazz.isOpenClass()) {
            schoolName = context.getString(R.string.option_class_type_open_class);
        } else {
            schoolName = clazz.getSchoolName();
        }

        return schoolName;
    }

    public String getClassName() {
        return getClasses().get(0).getClassName();
    }

    /**
     * Joins the short names with home first, e.g. home 3A and tinged 5B give "3A + 5B";
     * getFullName does the same with full names.
     */
    public String getName() {
        return getHome().getClassName() + " + " + getClasses().get(0).getClassName();
    }

    public String getFullName() {
        return getHome().getClassFullName() + " + " + getClasses().get(0).getClassFullName();
    }

    /**
     * An empty teacher name falls back to the count-only text. Otherwise a count of exactly 1
     * picks the singular format and any other count, 0 included, picks the plural one, with the
     * count and the teacher name as arguments.
     */
    public String getMembersAndHomeTeacherOfTing(Context context) {
        String name = getHoomRoomTeacherNameOfTing();

        if (!Validation.isNotEmpty(name)) {
            return getMembersOfTing(context);
        } else {
            if (getClasses().get(0) != null && getClasses().get(0).getMembersCount() == 1) {
                return context.getString(R.string.list_member_count_and_admin, getClasses().get(0).getMembersCount(), name);
            } else {
                return context.getString(R.string.list_member_count_pl_and_admin, getClasses().get(0).getMembersCount(), name);
            }
        }
    }

    /**
     * Returns an empty string, never null, when managers is null, when every manager is secondary,
     * or when a null on the way throws.
     */
    public String getHoomRoomTeacherNameOfTing() {
        try {
            if (getClasses().get(0).getManagers() == null) {
                return "";
            }

            // the first manager that is not a secondary admin is the home room teacher
            for (ClassAdmin manager : getClasses().get(0).getManagers()) {
                if (!manager.isSecondary()) {
                    return manager.getName();
                }
            }
        } catch (NullPointerException e) {
            AppUtils.printStackTrace(e);
        }

        return "";
    }

    /**
     * Only counts above 1 take the plural text here, so 0 and 1 both use the singular one, unlike
     * the exactly-1 test in getMembersAndHomeTeacherOfTing.
     */
    public String getMembersOfTing(Context context) {
        if (getClasses().get(0) != null && getClasses().get(0).getMembersCount() > 1) {
            return context.getString(R.string.message_class_about_member_pl_android, getClasses().get(0).getMembersCount());
        } else {
            return context.getString(R.string.message_class_about_member_android, getClasses().get(0).getMembersCount());
        }
    }

    /**
     * Only TIMELINE and PHOTO_ALBUM read from privacy; any other wall returns the empty string,
     * which makes the callers below produce empty lists.
     */
    private String getAvailablePrivacy(Privacy.PostWall value) {
        String privacy = "";

        switch (value) {
            case TIMELINE:
                privacy = getPrivacy().getTimeline();
                break;
            case PHOTO_ALBUM:
                privacy = getPrivacy().getPhotoAlbum();
                break;
            default:
                break;
        }

        return privacy;
    }

    /**
     * Matching is by substring, and the output order is fixed as teacher, student, parent whatever
     * the order in the raw string, e.g. "[parent/teacher]" yields the teacher label and then the
     * parent label.
     */
    public ArrayList<String> getAvailablePrivacies(Context context, Privacy.PostWall value) {
        ArrayList<String> privacies = new ArrayList<>();

        String availablePrivacy = getAvailablePrivacy(value);

        if (availablePrivacy.contains("teacher")) {
            privacies.add(context.getString(R.string.btn_teacher));
        }

        if (availablePrivacy.contains("student")) {
            privacies.add(context.getString(R.string.btn_student));
        }

        if (availablePrivacy.contains("parent")) {
            privacies.add(context.getString(R.string.btn_parent));
        }

        return privacies;
    }

    /**
     * Same matching and order as getAvailablePrivacies, but against defaultPrivacy instead of a
     * wall-specific setting.
     */
    public ArrayList<String> getDefaultPrivacies(Context context) {
        ArrayList<String> privacies = new ArrayList<>();

        String defaultPrivacy = getDefaultPrivacy();

        if (defaultPrivacy.contains("teacher")) {
            privacies.add(context.getString(R.string.btn_teacher));
        }

        if (defaultPrivacy.contains("student")) {
            privacies.add(context.getString(R.string.btn_student));
        }

        if (defaultPrivacy.contains("parent")) {
            privacies.add(context.getString(R.string.btn_parent));
        }

        return privacies;
    }

    /**
     * Returns the raw role words rather than labels, in the same fixed order; getAvailablePrivacy
     * is read again for each of the three checks.
     */
    public ArrayList<String> getPrivacyTags(Privacy.PostWall value) {
        ArrayList<String> privacyTags = new ArrayList<>();

        if (getAvailablePrivacy(value).contains("teacher")) {
            privacyTags.add("teacher");
        }

        if (getAvailablePrivacy(value).contains("student")) {
            privacyTags.add("student");
        }

        if (getAvailablePrivacy(value).contains("parent")) {
            privacyTags.add("parent");
        }

        return privacyTags;
    }

    /**
     * Reverses the label mapping: each localized label becomes its role word in input order,
     * unknown labels are dropped, and the result is slash-joined inside brackets, e.g. teacher and
     * parent labels give "[teacher/parent]" and an empty list gives "[]".
     */
    public static String getPrivacyToChangePrivacy(Context context, ArrayList<String> privacies) {
        ArrayList<String> privacyRoles = new ArrayList<>();

        for (String role : privacies) {
            if (context.getString(R.string.btn_teacher).equals(role)) {
                privacyRoles.add("teacher");
            } else if (context.getString(R.string.btn_student).equals(role)) {
                privacyRoles.add("student");
            }  else if (context.getString(R.string.btn_parent).equals(role)) {
                privacyRoles.add("parent");
            }
        }

        return "[" + TextUtils.join("/", privacyRoles).toLowerCase(Locale.US) + "]";
    }

    /**
     * Replaces Lombok's getter, so callers get the value passed through ViewUtils.getTimestamp
     * rather than the raw parsed number.
     */
    public long getRequestedAt() {
        return ViewUtils.getTimestamp(requestedAt);
    }
}
