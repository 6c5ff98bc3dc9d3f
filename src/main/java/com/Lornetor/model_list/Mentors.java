/*
 * Holds a list of mentors parsed from a JSON response, together with paging, and offers helpers to
 * filter, order and join them. getMentors builds the list from the data array. getReceivedMentors
 * and getSentMentors wrap it and flag each entry as an incoming or an outgoing request, and
 * sortByQuery uses those flags to exclude entries. hasNext and next expose the next-page cursor
 * from paging.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Mentor;
import com.Lornetor.model.Paging;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Mentors extends ArrayList<Mentor> {

    /**
     * Orders mentors by String.compareTo on their names, which compares UTF-16 code unit values,
     * so within one group "Ann" comes before "Bob".
     */
    private static final Comparator<Mentor> comparator = new Comparator<Mentor>() {

        @Override
        public int compare(Mentor lhs, Mentor rhs) {
            return compareByName(lhs, rhs);
        }

        public int compareByName(Mentor lhs, Mentor rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    };

    @SerializedName("paging")
    private Paging paging;

    private Mentors incomingRequestMentors;
    private Mentors outgoingRequestMentors;
    private Mentors aleadyMentors;

    /**
     * Keeps, in the current order, only mentors that are neither incoming nor outgoing requests
     * and whose name contains query as a case-sensitive substring; an empty query matches every
     * such mentor.
     */
    public Mentors sortByQuery(String query) {
        Mentors retMentors = new Mentors();
        for (Mentor m : this) {
            if (!m.isIncomingRequest() && !m.isOutgoingRequest() && m.getName().contains(query)) retMentors.add(m);
        }
        return retMentors;
    }

    // Orders by first letter: Korean, upper case, lower case, digits, then the rest (unsorted).
    public Mentors sort() {
        List<Mentor> kor = new ArrayList<>();
        List<Mentor> abc = new ArrayList<>();
        List<Mentor> eng = new ArrayList<>();
        List<Mentor> num = new ArrayList<>();
        List<Mentor> etc = new ArrayList<>();

        for (Mentor m : this) {
            // Only the first character decides the group: "가" falls in the Hangul syllable range 가
            // to 힣, "M" in upper case and "7" in digits.
            String firstNamePattern = m.getName().substring(0, 1);
            boolean isAbc = Pattern.matches("[A-Z]", firstNamePattern);
            boolean isEng = Pattern.matches("[a-z]", firstNamePattern);
            boolean isKor = Pattern.matches("[가-힣]", firstNamePattern);
            boolean isNum = Pattern.matches("[0-9]", firstNamePattern);
            if (isAbc)
                abc.add(m);
            else if (isEng)
                eng.add(m);
            else if (isKor)
                kor.add(m);
            else if (isNum)
                num.add(m);
            else
                etc.add(m);
        }

        // Each group is sorted on its own, while etc keeps the order it was found in;
        // Collections.sort is stable, so mentors with equal names keep their relative order.
        Collections.sort(kor, comparator);
        Collections.sort(abc, comparator);
        Collections.sort(eng, comparator);
        Collections.sort(num, comparator);

        // The list is rebuilt in place, so sort changes this instance and returns it for chaining.
        this.clear();
        this.addAll(kor);
        this.addAll(abc);
        this.addAll(eng);
        this.addAll(num);
        this.addAll(etc);
        return this;
    }

    /**
     * Joins the ids with commas and no trailing separator; for example, ids 3, 8 and 12 give
     * "3,8,12", and an empty list gives an empty string.
     */
    public String getIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < this.size(); i++) {
            ids.append(this.get(i).getId());
            if (i < this.size() - 1) ids.append(",");
        }
        return ids.toString();
    }

    public static Mentors getMentors(JsonObject obj) {
        try {
            Gson gson = new Gson();
            Mentors ret = new Mentors();
            try {
                for (int i = 0; i < obj.getAsJsonArray("data").size(); i++) {
                    Mentor m = Mentor.fromJson(obj.getAsJsonArray("data").get(i).getAsJsonObject());

                    // Entries missing either an id or a name are dropped.
                    if (Validation.isNotEmpty(m.getId()) && Validation.isNotEmpty(m.getName())) ret.add(m);
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            // Paging is parsed after the data, so a malformed data element still leaves paging
            // set; a ClassCastException anywhere discards everything and returns an empty list.
            Paging paging = gson.fromJson(obj.getAsJsonObject("paging"), Paging.class);
            if (paging != null) ret.setPaging(paging);
            return ret;
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            return new Mentors();
        }
    }

    public static Mentors getReceivedMentors(JsonObject obj) {
        Mentors ret = getMentors(obj);
        // Flags are set after filtering, so only the kept entries are marked.
        ret.setReceivedMentors();
        return ret;
    }

    public static Mentors getSentMentors(JsonObject obj) {
        Mentors ret = getMentors(obj);
        ret.setSentMentors();
        return ret;
    }

    public void setReceivedMentors() {
        for (Mentor m : this) {
            m.setIncomingRequest(true);
        }
    }

    public void setSentMentors() {
        for (Mentor m : this) {
            m.setOutgoingRequest(true);
        }
    }

    /**
     * True only when paging exists and its next value is non-empty; next does no such check, so
     * call hasNext first.
     */
    public boolean hasNext() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getNext()));
    }

    public String next() {
        return getPaging().getNext();
    }
}
