/*
 * Parses a page of mybox entries and its paging from a JSON response, and exposes the next-page
 * cursor.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Mybox;
import com.Lornetor.model.Paging;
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
public class Myboxes extends ArrayList<Mybox> {

    @SerializedName("paging")
    private Paging paging;

    public static Myboxes fromJson(JsonObject obj) {
        try {
            Gson gson = new Gson();
            // Gson maps the data array straight into this list type, so the elements are not
            // filtered by id as they are in the other lists.
            Myboxes ret = gson.fromJson(obj.getAsJsonArray("data"), Myboxes.class);
            Paging paging = gson.fromJson(obj.getAsJsonObject("paging"), Paging.class);
            if (paging != null) ret.setPaging(paging);
            return ret;
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            return new Myboxes();
        }
    }

    /**
     * Call this before next, because next reads paging without checking it for null.
     */
    public boolean hasNext() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getNext()));
    }

    public String next() {
        return getPaging().getNext();
    }
}
