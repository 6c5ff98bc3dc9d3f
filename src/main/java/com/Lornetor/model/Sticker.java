/*
 * Describes one sticker, deserialized by Gson into set, name, id and a list of image URLs, and
 * loads its bitmap from app assets at setName/name.png. Equality and hash code use only id, so two
 * stickers with the same id are equal even when their URLs differ.
 */
package com.Lornetor.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.Lornetor.utils.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "id")
public class Sticker implements Serializable {
    @SerializedName("images") private ArrayList<String> urls = new ArrayList<>();
    @SerializedName("set") private String setName;
    @SerializedName("name") private String name;
    @SerializedName("id") private String id;

    public Sticker() {
    }

    public Sticker(String setName, String name) {
        this.setName = setName;
        this.name = name;
        // The id joins set and name with a dot: set cats and name happy give cats.happy. The
        // no-arg constructor used by Gson keeps whatever id the JSON carries.
        id = setName + "." + name;
    }

    /**
     * Returns the first URL and throws IndexOutOfBoundsException when the list is empty.
     */
    public String getStickerUrl() {
        return urls.get(0);
    }

    /**
     * Appends to the existing list rather than replacing it, so a second call adds the entries
     * again. If an element can't be read as a string, the earlier elements stay added.
     */
    public void setStickerUrl(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            String url = array.getString(i);
            urls.add(url);
        }
    }

    /**
     * Opens the asset set/name.png, for example cats/happy.png, so the WeakReference must still
     * hold its sticker when this runs.
     */
    public static Bitmap getImage(final Context context, WeakReference<Sticker> item) {
        Bitmap result;
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fileUrl = item.get().getSetName() + "/" + item.get().getName() + ".png";
            is = assetManager.open(fileUrl);
        } catch (IOException e) {
            // An open failure is only logged and is stays null, so decoding yields no bitmap and
            // the method returns null.
            AppUtils.printStackTrace(e);
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, null);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    AppUtils.printStackTrace(e);
                }
            }
        }
        result = bitmap;

        return result;
    }
}
