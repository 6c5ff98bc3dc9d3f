/*
 * Holds class members parsed from JSON with Gson, together with the paging cursor for the next
 * page. fromJsonAll merges pending candidates, tagged "waiting", ahead of current members and then
 * flags administrators. Other methods regroup the list in place (by script of the first letter, or
 * by role), filter it into new lists, track which member is selected, and expose the next-page
 * cursor through hasNext and next. equals and hashCode take paging into account as well as the
 * elements.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.ClassAdmin;
import com.Lornetor.model.Member;
import com.Lornetor.model.Paging;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class Members extends ArrayList<Member> {

    /**
     * Gson reads Members from a JSON array, so this field is filled by setPaging in the factory
     * methods, not by parsing.
     */
    @SerializedName("paging")
    private Paging paging;

    /**
     * Name comparison is case-sensitive and by char value.
     */
    private static final Comparator<Member> comparator = new Comparator<Member>() {
        @Override
        public int compare(Member object, Member otherObject) {
            return compareByName(object, otherObject);
        }

        private int compareByName(Member object, Member otherObject) {
            return object.getName().compareTo(otherObject.getName());
        }
    };

    @Override
    public String toString() {
        return "Members(super=" + super.toString() + ", paging=" + getPaging() + ")";
    }

    /**
     * Used by equals in both directions, so a Members equals only another object that also accepts
     * Members.
     */
    public boolean canEqual(Object other) {
        return other instanceof Members;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Members)) {
            return false;
        }
        Members otherMembers = (Members) other;
        if (!otherMembers.canEqual(this)) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }
        Paging thisPaging = getPaging();
        Paging otherPaging = otherMembers.getPaging();
        return thisPaging == null ? otherPaging == null : thisPaging.equals(otherPaging);
    }

    /**
     * Combines the list hash with paging: (super.hashCode() + 59) * 59 + pagingHash, with a null
     * paging counted as 0; for a list hash of 1 and no paging this gives 3540.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode() + 59;
        Paging thisPaging = getPaging();
        return result * 59 + (thisPaging == null ? 0 : thisPaging.hashCode());
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    /**
     * Candidates come first, then members, and only the members' paging is kept. A
     * ClassCastException or JsonSyntaxException is logged and produces an empty list.
     */
    public static Members fromJsonAll(JsonObject body) {
        Members origin;

        try {
            Gson gson = new Gson();

            origin = new Members();
            Members canadiates = gson.fromJson(body.getAsJsonObject("member_candidates").getAsJsonArray("data"), Members.class);

            for (Member member : canadiates) {
                // These entries are marked with the "waiting" separator, which getWaitingMembers
                // is expected to select on through isWaiting.
                member.setSeperator("waiting");
            }

            Members targets = gson.fromJson(body.getAsJsonObject("members").getAsJsonArray("data"), Members.class);

            Paging paging = gson.fromJson(body.getAsJsonObject("members").getAsJsonObject("paging"), Paging.class);

            if (paging != null) {
                origin.setPaging(paging);
            }

            origin.addAll(canadiates);

            origin.addAll(targets);

            // 연대 관리자 확인.
            origin.setManagers(body);
        } catch (ClassCastException | JsonSyntaxException exception) {
            AppUtils.printStackTrace(exception);
            origin = new Members();
        }

        return origin;
    }

    /**
     * Parses a single page shaped as {data, paging}; on a parse or cast error it returns an empty
     * list instead.
     */
    public static Members fromJson(JsonObject rawMembers) {
        Members origin;

        try {
            Gson gson = new Gson();

            origin = new Members();

            Members targets = gson.fromJson(rawMembers.getAsJsonArray("data"), Members.class);

            Paging paging = gson.fromJson(rawMembers.getAsJsonObject("paging"), Paging.class);

            if (paging != null) {
                origin.setPaging(paging);
            }

            origin.addAll(targets);

        } catch (ClassCastException | JsonSyntaxException exception) {
            AppUtils.printStackTrace(exception);
            origin = new Members();
        }

        return origin;
    }

    /**
     * Members whose id matches an administrator become ADMIN, or CO_ADMIN when that administrator
     * is secondary. Without an "administrators" array, Gson returns null and no member changes.
     */
    public void setManagers(JsonObject body) {
        Gson gson = new Gson();

        Type type = new TypeToken<ArrayList<ClassAdmin>>() {
        }.getType();
        ArrayList<ClassAdmin> classAdmins = gson.fromJson(body.getAsJsonArray("administrators"), type);

        if (classAdmins != null) {
            for (Member member : this) {
                for (ClassAdmin classAdmin : classAdmins) {
                    if (Validation.isSame(member.getId(), classAdmin.getId())) {
                        member.setAdmin(!classAdmin.isSecondary() ? Member.Admin.ADMIN : Member.Admin.CO_ADMIN);
                    }
                }
            }
        }
    }

    /**
     * Returns a new list; the receiver and its paging are left as they were.
     */
    public Members getWaitingMembers() {
        Members members = new Members();
        for (Member m : this) {
            if (m.isWaiting()) {
                members.add(m);
            }
        }
        return members;
    }

    /**
     * Joins the ids with commas and no trailing comma: ids a, b and c give "a,b,c", and an empty
     * list gives "".
     */
    public String getIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < this.size(); i++) {
            ids = ids.append(this.get(i).getId());
            if (i < this.size() - 1) {
                ids = ids.append(",");
            }
        }
        return ids.toString();
    }

    /**
     * True when the current Session user is among the members; every member's id must be non-null.
     */
    public boolean hasChangeAuthorization() {
        String userId = Session.sharedManager().getUserId();
        for (Member member : this) {
            if (member.getId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-sensitive substring filter on names into a new list, without paging.
     */
    public Members sortByQuery(String query) {
        Members validList = new Members();
        for (Member validMember : this) {
            if (validMember.getName().contains(query)) {
                validList.add(validMember);
            }
        }
        return validList;
    }

    /**
     * Regroups in place by the first character: Korean syllables, then A-Z, a-z, digits, then
     * everything else. Each group is sorted by name except the last, which keeps its order. For
     * "bob", "Amy", "3D" and "가나" the result is "가나", "Amy", "bob", "3D". Every name must be
     * non-empty for substring(0, 1).
     */
    public Members sort() {
        List<Member> koreanList = new ArrayList<>();
        List<Member> alphaListCapital = new ArrayList<>();
        List<Member> alphaListSmall = new ArrayList<>();
        List<Member> numberList = new ArrayList<>();
        List<Member> otherList = new ArrayList<>();

        for (Member member : this) {
            String firstName = member.getName().substring(0, 1);

            if (Pattern.matches("[A-Z]", firstName)) {
                alphaListCapital.add(member);
            } else if (Pattern.matches("[a-z]", firstName)) {
                alphaListSmall.add(member);
            } else if (Pattern.matches("[가-힣]", firstName)) {
                koreanList.add(member);
            } else if (Pattern.matches("[0-9]", firstName)) {
                numberList.add(member);
            } else {
                otherList.add(member);
            }
        }

        Collections.sort(koreanList, comparator);
        Collections.sort(alphaListCapital, comparator);
        Collections.sort(alphaListSmall, comparator);
        Collections.sort(numberList, comparator);

        this.clear();

        for (Member member : koreanList) {
            this.add(member);
        }

        for (Member member : alphaListCapital) {
            this.add(member);
        }

        for (Member member : alphaListSmall) {
            this.add(member);
        }

        for (Member member : numberList) {
            this.add(member);
        }

        for (Member member : otherList) {
            this.add(member);
        }

        return this;
    }

    /**
     * Stable regrouping: teachers, then students, then the rest, each group keeping its earlier
     * relative order. The teacher check is made first, so a member who is both counts as a
     * teacher.
     */
    public Members sortByRole() {
        Members teachers = new Members();
        Members students = new Members();
        Members others = new Members();

        for (Member member : this) {
            if (member.isTeacher()) {
                teachers.add(member);
            } else if (member.isStudent()) {
                students.add(member);
            } else {
                others.add(member);
            }
        }

        this.clear();

        this.addAll(teachers);
        this.addAll(students);
        this.addAll(others);

        return this;
    }

    /**
     * Keeps only teachers, in order, and drops the one whose id is the current Session user.
     */
    public void saveOnlyTeachersWithOutMe() {
        Members teachersWithOutMe = new Members();

        for (Member member : this) {
            if (member.isTeacher() && !Session.sharedManager().getUserId().equals(member.getId())) {
                teachersWithOutMe.add(member);
            }
        }

        this.clear();

        this.addAll(teachersWithOutMe);
    }

    public void clearSelection() {
        for (Member member : this) {
            member.setSelected(false);
        }
    }

    /**
     * Selection is by name, so every member with the same name is selected, and existing
     * selections are not cleared.
     */
    public void setSelect(Member selectMember) {
        for (Member member : this) {
            if (selectMember.getName().equals(member.getName())) {
                member.setSelected(true);
            }
        }
    }

    public boolean hasSelection() {
        for (Member member : this) {
            if (member.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first selected member in list order, or null.
     */
    public Member getSelectedMember() {
        for (Member member : this) {
            if (member.isSelected()) {
                return member;
            }
        }
        return null;
    }

    /**
     * True only when paging exists and its next cursor is non-empty.
     */
    public boolean hasNext() {
        return (this.getPaging() != null && Validation.isNotEmpty(this.getPaging().getNext())) ? true : false;
    }

    /**
     * Call only after hasNext returns true, because paging is dereferenced without a null check.
     */
    public String next() {
        return this.getPaging().getNext();
    }
}
