/*
 * Holds a box's id, name and post count from JSON and formats that count as text.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Mybox implements Serializable {

    @SerializedName("id") private String id;
    @SerializedName("name") private String name;
    @SerializedName("posts_count") private int postsCount;

    public String getNumbers(Context context) {
        // Only counts above 1 use the plural string, so 0 and 1 both get the singular form.
        return getPostsCount() > 1 ? context.getString(R.string.count_file_pl, getPostsCount()) : context.getString(R.string.count_file, getPostsCount());
    }
}
