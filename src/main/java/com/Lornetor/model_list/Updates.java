/*
 * Holds update entries parsed by Gson from a JSON array and answers questions about them. It
 * reports whether any entry with a message is forced or optional, and which entry is the first one
 * with a message. removeSameVersionItem compares the last entry against the app version stored in
 * the session.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Update;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class Updates extends ArrayList<Update> {

    /**
     * A JsonSyntaxException yields an empty list instead of propagating.
     */
    public static Updates fromJson(JsonArray datas) {
        Gson gson = new Gson();
        Type type = new TypeToken<Updates>(){}.getType();
        Updates updates;
        try {
            updates = gson.fromJson(datas, type);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            updates = new Updates();
        }
        return updates;
    }

    /**
     * Only the last entry is checked. If the session version equals that entry's version, the
     * entry is removed and earlier entries stay as they are.
     */
    public void removeSameVersionItem() {
        if (!isEmpty()) {
            Update update = get(size()-1);
            if (Session.sharedManager().getAppVersion().equals(update.getVersion()))
                remove(size()-1);
        }
    }

    /**
     * Scans every entry without stopping early; the result turns true once any entry has a message
     * and is not forced.
     */
    public boolean isOptionalUpdate() {
        boolean result = false;
        for (Update update: this) {
            result = Validation.isNotEmpty(update.getMessage()) && !update.isForced() ? true : result;
        }
        return result;
    }

    public boolean isMandatoryUpdate() {
        for (Update update: this) {
            if (Validation.isNotEmpty(update.getMessage()) && update.isForced()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first entry with a message in list order. An empty string is returned when no
     * entry has one, whereas getRecentUpdate returns null in that case.
     */
    public String getRecentMessage() {
        for (Update update: this) {
            if (Validation.isNotEmpty(update.getMessage())) {
                return update.getMessage();
            }
        }
        return "";
    }

    public Update getRecentUpdate() {
        for (Update update: this) {
            if (Validation.isNotEmpty(update.getMessage())) {
                return update;
            }
        }
        return null;
    }

}
