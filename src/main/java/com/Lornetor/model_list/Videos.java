/*
 * Holds a list of Video objects with helpers to replace, remove and serialize entries.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Video;
import com.google.gson.Gson;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Data
public class Videos extends ArrayList<Video> {

    public Videos() {

    }

    public void put(Video video) {
        // indexOf matches by equals; if no entry matches it returns -1, and set then throws
        // IndexOutOfBoundsException.
        int position = this.indexOf(video);
        this.set(position, video);
    }

    public void delete(Video video) {
        this.remove(video);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

}
