/*
 * Wraps the image renditions found under images in JSON; fromJson parses it, and getFileName reads
 * the original rendition.
 */
package com.Lornetor.model;

import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class TempImage implements Serializable {

    /**
     * The field has no access modifier, yet Gson fills it by reflection all the same.
     */
    @SerializedName("images") TempAttachSet images;

    public TempAttachSet getImages() {
        return images;
    }

    public void setImages(TempAttachSet images) {
        this.images = images;
    }

    public static TempImage fromJson(JsonObject object) {
        TempImage tempImage;
        try {
            tempImage = new Gson().fromJson(object, TempImage.class);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            // The fallback leaves images null, so getFileName must not be called on it.
            tempImage = new TempImage();
        }
        return tempImage;
    }

    /**
     * Returns the original entry rather than a sized rendition, and requires images to be
     * non-null.
     */
    public String getFileName() {
        return images.getOriginal();
    }
}
