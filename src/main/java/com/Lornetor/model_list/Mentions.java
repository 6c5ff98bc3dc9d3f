/*
 * Holds a page of mention candidates parsed from a JSON response, with the response's paging kept
 * beside the list. fromJson builds the list from the nested friends object and tags each entry
 * with a lowercased type name. removeAlreadyMentions then filters out candidates whose id already
 * appears in a map of formatted mentions.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Mention;
import com.Lornetor.model.Paging;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.MentionUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Mentions extends ArrayList<Mention> {

    @SerializedName("paging")
    private Paging paging;

    // Returns the mentions whose id does not appear in any of the given values.
    public Mentions removeAlreadyMentions(HashMap<Integer, String> ids) {
        // With nothing to exclude, the same instance is returned rather than a copy, so a caller
        // that changes the result also changes this list.
        if (ids == null || ids.isEmpty()) return this;

        // The result is a new list and does not carry over this list's paging.
        Mentions ret = new Mentions();
        for (Mention m : this) {
            boolean found = false;
            for (String id : ids.values()) {
                // Each value is a formatted mention such as "@[user:7:Bo]"; a mention is dropped
                // when its id equals the id in any value.
                if (m.getId().equals(MentionUtils.getIdFromFormmatedMention(id))) {
                    found = true;
                    break;
                }
            }

            if (!found) ret.add(m);
        }

        return ret;
    }

    public static Mentions fromJson(JsonObject obj, Mention.Type type) {
        try {
            Gson gson = new Gson();
            // If friends is present but is not an object, a ClassCastException is raised and
            // caught below, and an empty list is returned.
            Paging paging = gson.fromJson(obj.getAsJsonObject("friends").getAsJsonObject("paging"), Paging.class);
            Mentions ret = new Mentions();
            try {
                JsonArray data = obj.getAsJsonObject("friends").getAsJsonArray("data");
                for (int i = 0; i < data.size(); i++) {
                    Mention m = gson.fromJson(data.get(i), Mention.class);
                    // The enum constant's name is lowercased with Locale.US so the result does not
                    // depend on the device locale; for example, a constant named ABC becomes abc.
                    m.setType(type.name().toLowerCase(Locale.US));

                    // Entries without an id are skipped, so the list can be shorter than the data
                    // array.
                    if (Validation.isNotEmpty(m.getId()))
                        ret.add(m);
                }
            } catch (JsonSyntaxException e) {
                // A malformed element stops the loop but keeps the mentions parsed so far, and
                // paging is still attached below.
                AppUtils.printStackTrace(e);
            }

            if (paging != null) ret.setPaging(paging);
            return (ret != null) ? ret : new Mentions();
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            return new Mentions();
        }
    }
}
