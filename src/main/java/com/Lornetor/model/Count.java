/*
 * Holds counters read from JSON: light-ups, shares, comments, posts, members by role, reads and
 * classes. It also formats the class count as a localized string with singular and plural forms.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Count implements Serializable {

    @SerializedName("lightup")
    private int lightUp;
    @SerializedName("shared")
    private int shared;
    @SerializedName("comments")
    private int comments;
    @SerializedName("posts")
    private int posts;
    @SerializedName("members")
    private int members;
    @SerializedName("students")
    private int students;
    @SerializedName("teachers")
    private int teachers;
    @SerializedName("parents")
    private int parents;
    @SerializedName("readby")
    private int readBy;
    @SerializedName("classes")
    private int classes;

    /**
     * Exactly 1 uses count_class, and any other value, 0 included, uses count_class_pl, with the
     * number passed as the format argument.
     */
    public String getClassesNumber(Context context) {
        String number;
        if (getClasses() == 1) {
            number = context.getString(R.string.count_class, getClasses());
        } else {
            number = context.getString(R.string.count_class_pl, getClasses());
        }
        return number;
    }
}
