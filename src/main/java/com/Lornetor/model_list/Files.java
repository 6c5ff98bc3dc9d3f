/*
 * A list of File objects: put replaces an entry that equals its argument, delete removes one, and
 * toJson serializes the whole list with Gson.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.File;
import com.google.gson.Gson;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class Files extends ArrayList<File> {

    /**
     * Precondition: an equal File must already be in the list, since indexOf returns -1 otherwise
     * and set then throws.
     */
    public void put(File file) {
        this.set(this.indexOf(file), file);
    }

    public void delete(File file) {
        this.remove(file);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
