/*
 * Builds image folders from the MediaStore external image table by grouping each image under the
 * directory part of its file path. It counts the images in each folder and keeps the last-seen
 * image path as the folder thumbnail. It can also rebuild a folder list from a JSON array, and it
 * offers lookup by name and a video-type check.
 */
package com.Lornetor.model_list;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.Lornetor.model.Folder;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class Folders extends ArrayList<Folder> {

    /**
     * Any exception during the query or grouping is logged, and the folders built so far are
     * returned, so a failure yields a partial or empty list rather than an error.
     */
    public static Folders from(Context context) {
        Folders folders = new Folders();

        try {
            // Create the cursor pointing to the SDCard
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageUtils.proj, null, null, null);
            
            if (cursor != null) {
                try {
                if (cursor.moveToFirst()) {
                    int media_id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int media_path = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int media_fineName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);

                    do {
                        String _id = cursor.getString(media_id);
                        String _path = cursor.getString(media_path);

                        String _fileName = cursor.getString(media_fineName);

                        if (_fileName != null) {
                            int i = 0;
                            for (; i < folders.size(); i++) {
                                // The folder key is the path up to and including the last "/":
                                // "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM/". Paths are compared
                                // ignoring case, and the search is linear, so grouping is
                                // quadratic in the number of folders.
                                if (folders.get(i).getFolderPath().equalsIgnoreCase(_path.substring(0, _path.lastIndexOf("/") + 1))) {
                                    // Folder Count Up
                                    if (Validation.isNotEmpty(_id) && Validation.isNotEmpty(_path)) {
                                        folders.get(i).setSize(folders.get(i).getSize() + 1);
                                        // The thumbnail is overwritten by every counted image, so
                                        // it ends as the last image of that folder in cursor
                                        // order.
                                        folders.get(i).setFolderThumb(_path);
                                    }
                                    break;
                                }
                            }
                            // No folder for this path yet
                            if (folders.size() == i) {
                                folders.add(new Folder(_path.substring(0, _path.lastIndexOf("/") + 1), _path));
                                if (Validation.isNotEmpty(_id) && Validation.isNotEmpty(_path)) {
                                    folders.get(i).setSize(folders.get(i).getSize() + 1);
                                    folders.get(i).setFolderThumb(_path);
                                }
                            }
                        }

                    } while (cursor.moveToNext());
                }
                } finally {
                    // Placed in finally so the cursor is closed even if reading a row throws.
                    cursor.close();
                }
            }

        } catch (Exception exception) {
            AppUtils.printStackTrace(exception);
        }

        return folders;
    }

    public static Folders fromJson(JsonArray array) {
        Folders list = new Folders();

        for (int i = 0; i < array.size(); i++) {
            list.add(Folder.fromJson(array.get(i).getAsJsonObject()));
        }

        // Marks the second element, index 1, as the default; lists with fewer than two folders get
        // no default.
        if (list.size() >= 2) {
            list.get(1).setDefault(true);
        }

        return list;
    }

    /**
     * Returns the first folder whose name equals the argument exactly, or null; name must be
     * non-null.
     */
    public Folder get(String name) {
        Folder maker = null;
        for (Folder ma : this) {
            if (name.equals(ma.getName())) {
                maker = ma;
                break;
            }
        }
        return maker;
    }

    public boolean hasVideoType() {
        for (Folder folder : this) {
            if (folder.isVideoType()) {
                return true;
            }
        }
        return false;
    }
}
