/*
 * Parses a classbox list, its paging cursor and its storage usage from a JSON response, and
 * formats that usage for display. fromJsonAll takes the outer object and passes its inner
 * "classbox" object to fromJson, which fills the list from "data". fromJsonAll then sets the byte
 * counts, which the formatting getters read.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Classbox;
import com.Lornetor.model.Paging;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data @EqualsAndHashCode(callSuper = true) @ToString(callSuper = true)
public class Classboxes extends ArrayList<Classbox> {

    /**
     * These byte sizes are used as divisors. 1024*1024*1024 is 1,073,741,824, which still fits in
     * an int, and dividing the long capacities by them gives a long.
     */
    private final int MB = 1024*1024;
    private final int GB = 1024*1024*1024;

    private long usedCapacity;
    private long capacity;

    @SerializedName("paging")
    private Paging paging;

    public static Classboxes fromJsonAll(JsonObject jsonObject) {
        Classboxes classboxes;

        try {
            classboxes = fromJson(jsonObject.getAsJsonObject("classbox"));
            JsonObject capacityObject = jsonObject.getAsJsonObject("file_capacity");
            // Usage stays 0 when "file_capacity" is absent, so the formatters then report "0MB".
            if (capacityObject != null && capacityObject.isJsonObject()) {
                classboxes.setUsedCapacity(capacityObject.get("used").getAsLong());
                classboxes.setCapacity(capacityObject.get("total").getAsLong());
            }

            if (classboxes == null) classboxes = new Classboxes();
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            classboxes = new Classboxes();
        }

        return classboxes;
    }

    public static Classboxes fromJson(JsonObject jsonObject) {
        Classboxes classboxes;

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Classboxes>(){}.getType();
            // Gson fills only the list elements from the "data" array, so paging is read
            // separately below. A missing array gives null, which is replaced by an empty list.
            classboxes = gson.fromJson(jsonObject.getAsJsonArray("data"), type);
            if (classboxes == null) classboxes = new Classboxes();

            Paging paging  = gson.fromJson(jsonObject.getAsJsonObject("paging"), Paging.class);
            if (paging != null) classboxes.setPaging(paging);
        } catch (ClassCastException | JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            classboxes = new Classboxes();
        }

        return classboxes;
    }

    public String getTotal() {
        // Gives whole units, truncated: 5,368,709,120 bytes gives "5GB", 1,610,612,736 gives
        // "1GB", and 524,288,000 is 0 GB and so gives "500MB".
        return getCapacity() / GB > 0 ? getCapacity() / GB + "GB" : getCapacity() / MB + "MB";
    }

    public String getCurrent() {
        return getUsedCapacity() / GB > 0 ? "+" + getUsedCapacity() / GB + "GB" : "+" + getUsedCapacity() / MB + "MB";
    }

    public int getPercent() {
        // The product is computed in double, so 268,435,456 used of 1,073,741,824 gives 25. A
        // capacity of 0 yields Integer.MAX_VALUE when anything is used, and 0 when nothing is.
        return (int) ((getUsedCapacity() * 100.) / getCapacity());
    }

    // paging
    public boolean hasNext() {
        return getPaging() != null && Validation.isNotEmpty(getPaging().getNext());
    }

    /**
     * Assumes paging is set, so call this only after hasNext returns true.
     */
    public String next() {
        return getPaging().getNext();
    }
}
