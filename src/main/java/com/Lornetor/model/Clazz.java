/*
 * Clazz is a Gson-mapped, Serializable model of a class record, with Lombok generating its
 * getters, setters, toString and no-argument constructor. fromJson fills the annotated fields,
 * then re-parses the access block and, for open classes, replaces the school with one built from
 * top-level country fields. The remaining methods read those fields to build display strings from
 * Context resources, check the session user against the manager list, and convert between privacy
 * strings, button labels and tag lists. Equality and hashing depend on the id alone, so two
 * instances with the same id count as one class in sets and maps.
 */
package com.Lornetor.model;

import android.content.Context;
import android.text.TextUtils;

import com.Lornetor.R;
import com.Lornetor.model_list.ClassAccess;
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

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
public class Clazz implements Serializable {

    /**
     * Nothing in this class sets a Section besides the NONE default. getMyClassTitle switches on
     * it to pick a heading, and NONE has no case there, so it keeps the "-" fallback.
     */
    public static enum Section {
        INVITED, FAVORITE, JOINED, SUBSCRIBE, MANAGE, WAITING, NONE, TUTORIAL
    }

    @SerializedName("id")
    private String id;

    @SerializedName("url_id")
    private String urlId;

    @SerializedName("year")
    private int year;

    @SerializedName("grade")
    private int grade;

    /**
     * When true, fromJson discards any parsed school and builds a new one that holds only the
     * top-level country fields.
     */
    @SerializedName("is_openclass")
    private boolean openClass;

    @SerializedName("name")
    private String fullName;

    @SerializedName("class")
    private String name;

    @SerializedName("profile")
    private String description;

    @SerializedName("profile_image")
    private String url;

    @SerializedName("url")
    private String classUrl;

    /**
     * Package-private rather than private. Each entry's isSecondary flag separates primary admins
     * from co-admins in isAdmin, isCoAdmin and getAdministrator.
     */
    @SerializedName("administrators")
    ArrayList<ClassAdmin> managers;

    @SerializedName("members_count")
    private int membersCount;

    /**
     * getPositingRights compares this against "admin" and "members". Any other value, including
     * null, gives "-".
     */
    @SerializedName("post_write_access")
    private String postWriteAccess;

    @SerializedName("is_favorited")
    private boolean favorited;

    /**
     * The isJoined, isWaiting, isInvited, isStranger and isNone checks compare this against
     * literals. A null relation matches none of them because the literal is always the receiver of
     * equals.
     */
    @SerializedName("relation")
    private String relation;

    @SerializedName("school")
    private School school;

    @SerializedName("access")
    private ClassAccess classAccess;

    @SerializedName("is_notification_received")
    private boolean notificationReceived;

    @SerializedName("msg")
    private String tingMessage;

    @SerializedName("role")
    private String role;

    @SerializedName("child")
    private User child;

    @SerializedName("photos_count")
    private int photosCount;

    @SerializedName("ting_count")
    private int tingCount;

    @SerializedName("posts_count")
    private int postsCount;

    @SerializedName("file_capacity")
    private FileCapacity fileCapacity;

    /**
     * Holds one privacy string per post wall. Callers test these strings with substring checks for
     * "teacher", "student" and "parent".
     */
    @SerializedName("available_privacy_setting")
    private Privacy privacy;

    /**
     * Tested by getDefaultPrivacies with the same substring checks as the per-wall strings.
     */
    @SerializedName("default_privacy_setting")
    private String defaultPrivacy;

    /**
     * Only the values 1 and 2 produce a hint in getClassNewsString. Any other value gives an empty
     * string, which getMessageForClass treats as off.
     */
    @SerializedName("notification_setting_for_news")
    private int notificationSettingForNews;

    @SerializedName("notification_setting_for_comment")
    private int notificationSettingForComment;

    @SerializedName("joined_at")
    private long joinedAt;

    private Section section = Section.NONE;

    private boolean teachersroom;

    /**
     * getWatingMembers(Context) picks a singular or plural label from this count, and
     * hasWatingMembers also requires it to be positive.
     */
    private int watingMembers;


    /**
     * Subclasses can override canEqual to refuse equality with a plain Clazz. equals calls it on
     * the other object, which keeps the comparison symmetric.
     */
    protected boolean canEqual(Object o) {
        return o instanceof Clazz;
    }

    // Two classes are equal when their ids match.
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Clazz)) {
            return false;
        }

        Clazz other = (Clazz) o;
        // Asking the other object, rather than this one, is what lets a subclass veto equality
        // from either side of the comparison.
        if (!other.canEqual(this)) {
            return false;
        }

        String thisId = getId();
        String otherId = other.getId();
        return thisId == null ? otherId == null : thisId.equals(otherId);
    }

    /**
     * Derived from the id alone, to agree with equals. A null id hashes to 0 + 59 = 59, and two
     * instances with id "abc" both give "abc".hashCode() + 59.
     */
    @Override
    public int hashCode() {
        String thisId = getId();
        return (thisId == null ? 0 : thisId.hashCode()) + 59;
    }

    /**
     * Gson first maps every annotated field. "access" is then parsed again through
     * ClassAccess.fromJson, and that result overwrites Gson's own mapping of the field. A
     * JsonSyntaxException is logged and yields an empty Clazz, so callers get an object rather
     * than an exception for malformed content. Other exceptions still propagate.
     */
    public static Clazz fromJson(JsonObject json) {
        Clazz clazz;
        try {
            clazz = new Gson().fromJson(json, Clazz.class);

            JsonObject access = null;

            // getAsJsonObject throws when the value is not an object. Checking isJsonObject first
            // means a null or scalar "access" simply leaves Gson's mapping untouched.
            if (json.has("access") && json.get("access").isJsonObject()) {
                access = json.getAsJsonObject("access");
            }

            if (access != null && !access.isJsonNull()) {
                clazz.setClassAccess(ClassAccess.fromJson(access));
            }

            // For open classes, any school Gson parsed is replaced. A key missing from the JSON
            // leaves the matching School field unset.
            if (clazz != null && clazz.isOpenClass()) {
                School school = new School();

                if (json.has("country")) {
                    school.setCountry(json.get("country").getAsString());
                }
                if (json.has("country_code")) {
                    school.setCountryIso(json.get("country_code").getAsString());
                }
                clazz.setSchool(school);
            }
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            clazz = new Clazz();
        }

        return clazz;
    }

    /**
     * Copies only the id, name and url. Every other field keeps its default, so section is NONE
     * and all counts are zero.
     */
    public static Clazz convert(Target target) {
        Clazz clazz = new Clazz();
        clazz.setId(target.getId());
        clazz.setName(target.getName());
        clazz.setUrl(target.getUrl());

        return clazz;
    }

    /**
     * Performs a deep copy by a Gson round trip. It serialises fields through their JSON names, or
     * their field names where unannotated, so nested objects come back as new instances.
     */
    public static Clazz clone(Clazz clazz) {
        Gson gson = new Gson();

        String json = gson.toJson(clazz);

        return gson.fromJson(json, Clazz.class);
    }

    /**
     * Passes url to getUrl80 when ViewUtils.isGingerbread() is true and to getUrl160 otherwise.
     * getMediumUrl below makes the same choice between getUrl320 and getUrl640.
     */
    public String getSmallUrl() {
        return ViewUtils.isGingerbread() ? ImageUtils.getUrl80(url) : ImageUtils.getUrl160(url);
    }

    public String getMediumUrl() {
        return ViewUtils.isGingerbread() ? ImageUtils.getUrl320(url) : ImageUtils.getUrl640(url);
    }

    public String getMiniUrl() {
        return ImageUtils.getUrl80(url);
    }

    /**
     * Checks run in priority order. An open class always gets the open-class title, even when its
     * school is certified. Otherwise a certified school gives the school name, which may be "",
     * and everything else falls to the "other classes" title.
     */
    public String getClassTitleOfUser(Context context) {
        String classTitle;

        if (isOpenClass()) {
            classTitle = context.getString(R.string.section_title_classes_open_class);
        } else if (getSchool() != null && getSchool().isCertified()) {
            classTitle = getSchoolName();
        } else {
            classTitle = context.getString(R.string.section_title_classes_other_classes);
        }

        return classTitle;
    }

    /**
     * Returns true only for a non-open class whose school reports itself certified.
     */
    public boolean canSelectClassTitle() {
        boolean canSelect = true;

        if (isOpenClass()) {
            canSelect = false;
        } else if (!getSchool().isCertified()) { // other classes
            canSelect = false;
        }

        return canSelect;
    }

    /**
     * A teachers' room gets a fixed label. Otherwise the title comes from getClassYear, which is
     * "" when year is 0 or less.
     */
    public String getSchoolClassTitle(Context context) {
        String classTitle = "";

        if (isTeachersroom()) {
            classTitle = context.getString(R.string.list_class_teachers_room);
        } else {
            classTitle = getClassYear();
        }

        return classTitle;
    }

    /**
     * For JOINED, SUBSCRIBE and MANAGE, the "other classes" branch needs a non-null id. A class
     * with a null id and no school, or an uncertified school, therefore matches no branch and
     * keeps "-".
     */
    public String getMyClassTitle(Context context) {
        String classTitle = "-";

        switch (getSection()) {
            case INVITED:
                classTitle = context.getString(R.string.section_title_classes_invitations);
                break;

            case FAVORITE:
                classTitle = context.getString(R.string.section_title_classes_favorites);
                break;

            case WAITING:
                classTitle = context.getString(R.string.section_title_classes_waiting);
                break;

            case JOINED:
            case SUBSCRIBE:
            case MANAGE:
                if (isOpenClass()) {
                    classTitle = context.getString(R.string.section_title_classes_open_class);
                } else if (getId() != null && (getSchool() == null || !getSchool().isCertified())) {
                    classTitle = context.getString(R.string.section_title_classes_other_classes);
                } else if (getSchool() != null && getSchool().isCertified()) {
                    classTitle = getSchoolName();
                }
                break;

            case TUTORIAL:
                classTitle = context.getString(R.string.section_title_classes_school);
                break;
        }

        return classTitle;
    }

    /**
     * The isNotEmpty check adds nothing beyond the equals call. True only when the id is exactly
     * "tutorial".
     */
    public boolean isTutorialClass() {
        return Validation.isNotEmpty(getId()) && "tutorial".equals(getId());
    }

    public boolean isCertifiedSchool() {
        return getSchool() != null && getSchool().isCertified();
    }

    /**
     * Compares the argument with the school's name, not with any URL field of this class.
     */
    public boolean canMoveSchoolPage(String schoolPageUrl) {
        return getSchool() != null && schoolPageUrl != null && schoolPageUrl.equals(getSchool().getName());
    }

    /**
     * For example, year 2015 and school "North" give getRegularSchoolYear(startMonth, "2015") + "
     * North". Year 0 gives just "North". With no school name, the result is "2015", or "" when the
     * year is 0.
     */
    public String getSchoolNameWithYear() {
        String title;

        if (getYear() != 0 && getSchool() != null && Validation.isNotEmpty(getSchool().getName())) {
            title = ViewUtils.getRegularSchoolYear(getSchool().getStartMonth(), String.valueOf(getYear())) + " " + getSchool().getName();
        } else if (getYear() == 0 && getSchool() != null && Validation.isNotEmpty(getSchool().getName())) {
            title = getSchool().getName();
        } else {
            title = getYear() != 0 ? String.valueOf(year) : "";
        }

        return title;
    }

    public String getSchoolName() {
        String schoolName = "";
        if (getSchool() != null) {
            schoolName = getSchool().getName() == null ? "" : getSchool().getName();
        }

        return schoolName;
    }

    /**
     * A null name falls back to fullName. Otherwise the result is school name, a space, then
     * getClassName, so school "North", grade 3 and class "B" give "North 3 - B". An empty school
     * name leaves a leading space.
     */
    public String getClassFullName() {
        return getName() == null ? getFullName() : getSchoolName() + " " + getClassName();
    }

    /**
     * The grade prefix is added only for positive grades, so grade 0 with name "B" gives just "B".
     */
    public String getClassName() {
        String fullName;
        if (getName() != null) {
            fullName = getGrade() > 0
                    ? getGrade() + " - "
                    + getName() : getName();
        } else {
            fullName = getFullName();
        }

        return fullName;
    }

    /**
     * The school start month is applied only when a school exists. A positive year without a
     * school is shown as a plain number.
     */
    public String getClassYear() {
        String classYear = "";
        if (getSchool() != null && getYear() > 0) {
            classYear = ViewUtils.getRegularSchoolYear(getSchool().getStartMonth(), String.valueOf(getYear()));
        } else if (getYear() > 0) {
            classYear = String.valueOf(getYear());
        }

        return classYear;
    }

    public String getOpenClass(Context context) {
        String classTypeText = "";

        if (isOpenClass()) {
            classTypeText = context.getString(R.string.option_class_type_open_class);
        }

        return classTypeText;
    }

    /**
     * When an admin name exists, the singular string is used only for exactly one member, so a
     * count of 0 gets the plural form here. Without an admin name, getMembers treats 0 as
     * singular.
     */
    public String getMembersAndAdministrator(Context context) {
        String membersAndAdministrators;
        String administrators = getAdministrator();
        if (!"".equals(administrators)) {
            if (getMembersCount() == 1) {
                membersAndAdministrators = context.getString(R.string.list_member_count_and_admin, getMembersCount(), administrators);
            } else {
                membersAndAdministrators = context.getString(R.string.list_member_count_pl_and_admin, getMembersCount(), administrators);
            }
        } else {
            membersAndAdministrators = getMembers(context);
        }

        return membersAndAdministrators;
    }

    public String getMembers(Context context) {
        String members;
        if (getMembersCount() > 1) {
            members = context.getString(R.string.message_class_about_member_pl_android, getMembersCount());
        } else {
            members = context.getString(R.string.message_class_about_member_android, getMembersCount());
        }

        return members;
    }

    public String getMembersForButton(Context context) {
        String members;
        if (getMembersCount() > 1) {
            members = context.getString(R.string.btn_class_member_with_count_pl, getMembersCount());
        } else {
            members = context.getString(R.string.btn_class_member_with_count, getMembersCount());
        }

        return members;
    }

    /**
     * The limit is inclusive and also covers a count of 0.
     */
    public boolean isBelowFiveMembers() {
        return getMembersCount() <= 5;
    }

    public String getPosts(Context context) {
        String posts;
        if (getPostsCount() > 1) {
            posts = context.getString(R.string.message_class_about_post_pl_android, getPostsCount());
        } else {
            posts = context.getString(R.string.message_class_about_post_android, getPostsCount());
        }

        return posts;
    }

    public String getPhotos(Context context) {
        String photos;
        if (getPhotosCount() > 1) {
            photos = context.getString(R.string.count_photo_pl, getPhotosCount());
        } else {
            photos = context.getString(R.string.count_photo, getPhotosCount());
        }

        return photos;
    }

    public String getTings(Context context) {
        String tings;
        if (getTingCount() > 1) {
            tings = context.getString(R.string.message_class_about_ting_pl_android, getTingCount());
        } else {
            tings = context.getString(R.string.message_class_about_ting_android, getTingCount());
        }

        return tings;
    }

    /**
     * Matches the session user id against every non-secondary manager. isCoAdmin below does the
     * same for secondary managers only, so one user can be reported as both if listed twice with
     * different flags.
     */
    public boolean isAdmin() {
        String uid = Session.sharedManager().getUserId();

        if (getManagers() != null) {
            for (ClassAdmin admin : getManagers()) {
                if (!admin.isSecondary() && uid.equals(admin.getId())) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isCoAdmin() {
        String uid = Session.sharedManager().getUserId();

        if (getManagers() != null) {
            for (ClassAdmin admin : getManagers()) {
                if (admin.isSecondary() && uid.equals(admin.getId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null or empty manager list gives "". The catch turns a NullPointerException raised while
     * reading an entry into "" as well, discarding any name found before it.
     */
    public String getAdministrator() {
        String administrators = "";

        try {
            if (getManagers() == null) {
                return administrators;
            }

            // the last primary admin in the list wins
            for (ClassAdmin admin : getManagers()) {
                if (!admin.isSecondary()) {
                    administrators = admin.getName();
                }
            }
        } catch (NullPointerException e) {
            AppUtils.printStackTrace(e);
            administrators = "";
        }

        return administrators;
    }

    public boolean isDefaultImage() {
        return getUrl().contains("profile");
    }

    /**
     * Co-admins get false here even when requests are waiting, because isAdmin only counts primary
     * managers.
     */
    public boolean hasWatingMembers() {
        return getWatingMembers() > 0 && isAdmin();
    }

    public String getWatingMembers(Context context) {
        String waitingMembers;
        if (getWatingMembers() > 1) {
            waitingMembers = context.getString(R.string.btn_class_member_request_pl, getWatingMembers());
        } else {
            waitingMembers = context.getString(R.string.btn_class_member_request, getWatingMembers());
        }

        return waitingMembers;
    }

    /**
     * Matching is case-sensitive, so for example "Admin" falls through to "-".
     */
    public String getPositingRights(Context context) {
        String rights;
        if ("admin".equals(getPostWriteAccess())) {
            rights = context.getString(R.string.option_open_class_posting_rights_admin);
        } else if ("members".equals(getPostWriteAccess())) {
            rights = context.getString(R.string.option_open_class_posting_rights_all_members);
        } else {
            rights = "-";
        }

        return rights;
    }

    public String getFavorite(Context context) {
        String favorite;
        if (isFavorited()) {
            favorite = context.getString(R.string.btn_remove_from_favorites);
        } else {
            favorite = context.getString(R.string.btn_set_as_favorite);
        }

        return favorite;
    }

    public boolean isJoined() {
        return "joined".equals(getRelation());
    }

    public boolean isWaiting() {
        return "waiting".equals(getRelation());
    }

    public boolean isInvited() {
        return "invited".equals(getRelation());
    }

    public boolean isStranger() {
        return "stranger".equals(getRelation());
    }

    /**
     * True only for an instance with no id whose school reports that it is managing.
     */
    public boolean isManaingSchool() {
        return getId() == null && getSchool().isManaging();
    }

    public boolean isNone() {
        return "none".equals(getRelation());
    }

    public boolean isTeacher() {
        return "teacher".equals(getRole());
    }

    public boolean isParent() {
        return "parent".equals(getRole());
    }

    public boolean isRemainOnlyOneMember() {
        return getMembersCount() == 1;
    }

    /**
     * Both access checks read the ting entry of classAccess. hasOnlyTingReadAccess differs only in
     * requiring that entry to be non-editable.
     */
    public boolean hasAllTingAccess() {
        return getClassAccess().getTing().isEditable() && getClassAccess().getTing().isReadable();
    }

    public boolean hasOnlyTingReadAccess() {
        return !getClassAccess().getTing().isEditable() && getClassAccess().getTing().isReadable();
    }

    /**
     * Maps each listed PostWall value to the matching Privacy getter. A value not listed leaves
     * the empty string, and an empty string yields empty lists in the callers.
     */
    private String getAvailablePrivacy(Privacy.PostWall postWall) {
        String privacies = "";

        switch (postWall) {
            case HOME:
                privacies = getPrivacy().getHome();
                break;

            case PHOTO_ALBUM:
                privacies = getPrivacy().getPhotoAlbum();
                break;

            case CLASSBOX:
                privacies = getPrivacy().getClassbox();
                break;

            case NOTICEBOARD:
                privacies = getPrivacy().getNoticeboard();
                break;

            case COUNSELING:
                privacies = getPrivacy().getCounseling();
                break;
        }

        return privacies;
    }

    /**
     * Labels always come out in the order teacher, student, parent, whatever order the source
     * string uses. Matching is by substring, so "[parent/teacher]" yields the teacher label and
     * then the parent label.
     */
    public ArrayList<String> getAvailablePrivacies(Context context, Privacy.PostWall postWall) {
        ArrayList<String> privacies = new ArrayList<>();

        String availablePrivacy = getAvailablePrivacy(postWall);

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
     * Uses the same substring matching and fixed order as getAvailablePrivacies, but reads the
     * default privacy string instead of a per-wall one.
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
     * Returns raw tags rather than localised labels. getAvailablePrivacy is evaluated once for
     * each of the three checks.
     */
    public ArrayList<String> getPrivacyTags(Privacy.PostWall postWall) {
        ArrayList<String> privacyTags = new ArrayList<>();
        if (getAvailablePrivacy(postWall).contains("teacher")) {
            privacyTags.add("teacher");
        }

        if (getAvailablePrivacy(postWall).contains("student")) {
            privacyTags.add("student");
        }

        if (getAvailablePrivacy(postWall).contains("parent")) {
            privacyTags.add("parent");
        }

        return privacyTags;
    }

    /**
     * The reverse of the label lists: each localised label maps back to its tag in input order,
     * and unmatched labels are dropped. For example, [student label, teacher label] gives
     * "[student/teacher]", and an empty list gives "[]".
     */
    public static String getPrivacyToChangePrivacy(Context context, ArrayList<String> privacies) {
        ArrayList<String> privacyTags = new ArrayList<>();

        for (String privacy : privacies) {
            if (context.getString(R.string.btn_teacher).equals(privacy)) {
                privacyTags.add("teacher");
            } else if (context.getString(R.string.btn_student).equals(privacy)) {
                privacyTags.add("student");
            } else if (context.getString(R.string.btn_parent).equals(privacy)) {
                privacyTags.add("parent");
            }
        }

        return "[" + TextUtils.join("/", privacyTags).toLowerCase(Locale.US) + "]";
    }

    public boolean hasTingMessage() {
        return Validation.isNotEmpty(getTingMessage());
    }

    /**
     * Joins the two hints with ", " when both are set, or returns whichever one is set. With both
     * empty, for example news 0 and comments 3, it returns the notifications-off hint.
     */
    public String getMessageForClass(Context context) {
        String classNews = getClassNewsString(context);
        String classComments = getClassCommentsString(context);

        if (Validation.isNotEmpty(classNews) && Validation.isNotEmpty(classComments)) {
            return String.format("%s, %s", classNews, classComments);
        } else if (Validation.isNotEmpty(classNews) && !Validation.isNotEmpty(classComments)) {
            return classNews;
        } else if (!Validation.isNotEmpty(classNews) && Validation.isNotEmpty(classComments)) {
            return classComments;
        }

        return context.getString(R.string.field_notification_off_hint);
    }

    protected String getClassNewsString(Context context) {
        String classNews = "";

        switch (getNotificationSettingForNews()) {
            case 1:
                classNews = context.getString(R.string.field_notification_receive_related_news_hint);
                break;

            case 2:
                classNews = context.getString(R.string.field_notification_receive_all_news_hint);
                break;
        }

        return classNews;
    }

    protected String getClassCommentsString(Context context) {
        String classComments = "";

        switch (getNotificationSettingForComment()) {
            case 1:
                classComments = context.getString(R.string.field_notification_receive_related_comments_hint);
                break;

            case 2:
                classComments = context.getString(R.string.field_notification_receive_all_comments_hint);
                break;
        }

        return classComments;
    }

    /**
     * Requires a school whose name is non-null and which is certified, plus a non-zero grade. A
     * negative grade passes this check.
     */
    public boolean hasValidSchoolGrade() {
        return getSchool() != null && getSchool().getName() != null && getSchool().isCertified() && getGrade() != 0;
    }

}
