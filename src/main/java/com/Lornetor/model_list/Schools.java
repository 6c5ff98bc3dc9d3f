/*
 * Parses a page of schools from a JSON object whose "schools" member holds both "paging" and
 * "data". Only entries with a non-empty id are kept, and the next-page cursor is exposed through
 * hasNext and next.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Paging;
import com.Lornetor.model.School;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
public class Schools extends ArrayList<School> {

    @SerializedName("paging")
    private Paging paging;

    /**
     * A ClassCastException or JsonSyntaxException outside the loop is logged and returns an empty
     * list without paging.
     */
    public static Schools fromJson(JsonObject json) {
        try {
            Paging paging = new Gson().fromJson(json.getAsJsonObject("schools").getAsJsonObject("paging"), Paging.class);
            Schools schools = new Schools();

            // A syntax error in one entry stops the loop but keeps the schools read before it.
            try {
                JsonArray jsonArray = json.getAsJsonObject("schools").getAsJsonArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    School school = School.fromJson(jsonArray.get(i).getAsJsonObject());
                    if (Validation.isNotEmpty(school.getId())) {
                        schools.add(school);
                    }
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            if (paging != null) schools.setPaging(paging);
            return schools;
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }

        return new Schools();
    }

    /**
     * Returns true only when paging exists and has a non-empty next cursor.
     */
    public boolean hasNext() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getNext()));
    }

    public String next() {
        return getPaging().getNext();
    }

}
