// Stand-in for the device's MediaStore images in tests: the image files under external storage, with the columns asked for.
package com.Lornetor.view.search.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists image files by walking external storage on every query, so files a test has just written
 * are visible with no indexing step; insert, update and delete change nothing.
 */
public class DeviceImages extends ContentProvider {

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        // listFiles gives null for a path that is not a readable directory, which ends this
        // branch.
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) collect(child, out);
            else if (child.getName().matches("(?i).*\\.(png|jpe?g|gif)")) out.add(child);
        }
    }

    /** Honours the one selection the app makes, "_data like ?". */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The id counter below runs over all images before filtering, so an image keeps the same
        // _ID whatever the selection.
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), images);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < images.size(); i++) {
            File f = images.get(i);
            // Only the first argument is used and its % wildcards are dropped, so "%DCIM/Camera%"
            // becomes a plain substring test on the path; with no arguments every image is
            // returned.
            String like = args == null ? null : args[0].replace("%", "");
            if (like != null && !f.getPath().contains(like)) continue;
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                // The _ID is the 1-based position in walk order, e.g. 3 for the third image found;
                // any column not handled here is null.
                row[c] = MediaStore.Images.Media._ID.equals(column) ? String.valueOf(i + 1)
                        : MediaStore.Images.Media.DATA.equals(column) ? f.getPath()
                        : MediaStore.Images.Media.DISPLAY_NAME.equals(column) ? f.getName()
                        : MediaStore.Images.Media.SIZE.equals(column) ? f.length()
                        : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? f.getParentFile().getName() : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
