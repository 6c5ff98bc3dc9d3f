/*
 * Turns an incoming Android share intent into shared content: a link and text, or one or more
 * photos. For ACTION_SEND, from sends the intent either to the custom-scheme parser or to the
 * EXTRA_TEXT value, then picks up a single EXTRA_STREAM photo. ACTION_SEND_MULTIPLE goes to the
 * photo-list reader. Each stream Uri goes through getPhoto, which turns it into a Photo with a
 * usable url or drops it. The query methods at the end let callers decide how to present what was
 * shared.
 */
package com.Lornetor.model;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.Lornetor.model_list.Photos;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.Data;

@Data
public class Outer implements Serializable {
    private String text;
    private String url;
    private Photos photos;

    public static Outer from(Context context, Intent intent) {
        ViewUtils.printInent(intent);
        Outer outer = new Outer();
        // Other actions leave every field null, so hasContents returns false.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            if ("classtonglink".equals(intent.getScheme())) {
                setLornetorData(intent, outer);
            } else if (intent.getExtras().containsKey(Intent.EXTRA_SUBJECT) || intent.getExtras().containsKey(Intent.EXTRA_TEXT)) {
                outer.setUrl(intent.getStringExtra(Intent.EXTRA_TEXT));
            }
            // Runs after both branches above, so a share may carry a link and a photo together.
            setOuterPhoto(context, intent, outer);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            setOuterPhotos(context, intent, outer);
        }
        return outer;
    }

    private static void setLornetorData(Intent intent, Outer outer) {
        try {
            // The data string is URL-decoded, and everything after the first "data=" is read as a
            // JSON object with link and text keys. A missing key throws JSONException, which is
            // logged, and any url already set then stays.
            String data = URLDecoder.decode(intent.getDataString(), "UTF-8");
            String[] split = data.split("data=");
            if (split.length < 2) {
                return;
            }
            JSONObject object = new JSONObject(split[1]);

            outer.setUrl(object.getString("link"));
            outer.setText(object.getString("text"));
        } catch (UnsupportedEncodingException | JSONException e) {
            AppUtils.printStackTrace(e);
        }
    }

    private static void setOuterPhotos(Context context, Intent intent, Outer outer) {
        try {
            Photos photos = new Photos();
            // Uris that getPhoto cannot resolve are skipped, so photos may end up empty but is
            // still set.
            ArrayList<Uri> extras = intent.getExtras().getParcelableArrayList(Intent.EXTRA_STREAM);
            if (extras != null) {
                for (Uri uri : extras) {
                    Photo photo = getPhoto(context, uri);
                    if (photo != null) {
                        photos.add(photo);
                    }
                }
            }
            outer.setPhotos(photos);
        } catch (NullPointerException e) {
            AppUtils.printStackTrace(e);
        }
    }

    private static void setOuterPhoto(Context context, Intent intent, Outer outer) {
        if (intent.getExtras().containsKey(Intent.EXTRA_STREAM)) {
            try {
                Photos photos = new Photos();
                Uri uri = intent.getExtras().getParcelable(Intent.EXTRA_STREAM);

                Photo photo = getPhoto(context, uri);
                if (photo != null) {
                    photos.add(photo);
                }

                outer.setPhotos(photos);
            } catch (NullPointerException e) {
                AppUtils.printStackTrace(e);
            }
        }
    }

    public static Photo getPhoto(Context context, Uri uri) {
        try {
            if (uri.toString().startsWith("content://com.google")) {
                Photo photo = new Photo();
                photo.setUrl(uri.toString());
                return photo;
            } else if (uri.toString().startsWith("file://")) {
                String path = getSharedFilePath(context, uri.getPath());
                if (path == null) {
                    return null;
                }
                String url = FileUtils.createFile(path, context);
                Photo photo = new Photo();
                photo.setUrl(url);
                return photo;
            } else if (uri.toString().startsWith("content://")) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                String url = null;
                try {
                    int index = cursor.getColumnIndex(proj[0]);
                    // The column may be absent, giving an index of -1, or the cursor may be empty;
                    // both leave url null, and the Uri is dropped.
                    if (cursor.moveToFirst() && index >= 0) {
                        url = cursor.getString(index);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (url != null && url.length() > 0) {
                    Photo photo = new Photo();
                    photo.setUrl(url);
                    return photo;
                }
            }
        } catch (NullPointerException e) {
            AppUtils.printStackTrace(e);
        }
        return null;
    }

    private static String getSharedFilePath(Context context, String path) {
        try {
            String file = new File(path).getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            // Comparing canonical paths rejects the app's own data directory and anything under
            // it, even when reached through .. or links. Adding the separator keeps a sibling such
            // as /data/app_x2 from matching /data/app_x.
            if (file.equals(dataDir) || file.startsWith(dataDir + File.separator)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            AppUtils.printStackTrace(e);
            return null;
        }
    }

    public boolean hasContents() {
        return Validation.isNotEmpty(getUrl()) || Validation.isNotEmpty(getText()) || hasPhoto();
    }

    public boolean hasPhoto() {
        return getPhotos() != null && !getPhotos().isEmpty();
    }

    public boolean isLink() {
        return Validation.isNotEmpty(getUrl());
    }

    public boolean isAppShare() {
        // Both text and url are needed, since the custom-scheme parser fills them together;
        // getAppShareData joins them with one space.
        return Validation.isNotEmpty(getText()) && Validation.isNotEmpty(getUrl());
    }

    public String getAppShareData() {
        return getText() + " " + getUrl();
    }
}
