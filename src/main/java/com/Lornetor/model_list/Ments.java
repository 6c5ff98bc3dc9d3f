/*
 * Holds a page of ments parsed from a JSON response, plus paging, and supports looking up,
 * replacing and removing single entries. fromJson parses the data array, then makes further passes
 * over the same raw elements to attach shared content and reply comments and to convert topic
 * colours. get, put and delete let callers update one ment after it has changed elsewhere.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Ment;
import com.Lornetor.model.Paging;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Ments extends ArrayList<Ment> {

    @SerializedName("paging")
    private Paging paging;

    public boolean hasNext() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getNext()));
    }

    public boolean hasPrevious() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getPrevious()));
    }

    public String next() {
        return getPaging().getNext();
    }

    /**
     * Searches by id in list order; when nothing matches it returns a fresh empty Ment rather than
     * null, so callers should test the returned id rather than test for null.
     */
    public Ment get(String id) {
        for (Ment m : this) {
            if (Validation.isSame(id, m.getId())) return m;
        }

        return new Ment();
    }

    // Replaces the equal ment, or else the first one with the same id.
    public void put(Ment m) {
        try {
            // indexOf relies on Ment.equals first; only when that finds nothing does the loop fall
            // back to matching by id, and if neither matches the ment is not added.
            int idx = this.indexOf(m);
            if (idx == -1) {
                for (int i = 0; i < this.size(); i++) {
                    if (Validation.isSame(this.get(i).getId(), m.getId())) {
                        this.set(i, m);
                        break;
                    }
                }
            } else {
                this.set(idx, m);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            AppUtils.printStackTrace(e);
        }
    }

    public void delete(Ment m) {
        // A PhotoMent is converted to a Ment first so indexOf compares like with like; only the
        // first equal entry is removed.
        int idx = this.indexOf((m instanceof PhotoMent) ? Ment.convert((PhotoMent) m) : m);
        if (idx != -1) this.remove(idx);
    }

    public void setCounselings() {
        for (Ment m : this) {
            m.setCounseling(true);
        }
    }

    public static Ments fromJson(JsonObject obj) {
        try {
            Gson gson = new Gson();
            Paging paging = gson.fromJson(obj.getAsJsonObject("paging"), Paging.class);
            Ments ret = new Ments();
            // srcIdx records the data index of each kept ment, because skipped elements without an
            // id make list and array positions differ; for example, if element 1 lacks an id,
            // ret.get(1) came from data index 2.
            ArrayList<Integer> srcIdx = new ArrayList<>();
            try {
                for (int i = 0; i < obj.getAsJsonArray("data").size(); i++) {
                    Ment m = Ment.fromJson(obj.getAsJsonArray("data").get(i).getAsJsonObject());

                    if (Validation.isNotEmpty(m.getId())) {
                        ret.add(m);
                        srcIdx.add(i);
                    }
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            // ret.get(i) is paired with the data element it was parsed from, recorded in srcIdx.
            for (int i=0; i < ret.size(); i++) {
                JsonObject shareMent = obj.getAsJsonArray("data").get(srcIdx.get(i)).getAsJsonObject().getAsJsonObject("shared_content");
                // Shared content is attached only when it carries a type member.
                if(shareMent != null && shareMent.has("type")) {
                    ret.get(i).setShareMent(shareMent);
                }
            }

            for (int i=0; i < ret.size(); i++) {
                JsonObject replies = obj.getAsJsonArray("data").get(srcIdx.get(i)).getAsJsonObject().getAsJsonObject("comments");
                // Replies are attached only when a comments object is present; otherwise the
                // ment's replies are left as parsed.
                if (replies != null)
                    ret.get(i).setReplies(Comments.fromJson(replies));
            }

            for (Ment m : ret) {
                // Colours are converted only for topics with a non-empty id.
                if (m.getTopic() != null && Validation.isNotEmpty(m.getTopic().getId())) {
                    m.getTopic().convertBGColor();
                    m.getTopic().convertFontColor();
                }
            }

            if (paging != null) ret.setPaging(paging);

            return ret;
        } catch (ClassCastException e) {
            // A data element that is not an object ends parsing with an empty list, dropping any
            // ments already read.
            AppUtils.printStackTrace(e);
            return new Ments();
        }
    }
}
