/*
 * Parses a page of notifications. Gson maps the "data" array straight into this list type and
 * "paging" into the cursor that hasNext and next read.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Notification;
import com.Lornetor.model.Paging;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class Pushes extends ArrayList<Notification> {

    @SerializedName("paging")
    private Paging paging;

    /**
     * Prints the list contents and paging in the form Pushes(super=[...], paging=...).
     */
    @Override
    public String toString() {
        return "Pushes(super=" + super.toString() + ", paging=" + this.getPaging() + ")";
    }

    /**
     * No entry is filtered by id. A ClassCastException or JsonSyntaxException, or a null result
     * from Gson, is logged or skipped and yields an empty list.
     */
    public static Pushes fromJson(JsonObject json) {
        try {
            Gson gson = new Gson();
            Type resultType = new TypeToken<Pushes>() {
            }.getType();

            Paging paging = gson.fromJson(json.getAsJsonObject("paging"), Paging.class);
            Pushes pushes = gson.fromJson(json.getAsJsonArray("data"), resultType);

            if (paging != null && pushes != null) pushes.setPaging(paging);
            if (pushes != null) return pushes;
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }

        return new Pushes();
    }

    public boolean hasNext() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getNext()));
    }

    /**
     * Assumes paging is set, so call hasNext first.
     */
    public String next() {
        return getPaging().getNext();
    }

}
