/*
 * Models a noticeboard post that is either read from JSON with Gson or built empty for a class
 * through from, and turns its raw fields into values for display. Hand-written getters pass the
 * time fields through ViewUtils.getTimestamp and replace the ones Lombok would generate. Type and
 * scheduleAt decide the view type, the draft state, and whether a post is new or notified.
 * Privacy, counts and owner feed the localized labels and the SMS text. Equality and hash code use
 * only id.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model_list.Files;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@NoArgsConstructor
@EqualsAndHashCode(of = "id")
public class Noticeboard implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("owner")
    private Target owner;

    @SerializedName("postwall")
    private String postWall;

    @SerializedName("writer")
    private Target writer;

    @SerializedName("message")
    private String message;

    @SerializedName("files")
    private Files files;

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("privacy")
    private String privacy;

    @SerializedName("counts")
    private Count count;

    @SerializedName("access")
    private NoticeboardAccess access;

    @SerializedName("modified_at")
    private long modifiedAt;

    @SerializedName("recent_notified_at")
    private long recentNotifiedAt;

    @SerializedName("schedule_at")
    private String scheduleAt;

    @Setter
    @Getter
    private boolean openClass;

    /**
     * Parse errors of the two caught kinds give an empty Noticeboard instead of null, so callers
     * still get an object whose fields are all unset.
     */
    public static Noticeboard fromJson(JsonObject jsonObject) {
        Noticeboard noticeboard;
        try {
            Gson gson = new Gson();
            noticeboard = gson.fromJson(jsonObject, Noticeboard.class);
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            noticeboard = new Noticeboard();
        }
        return noticeboard;
    }

    /**
     * Starts a fresh post for the given class. The open-class flag and the owner come from the
     * class and notify access is on, while id and type stay null, so isNew reports true. Any
     * exception, such as a failing conversion, yields null, so callers must check the result.
     */
    public static Noticeboard from(Clazz clazz) {
        Noticeboard noticeboard;
        try {
            noticeboard = new Noticeboard();
            noticeboard.setOpenClass(clazz.isOpenClass());
            noticeboard.setOwner(Target.convert(clazz));

            NoticeboardAccess access = new NoticeboardAccess();
            access.setNotify(true);
            noticeboard.setAccess(access);
        } catch (Exception e) {
            AppUtils.printStackTrace(e);
            noticeboard = null;
        }
        return noticeboard;
    }

    public int getViewType() {
        // A draft with a schedule gives Type.Draft.SCHEDULE (2), a draft without one gives
        // Type.Draft.DEFAULT (1), and any other type gives Type.DEFAULT (0).
        return isDraft() ? isScheduled() ? Type.Draft.SCHEDULE : Type.Draft.DEFAULT : Type.DEFAULT;
    }

    public boolean isDraft() {
        return "draft".equals(getType());
    }

    public boolean isScheduled() {
        return !(scheduleAt == null || "".equals(scheduleAt));
    }

    public String getReadBy(Context context) {
        return getCount().getReadBy() > 1 ? context.getString(R.string.btn_read_by_member, getCount().getReadBy()) : context.getString(R.string.btn_read_by_member, getCount().getReadBy());
    }

    public long getCreatedAt() {
        return ViewUtils.getTimestamp(createdAt);
    }

    public String getCreatedDate(Context context) {
        return ViewUtils.getDateStringFromFormatter(new DateTime(getCreatedAt()).toDate(), context.getString(R.string.time_y_m_d_t_normal));
    }

    public boolean haveFiles() {
        return getFiles() != null && !getFiles().isEmpty();
    }

    public long getRecentNotifiedAt() {
        return ViewUtils.getTimestamp(recentNotifiedAt);
    }

    // A new notification is allowed once an hour has passed since the last one.
    public boolean isAvailableReNotify() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        Date cur = cal.getTime();
        cal.setTimeInMillis(getRecentNotifiedAt());
        // If the last notification was at 10:00, cur must be after 11:00, so exactly 11:00 still
        // returns false.
        cal.add(Calendar.HOUR_OF_DAY, 1);
        Date after = cal.getTime();
        CLog.d("cur : " + cur + "  after : " + after);
        return cur.after(after);
    }

    public boolean isNew() {
        // Comparing against the literal first keeps a null type from throwing before the null
        // check runs.
        return "".equals(type) || type == null;
    }

    public boolean isNotified() {
        return "text".equals(getType()) || "file".equals(getType());
    }

    public ArrayList<String> getPrivacies(Context context) {

        ArrayList<String> privacies = new ArrayList<>();

        // Matching is by substring in a fixed order, so a privacy of "teacher,parent" yields the
        // teacher label and then the parent label; privacy must be non-null.
        if (getPrivacy().contains("teacher")) {
            privacies.add(context.getString(R.string.btn_teacher));
        }

        if (getPrivacy().contains("student")) {
            privacies.add(context.getString(R.string.btn_student));
        }

        if (getPrivacy().contains("parent")) {
            privacies.add(context.getString(R.string.btn_parent));
        }

        return privacies;
    }

    public long getModifiedAt() {
        return ViewUtils.getTimestamp(modifiedAt);
    }

    public String getSMSMessage(String files) {
        String message = getOwner().getName() + " ";
        // Keeps the whole text under 80 characters: an owner named "Class A" gives a prefix of 8
        // and a size of 72, so at most 71 characters of files are added, 79 in total.
        int size = 80 - message.length();
        return message + files.substring(0, Math.min(files.length(), size - 1));
    }

    /**
     * Integer view-type constants returned by getViewType; the nested Draft values separate plain
     * drafts from scheduled ones.
     */
    @interface Type {
        int DEFAULT = 0;

        @interface Draft {
            int DEFAULT = 1;
            int SCHEDULE = 2;
        }
    }
}
