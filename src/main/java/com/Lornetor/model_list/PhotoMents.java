/*
 * Holds a list of photo posts, each showing one photo or video, together with paging. Lists come
 * from three sources: server JSON through fromJson, local gallery images matched by folder through
 * from, and the convert overloads, which give each photo of a Ment or Photos list its own entry.
 * The other methods page through results, replace or remove entries, and map entries back to URLs
 * or photos.
 */
package com.Lornetor.model_list;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.Lornetor.model.Ment;
import com.Lornetor.model.Paging;
import com.Lornetor.model.Photo;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PhotoMents extends ArrayList<PhotoMent> {

    @SerializedName("paging")
    private Paging paging;

    /**
     * A ClassCastException is logged and yields an empty list. A syntax error inside the entry
     * loop keeps the entries read so far.
     */
    public static PhotoMents fromJson(JsonObject json) {
        try {
            Paging paging = new Gson().fromJson(json.getAsJsonObject("paging"), Paging.class);
            PhotoMents ments = new PhotoMents();
            // Records the position in the data array of each kept entry, so replies can still be
            // matched after entries with empty ids are skipped.
            ArrayList<Integer> rawIndexes = new ArrayList<Integer>();

            try {
                for (int i = 0; i < json.getAsJsonArray("data").size(); i++) {
                    PhotoMent ment = PhotoMent.fromJsonByPhoto(json.getAsJsonArray("data").get(i).getAsJsonObject());
                    if (Validation.isNotEmpty(ment.getId())) {
                        ments.add(ment);
                        rawIndexes.add(i);
                    }
                }
            } catch (JsonSyntaxException e) {
                AppUtils.printStackTrace(e);
            }

            // Replies are attached by position: the i-th kept entry takes the "comments" object of
            // the data entry it was read from.
            for (int i = 0; i < ments.size(); i++) {
                // Example: with data entries 0, 1 and 2, and entry 1 dropped for an empty id,
                // rawIndexes is [0, 2], so ments.get(1) takes the comments of data entry 2. A
                // missing comments member leaves replies unset.
                JsonObject jsonObject = json.getAsJsonArray("data").get(rawIndexes.get(i)).getAsJsonObject().getAsJsonObject("comments");
                if (jsonObject != null) {
                    ments.get(i).setReplies(Comments.fromJson(jsonObject));
                }
            }
            for (PhotoMent ment : ments) {
                if (ment.getTopic() != null && Validation.isNotEmpty(ment.getTopic().getId())) {
                    ment.getTopic().convertBGColor();
                    ment.getTopic().convertFontColor();
                }
            }

            if (paging != null) ments.setPaging(paging);
            if (ments != null) return ments;
        } catch (ClassCastException e) {
            AppUtils.printStackTrace(e);
        }

        return new PhotoMents();
    }

    public static PhotoMents from(Context context, String id) {
        PhotoMents ments = new PhotoMents();

        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The LIKE filter is a coarse match on any path containing id, and the regular
            // expression below narrows the result.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageUtils.proj, "_data like ? ", new String[]{"%" + id + "%"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int displayColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);

                do {
                    String ids = cursor.getString(idColumn);
                    String data = cursor.getString(dataColumn);
                    String display = cursor.getString(displayColumn);

                    // The whole path must have no dot before id and only a file name with an
                    // extension after it. For id "DCIM/Camera/", "/storage/DCIM/Camera/a.jpg"
                    // matches, but "/storage/DCIM/Camera/sub/b.jpg" does not, because [^/]* cannot
                    // cross a slash.
                    String exceptMatcher = "[^\\.]*" + id.replaceAll("/", "\\\\/") + "[^/]*\\.[^\\.]*$";
                    if (data.matches(exceptMatcher) && display != null) {
                        // Inserting at index 0 reverses the cursor order in the result.
                        ments.add(0, PhotoMent.from(ids, data));
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            AppUtils.printStackTrace(e);
            // On failure, the cursor is closed here if the normal close was not reached, and the
            // images matched so far are returned.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return ments;
    }

    /**
     * The Ment is serialized once and deserialized once per photo, so each entry is an independent
     * copy whose id becomes the photo's id and whose photos hold only that photo. A Ment with no
     * photos gives an empty list.
     */
    public static PhotoMents convert(Ment ment) {
        PhotoMents ments = new PhotoMents();

        try {
            Gson gson = new Gson();
            String json = gson.toJson(ment);

            for (Photo photo : ment.getPhotos()) {
                PhotoMent withPhotoMent = gson.fromJson(json, PhotoMent.class);
                withPhotoMent.setId(photo.getId());
                withPhotoMent.getPhotos().setOnlyOnePhoto(photo);
                ments.add(withPhotoMent);
            }
        } catch (ClassCastException e) {
            AppUtils.printStackTrace(e);
        }

        return ments;
    }

    /**
     * Builds bare entries that hold only an id and a single photo, one per photo, in order.
     */
    public static PhotoMents convert(Photos photos) {
        PhotoMents ments = new PhotoMents();

        for (Photo photo : photos) {
            PhotoMent ment = new PhotoMent();
            ment.setId(photo.getId());

            Photos sub = new Photos();
            sub.setOnlyOnePhoto(photo);
            ment.setPhotos(sub);

            ments.add(ment);
        }

        return ments;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public boolean hasNext() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getNext()));
    }

    public boolean hasPrevious() {
        return (getPaging() != null && Validation.isNotEmpty(getPaging().getPrevious()));
    }

    /**
     * Reads the paging field directly, so call hasNext first; a null paging throws
     * NullPointerException.
     */
    public String next() {
        return paging.getNext();
    }

    /**
     * A PhotoMent argument resolves to ArrayList.indexOf(Object), not the id lookup below, so the
     * match is by equals. An absent entry makes set throw IndexOutOfBoundsException.
     */
    public void put(PhotoMent photoMent) {
        set(indexOf(photoMent), photoMent);
    }

    /**
     * Removes the first equal occurrence of each given entry and ignores entries that are not
     * present.
     */
    public void delete(PhotoMents photoMents) {
        for (PhotoMent photoMent : photoMents) remove(photoMent);
    }

    public int indexOf(String photoId) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getId().equals(photoId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Gives one URL per entry, in list order: the first video's default thumbnail when the entry
     * contains video, otherwise the first photo's large URL.
     */
    public ArrayList<String> toUrls() {
        ArrayList<String> urls = new ArrayList<String>();

        for (PhotoMent photoMent : this) {
            if (photoMent.isContainVideo()) {
                urls.add(photoMent.getVideos().get(0).getDefaultThumbnail());
            } else {
                urls.add(photoMent.getPhotos().get(0).getLargeUrl());
            }
        }
        return urls;
    }

    /**
     * Takes only the first photo of each entry, the same mapping as Photos.convert.
     */
    public Photos toPhotos() {
        Photos photos = new Photos();
        for (PhotoMent photoMent : this) photos.add(photoMent.getPhotos().get(0));
        return photos;
    }

}
