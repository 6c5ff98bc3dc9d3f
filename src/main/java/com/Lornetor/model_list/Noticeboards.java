/*
 * Holds one page of noticeboard entries parsed from a JSON object with "paging" and "data"
 * members, with the paging cursor kept beside the list. fromJson builds the list. hasNext and next
 * expose the cursor for loading the following page. sorted returns a reordered copy with drafts
 * first, then scheduled entries, then the rest.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.Paging;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.DateUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Noticeboards extends ArrayList<Noticeboard> {

    /**
     * Cursor for the next page. It stays null when the JSON has no paging object, and hasNext
     * checks for that before next may be called.
     */
    @SerializedName("paging")
    private Paging paging;

    /**
     * Orders drafts newest first. Creation times are compared as longs and the sign is flipped, so
     * comparing 200 with 100 gives -1 and 200 comes first.
     */
    private static final Comparator<Noticeboard> draftComparator = new Comparator<Noticeboard>() {
        @Override
        public int compare(Noticeboard left, Noticeboard right) {
            return compareByCreatedAt(left, right);
        }

        public int compareByCreatedAt(Noticeboard left, Noticeboard right) {
            Long leftInMillis = Long.valueOf(left.getCreatedAt());
            Long rightInMillis = Long.valueOf(right.getCreatedAt());

            // DESC
            return leftInMillis.compareTo(rightInMillis) * -1;
        }
    };

    /**
     * Orders scheduled entries with the latest schedule first, parsing each scheduleAt through
     * DateUtils on every comparison.
     */
    private static final Comparator<Noticeboard> scheduledComparator = new Comparator<Noticeboard>() {
        @Override
        public int compare(Noticeboard left, Noticeboard right) {
            return compareByScheduleAt(left, right);
        }

        public int compareByScheduleAt(Noticeboard left, Noticeboard right) {
            Long leftInMillis = DateUtils.parseFromGMTPattern(left.getScheduleAt()).getMillis();
            Long rightInMillis = DateUtils.parseFromGMTPattern(right.getScheduleAt()).getMillis();

            // DESC
            return leftInMillis.compareTo(rightInMillis) * -1;
        }
    };

    /**
     * Entries with an empty id are dropped. A ClassCastException or JsonSyntaxException outside
     * the entry loop is logged, and the method returns an empty list without paging.
     */
    public static Noticeboards fromJson(JsonObject json) {
        try {
            Paging paging = new Gson().fromJson(json.getAsJsonObject("paging"), Paging.class);
            Noticeboards noticeboards = new Noticeboards();

            // A syntax error in one entry ends the loop, but the entries already added are still
            // returned with the paging.
            try {
                for (int i = 0; i < json.getAsJsonArray("data").size(); i++) {
                    Noticeboard noticeboard = Noticeboard.fromJson(json.getAsJsonArray("data").get(i).getAsJsonObject());
                    if (Validation.isNotEmpty(noticeboard.getId())) {
                        noticeboards.add(noticeboard);
                    }
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            if (paging != null) noticeboards.setPaging(paging);
            return noticeboards;
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }

        return new Noticeboards();
    }

    public boolean hasNext() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getNext()));
    }

    /**
     * Assumes paging is set, so call hasNext first; a null paging throws NullPointerException
     * here.
     */
    public String next() {
        return getPaging().getNext();
    }

    /**
     * Replaces the element equal to the given one. If none is equal, indexOf returns -1 and set
     * throws IndexOutOfBoundsException.
     */
    public void put(Noticeboard noticeboard) {
        set(indexOf(noticeboard), noticeboard);
    }

    public void delete(Noticeboard noticeboard) {
        remove(noticeboard);
    }

    public Noticeboards sorted() {
        Noticeboards drafts = new Noticeboards();
        Noticeboards scheduled = new Noticeboards();
        Noticeboards etcs = new Noticeboards();

        for (Noticeboard noticeboard : this) {
            // Scheduled is tested before draft, so an entry that is both lands in the scheduled
            // group.
            if (noticeboard.isScheduled()) {
                scheduled.add(noticeboard);
            } else if (noticeboard.isDraft()) {
                drafts.add(noticeboard);
            } else {
                etcs.add(noticeboard);
            }
        }

        // sort drafts
        Collections.sort(drafts, draftComparator);
        // sort scheduleds
        Collections.sort(scheduled, scheduledComparator);

        // Each insertion at index 0 goes in front, so adding drafts last gives drafts, then
        // scheduled, then the other entries in their original order. The result is a new list that
        // shares this list's paging, and this list is left unchanged.
        etcs.addAll(0, scheduled);
        etcs.addAll(0, drafts);
        etcs.setPaging(getPaging());

        return etcs;
    }

}
