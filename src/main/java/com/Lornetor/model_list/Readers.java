/*
 * Parses a page of readers with Gson, mapping the "data" array directly into this list and
 * "paging" into the cursor that hasNext and next expose. put and delete edit entries by equals.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Paging;
import com.Lornetor.model.Reader;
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
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Readers extends ArrayList<Reader> {

    @SerializedName("paging")
    private Paging paging;

    /**
     * Entries are kept as Gson produces them, with no id filtering. Cast or syntax failures and a
     * null result give an empty list.
     */
    public static Readers fromJson(JsonObject json) {
        try {
            Gson gson = new Gson();
            Type resultType = new TypeToken<Readers>() {
            }.getType();

            Paging paging = gson.fromJson(json.getAsJsonObject("paging"), Paging.class);
            Readers readers = gson.fromJson(json.getAsJsonArray("data"), resultType);

            if (paging != null && readers != null) readers.setPaging(paging);
            if (readers != null) return readers;
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }

        return new Readers();
    }

    public boolean hasNext() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getNext()));
    }

    /**
     * Call hasNext first; a null paging throws NullPointerException.
     */
    public String next() {
        return getPaging().getNext();
    }

    /**
     * An absent reader makes indexOf return -1 and set throw IndexOutOfBoundsException.
     */
    public void put(Reader reader) {
        set(indexOf(reader), reader);
    }

    public void delete(Reader reader) {
        remove(reader);
    }

}
