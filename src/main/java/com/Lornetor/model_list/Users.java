/*
 * Turns JSON responses into a list of User objects, keeping optional paging data alongside the
 * list. fromJsonSearch reads paging and data nested under a "users" object. fromJsonWithPage reads
 * them at the top level, and fromJson takes the data array directly with no paging. Every element
 * goes through User.fromJson and is kept only when its id is not empty. Class-cast and syntax
 * errors are logged through AppUtils.printStackTrace and produce an empty list rather than an
 * exception.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Paging;
import com.Lornetor.model.User;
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

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Data
public class Users extends ArrayList<User> {

    /**
     * Set only by the search and page factories, and only when the response carried a paging
     * object.
     */
    @SerializedName("paging")
    private Paging paging;

    public static Users fromJsonSearch(JsonObject users) {
        try {
            // Paging is parsed before the data, so an error here skips the list entirely and an
            // empty Users is returned.
            Paging paging = new Gson().fromJson(users.getAsJsonObject("users").getAsJsonObject("paging"), Paging.class);
            Users returnUsers = new Users();
            // A syntax error inside the data array stops the loop but keeps the users added so
            // far, and paging is still attached.
            try {
                JsonArray data = users.getAsJsonObject("users").getAsJsonArray("data");

                for (int i = 0; i < data.size(); i++) {
                    User user = User.fromJson(data.get(i).getAsJsonObject());
                    // Entries with an empty id are dropped, so the list can be shorter than the
                    // data array.
                    if(Validation.isNotEmpty(user.getId())) {
                        returnUsers.add(user);
                    }
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            if(paging != null) {
                returnUsers.setPaging(paging);
            }

            return returnUsers != null ? returnUsers : new Users();
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }
        return new Users();
    }

    /**
     * Same filtering without paging; an error partway through discards the users already parsed
     * and returns an empty list.
     */
    public static Users fromJson(JsonArray data) {
        try {
            Users users = new Users();
            for (int i = 0; i < data.size(); i++) {
                User user = User.fromJson(data.get(i).getAsJsonObject());
                if(Validation.isNotEmpty(user.getId())) {
                    users.add(user);
                }
            }
            return users;
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }
        return new Users();
    }

    public static Users fromJsonWithPage(JsonObject users) {
        try {
            // Same flow as fromJsonSearch, with paging and data read from the top level of the
            // object.
            Paging paging = new Gson().fromJson(users.getAsJsonObject("paging"), Paging.class);
            Users returnUsers = new Users();
            try {
                for (int i = 0; i < users.getAsJsonArray("data").size(); i++) {
                    User user = User.fromJson(users.getAsJsonArray("data").get(i).getAsJsonObject());
                    if(Validation.isNotEmpty(user.getId())) {
                        returnUsers.add(user);
                    }
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            if(paging != null) {
                returnUsers.setPaging(paging);
            }

            return returnUsers != null ? returnUsers : new Users();
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
        }
        return new Users();
    }

    /**
     * True only when paging exists and its next value is not empty.
     */
    public boolean hasNext() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getNext()));
    }

    /**
     * Precondition: hasNext returned true, since paging is dereferenced without a null check.
     */
    public String next() {
        return getPaging().getNext();
    }

    /**
     * Returns the number of users held, not the paging cursor; for example, 20 loaded users give
     * 20.
     */
    public int getNext() {
        return this.size();
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

}
