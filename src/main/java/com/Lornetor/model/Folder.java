/*
 * Models an album folder that is either read from JSON, where a nested contents.data array becomes
 * photo entries, or built locally from a path and thumbnail and then filled through addPhoto.
 * Every constructor creates an empty PhotoMents, so the thumbnail getters and addPhoto can rely on
 * it not being null. Equality and hashing use only folderPath, folderThumb and id.
 */
package com.Lornetor.model;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = {"folderPath", "folderThumb", "id"})
public class Folder implements Serializable {

    private String folderPath;
    private String folderThumb;
    private PhotoMents photoMents;

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String description;
    @SerializedName("contents_count")
    private int size;
    @SerializedName("access")
    private Access access;
    @SerializedName("type")
    private String type;
    private boolean isDefault;

    // Gson maps the top-level fields first, then the photo list is rebuilt from contents.data; if
    // Gson reports a syntax error, an empty Folder is returned instead of null.
    public static Folder fromJson(JsonObject json) {
        Folder folder = null;
        try {
            Gson gson = new Gson();
            folder = gson.fromJson(json, Folder.class);

            JsonObject contents = json.getAsJsonObject("contents");
            // A folder without contents keeps the empty list from the no-arg constructor, which
            // Gson uses, along with its contents_count from the JSON.
            if (contents != null && !contents.isJsonNull()) {
                if (contents.isJsonObject()) {
                    folder.setPhotos(json.getAsJsonObject("contents").get("data").getAsJsonArray());
                }
            }

        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            folder = new Folder();
        }

        return folder;
    }

    // Replaces any existing entries with a fresh list and converts each array element, which must
    // be a JSON object, through PhotoMent.fromJsonByPhoto.
    private void setPhotos(JsonArray jsonArray) {
        this.photoMents = new PhotoMents();

        if (!jsonArray.isJsonNull()) {
            if (jsonArray.size() != 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    PhotoMent photoMent = PhotoMent.fromJsonByPhoto(jsonArray.get(i).getAsJsonObject());
                    this.photoMents.add(photoMent);
                }
            }
        }
    }

    public Folder() {
        this.photoMents = new PhotoMents();
    }

    public Folder(String folderPath, String folderThumb) {
        this.folderPath = folderPath;
        this.folderThumb = folderThumb;
        this.photoMents = new PhotoMents();
    }

    public boolean isVideoType() {
        return "video".equalsIgnoreCase(getType());
    }

    // Wraps one local photo in its own PhotoMent and appends it; size is then reset to the entry
    // count, so a count read from JSON is overwritten.
    public void addPhoto(String id, String local_path) {
        PhotoMent photoMent = new PhotoMent();
        photoMent.setPhotos(new Photos());
        Photo photo = new Photo();
        photo.setUrl(local_path);
        photo.setId(id);

        photoMent.getPhotos().add(photo);
        photoMents.add(photoMent);
        this.setSize(photoMents.size());
    }

    // Same as the addPhoto above, but inserts at the given position instead of appending.
    public void addPhoto(int index, String id, String local_path) {
        PhotoMent photoMent = new PhotoMent();
        photoMent.setPhotos(new Photos());
        Photo photo = new Photo();
        photo.setUrl(local_path);
        photo.setId(id);

        photoMent.getPhotos().add(photo);
        photoMents.add(index, photoMent);
        this.setSize(photoMents.size());
    }

    // Picks a localized count label by type and count: exactly 1 uses the singular string, above 1
    // the plural, and 0 or a negative count falls back to the singular string formatted with 0.
    public String getSize(Context context) {
        int count = getSize();
        if (count > 0) {
            if (count == 1) {
                return context.getString(!isVideoType() ? R.string.count_photo : R.string.count_video, 1);
            } else {
                return context.getString(isVideoType() ? R.string.count_video_pl : R.string.count_photo_pl, getSize());
            }
        } else {
            return context.getString(!isVideoType() ? R.string.count_photo : R.string.count_video, 0);
        }
    }

    // The cover image comes only from the first entry: its first photo's small URL, else its first
    // video's default thumbnail, else an empty string.
    public String getSmallUrl() {
        if (!photoMents.isEmpty() && photoMents.get(0).getPhotos() != null && !photoMents.get(0).getPhotos().isEmpty()) {
            return photoMents.get(0).getPhotos().get(0).getSmallUrl();
        } else {
            if (!photoMents.isEmpty() && photoMents.get(0).getVideos() != null && !photoMents.get(0).getVideos().isEmpty()) {
                return photoMents.get(0).getVideos().get(0).getDefaultThumbnail();
            }
        }
        return "";
    }

    // Same lookup as getSmallUrl but returns the photo's mini URL; videos still give the default
    // thumbnail.
    public String getMiniUrl() {
        if (!photoMents.isEmpty() && photoMents.get(0).getPhotos() != null && !photoMents.get(0).getPhotos().isEmpty()) {
            return photoMents.get(0).getPhotos().get(0).getMiniUrl();
        } else {
            if (!photoMents.isEmpty() && photoMents.get(0).getVideos() != null && !photoMents.get(0).getVideos().isEmpty()) {
                return photoMents.get(0).getVideos().get(0).getDefaultThumbnail();
            }
        }
        return "";
    }
}
