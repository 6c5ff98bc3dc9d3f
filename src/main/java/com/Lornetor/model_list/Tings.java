/*
 * Collects Ting items from a response object holding three arrays, each read from its "data" key
 * and parsed by Gson into this list type, plus an optional relation string. Items from
 * "ting_received" come first, then "ting", then "ting_sent".
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Ting;
import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class Tings extends ArrayList<Ting> {

    @SerializedName("relation")
    private String relation;

    /**
     * All three arrays are parsed before anything is added, so a caught parse failure leaves the
     * result empty rather than partly filled.
     */
    public static Tings fromJson(JsonObject obj) {
        Tings tings = new Tings();
        try {
            Tings received = Tings.fromJson(obj.getAsJsonObject("ting").getAsJsonArray("data"));
            Tings sent = Tings.fromJson(obj.getAsJsonObject("ting_sent").getAsJsonArray("data"));
            Tings ting = Tings.fromJson(obj.getAsJsonObject("ting_received").getAsJsonArray("data"));

            tings.addAll(ting);
            tings.addAll(received);
            tings.addAll(sent);

            if (obj.has("relation"))
                tings.setRelation(obj.get("relation").getAsString());

        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }
        return tings;
    }

    public static Tings fromJson(JsonArray datas) {
        Gson gson = new Gson();
        Type type = new TypeToken<Tings>(){}.getType();
        return gson.fromJson(datas, type);
    }

    /**
     * ting must equal an element already present; otherwise indexOf gives -1 and set throws
     * IndexOutOfBoundsException.
     */
    public void put(Ting ting) {
        set(indexOf(ting), ting);
    }

    /**
     * Gson writes a list subtype as a plain JSON array of its elements, so relation is not part of
     * the output.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * The literal is compared first, so a null relation simply yields false.
     */
    public boolean isJoinedAtClass() {
        return "joined".equals(getRelation());
    }


}
