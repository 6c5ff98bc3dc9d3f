/*
 * A list of Gif entries that can be reset to a single item, updated by equality, removed from,
 * serialized to JSON with Gson, or mapped to their URLs.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Gif;
import com.google.gson.Gson;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class Gifs extends ArrayList<Gif> {

    /**
     * Afterwards the list holds exactly this one entry, whatever it held before.
     */
    public void setOnlyOnePhoto (Gif photoGIF) {
        this.clear();
        this.add(photoGIF);
    }

    /**
     * An equal Gif must already be present; otherwise indexOf returns -1 and set throws.
     */
    public void put(Gif gif) {
        this.set(this.indexOf(gif), gif);
    }

    public void delete(Gif gif) {
        this.remove(gif);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * The URLs keep the list's order, one per entry, including null URLs.
     */
    public ArrayList<String> toUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (Gif photoGIF : this) {
            urls.add(photoGIF.getUrl());
        }
        return urls;
    }
}
