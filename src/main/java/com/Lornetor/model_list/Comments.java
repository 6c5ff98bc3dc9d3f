/*
 * Parses a page of comments and its paging cursors from a JSON response, and gives list helpers
 * for moving between pages and editing entries in place. fromJson keeps comments with a non-empty
 * id, reverses their order and attaches the Paging object. The next and previous getters and
 * setters then read and change that Paging object.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Comment;
import com.Lornetor.model.Paging;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data @EqualsAndHashCode(callSuper = true) @ToString(callSuper = true)
public class Comments extends ArrayList<Comment> {

    @SerializedName("paging")
    private Paging paging;

    /**
     * Mark : static parser
     */

    public static Comments fromJson(JsonObject jsonObject) {
        Comments comments;

        try {
            Gson gson = new Gson();
            Comments tempComments = new Comments();
            try {
                // The null check in the loop guard makes a missing "data" array yield an empty
                // list. A non-object element throws IllegalStateException, which is caught below,
                // keeping the comments parsed before it.
                for (int i=0; jsonObject.getAsJsonArray("data") != null && i < jsonObject.getAsJsonArray("data").size(); i++) {
                    final Comment comment = Comment.fromJson(jsonObject.getAsJsonArray("data").get(i).getAsJsonObject());
                    if (Validation.isNotEmpty(comment.getId())) tempComments.add(comment);
                }
            } catch (JsonSyntaxException | IllegalStateException e) {
                AppUtils.printStackTrace(e);
            }

            Paging paging  = gson.fromJson(jsonObject.getAsJsonObject("paging"), Paging.class);

            // Reverses the server order, so [c3, c2, c1] becomes [c1, c2, c3].
            if (tempComments != null) Collections.reverse(tempComments);
            if (paging != null) tempComments.setPaging(paging);
            comments = tempComments != null ? tempComments : new Comments();
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            comments = new Comments();
        }

        return comments;
    }

    /**
     * Mark : Paging
     */

    // paging
    public boolean hasNext() {
        // True only when paging exists and holds a non-empty next cursor; hasPrevious checks the
        // previous cursor the same way.
        return getPaging() != null && Validation.isNotEmpty(getPaging().getNext());
    }

    public boolean hasPrevious() {
        return getPaging() != null && Validation.isNotEmpty(getPaging().getPrevious());
    }

    public String getNext() {
        // getNext, getPrevious and both setters assume paging is set, so check hasNext or
        // hasPrevious first.
        return getPaging().getNext();
    }

    public String getPrevious() {
        return getPaging().getPrevious();
    }

    /**
     * Mark : item operation
     */

    public void delete(Comment aComment) {
        this.remove(aComment);
    }

    public void put(Comment aComment) {
        // Throws IndexOutOfBoundsException if no element equals aComment, because indexOf then
        // gives -1.
        this.set(this.indexOf(aComment), aComment);
    }

    public void setNext(String next) {
        // Changes the list's Paging object in place, so later hasNext and getNext calls see the
        // new cursor.
        this.getPaging().setNext(next);
    }

    public void setPrevious(String previous) {
        this.getPaging().setPrevious(previous);
    }
}
