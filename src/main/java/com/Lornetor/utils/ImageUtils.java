/*
 * Prepares local images for upload, derives size-variant image URLs, and keeps per-album photo
 * lists in Realm. A file path or content Uri is decoded with a sample size and rotated from its
 * EXIF data. The result is capped at 1440 pixels on the longer side, flattened onto white if it is
 * a PNG, and written as a JPEG into the app's cache directory. Many steps recover from
 * OutOfMemoryError or a null bitmap by retrying with a doubled sample size or a smaller target.
 * Bitmaps replaced along the way are recycled, so callers must use returned bitmaps rather than
 * the ones they passed in. The Realm helpers each open their own instance, store PhotoMent objects
 * as Gson JSON, and close the instance in a finally block.
 */
package com.Lornetor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Images;

import com.Lornetor.application.Apps;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.realm.PhotoRealm;
import com.Lornetor.realm.PhotoRealms;
import com.Lornetor.utils.view.Blur;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

import static com.Lornetor.consts.Constants.ThumborUrl;
import static com.Lornetor.utils.AppUtils.getIndividualCacheDirectoryPath;
import static com.Lornetor.utils.AppUtils.printStackTrace;

public class ImageUtils {

    /**
     * Number of extra attempts getBlur makes after an ArrayIndexOutOfBoundsException before giving
     * up; it is compared against the shared trial counter.
     */
    private static final int LIMIT = 3;
    private static final String TAG = ImageUtils.class.getSimpleName();
    /**
     * WIDTH & HEIGHT for uploading
     */
    public static final int IMAGE_WIDTH_FOR_UPLOAD = 1440;
    public static final int IMAGE_HEIGHT_FOR_UPLOAD = 1440;
    /**
     * Suffixes that sit before the extension in server image URLs; the getUrl methods swap the
     * "_640" suffix for one of these.
     */
    public static final String _original = "_o";
    public static final String _1280 = "_1280";
    public static final String _640 = "_640";
    public static final String _320 = "_320";
    public static final String _160 = "_160";
    public static final String _80 = "_80";
    public static final String _40 = "_40";
    public static final int SMALL_SIZE = 80;
    /**
     * Matches "_640." followed by a jpg, jpeg, gif, png or bmp extension in any letter case and
     * captures the extension as group 1, so replacing with "_40.$1" turns "p_640.JPG" into
     * "p_40.JPG".
     */
    public static final String REGEXP_IMAGE = "_640.((?i:jpg|jpeg|gif|png|bmp))";

    /**
     * MediaStore image columns suited to a query projection: row id, file path, display name, byte
     * size and bucket name.
     */
    public static final String[] proj = new String[] {
        Images.Media._ID,
        Images.Media.DATA,
        Images.Media.DISPLAY_NAME,
        Images.Media.SIZE,
        Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * Retry counter used by getBlur and setWhiteBackgroundImage; being static, all callers share
     * one count, and it is set back to 0 when a call finishes.
     */
    private static int trial = 0;

    /**
     * Returns a copy blurred by Blur.fastblur with 12, or null for a null input. An
     * ArrayIndexOutOfBoundsException retries recursively: trial becomes 1, 2 and 3 on successive
     * failures, and a fourth failure, with trial at LIMIT, yields null, so at most four attempts
     * run. A NullPointerException or OutOfMemoryError returns the input bitmap unblurred.
     */
    public static Bitmap getBlur(Context context, Bitmap bitmap) {

        Bitmap result = null;

        try {

            if (null != bitmap) {
                result = Blur.fastblur(context, bitmap, 12);
            }
            trial = 0;

        } catch (ArrayIndexOutOfBoundsException ae) {
            printStackTrace(ae);

            if (trial == LIMIT) {
                result = null;
                trial = 0;
            } else {
                trial++;
                result = getBlur(context, bitmap);
            }

        } catch (NullPointerException | OutOfMemoryError e) {
            printStackTrace(e);
            System.gc();
            trial = 0;
            result = bitmap;
        }
        return result;
    }

    /**
     * Flattens transparent pixels onto a white background.
     */
    public static Bitmap setWhiteBackgroundImage(Bitmap resizedbitmap) {
        try {
            // The ARGB_8888 copy is filled white first and the source is drawn over it, so
            // transparent source pixels end up white; reduceImageSize relies on this before
            // compressing to JPEG, which has no alpha channel.
            Bitmap newBitmap = Bitmap.createBitmap(resizedbitmap.getWidth(),
                    resizedbitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            newBitmap.eraseColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && !newBitmap.isPremultiplied()) {
                newBitmap.setPremultiplied(true);
            }
            // Drawing must happen before the source is recycled; after this step only the returned
            // bitmap is valid.
            canvas.drawBitmap(resizedbitmap, 0f, 0f, null);
            if (!resizedbitmap.isRecycled()) {
                resizedbitmap.recycle();
            }
            resizedbitmap = newBitmap;
        } catch (OutOfMemoryError | NullPointerException oe) {
            // On OutOfMemoryError or NullPointerException the argument is returned as it was, so a
            // null input gives null.
            printStackTrace(oe);
            System.gc();
            if (trial == LIMIT) {
                trial++;
                setWhiteBackgroundImage(resizedbitmap);
            }
            trial = 0;
        }
        return resizedbitmap;
    }

    /**
     * Decodes the file with the given sample size, caps it at 1440 pixels, saves it as a JPEG in
     * the cache directory and returns the new file's absolute path. An IOException, or a
     * NullPointerException such as from a failed decode, retries with the sample size doubled
     * while it is at most 4. Starting from 1, it tries 1, 2, 4 and 8, and returns "" if all fail.
     */
    public static String reduceImageSize(int scale, String path, Context context) {
        String newPath = "";
        Bitmap bitmap = null;

        try {
            bitmap = getResizedBitmap(getBitmap(scale, path));
            // Only a lowercase "png" ending takes this branch; setWhiteBackgroundImage normally
            // recycles the bitmap it receives, so the recycle check below skips it here.
            if (path.endsWith("png")) {
                newPath = saveNewBitmaptoFilenameWithFileNumber(setWhiteBackgroundImage(bitmap),
                        "file",
                        context).getAbsolutePath();
            } else {
                newPath = saveNewBitmaptoFilenameWithFileNumber(bitmap, "file", context)
                        .getAbsolutePath();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            printStackTrace(e);
            System.gc();

            if (scale <= 4) {
                newPath = reduceImageSize(scale * 2, path, context);
            }
        } catch (NullPointerException e) {
            printStackTrace(e);
            System.gc();

            if (scale <= 4) {
                newPath = reduceImageSize(scale * 2, path, context);
            }
        }
        return newPath;
    }

    /**
     * Caps an in-memory bitmap at 1440 pixels and saves it as a JPEG, returning the absolute path
     * or "" on failure. Here scale only bounds the retries, doubling while it is at most 4,
     * because each attempt reuses the same bitmap.
     */
    public static String reduceImageSize(int scale, Bitmap bitmap, Context context) {
        String newPath = "";

        try {
            Bitmap resizedBitmap = getResizedBitmap(bitmap);
            newPath = saveNewBitmaptoFilenameWithFileNumber(resizedBitmap, "file", context)
                    .getAbsolutePath();
            // getResizedBitmap returns its argument when both sides are under 1440, so in that
            // case the caller's own bitmap is recycled here.
            if (!resizedBitmap.isRecycled()) {
                resizedBitmap.recycle();
            }
        } catch (IOException e) {
            printStackTrace(e);
            System.gc();

            if (scale <= 4) {
                newPath = reduceImageSize(scale * 2, bitmap, context);
            }
        } catch (NullPointerException e) {
            printStackTrace(e);
            System.gc();

            if (scale <= 4) {
                newPath = reduceImageSize(scale * 2, bitmap, context);
            }
        }
        return newPath;
    }

    /**
     * Decodes the file with inSampleSize set to scale, shrinking each side by that factor, then
     * applies the EXIF rotation. On OutOfMemoryError the scale doubles while it is at most 4, so
     * from 1 it tries 1, 2, 4 and 8, and returns null after the last failure. A file that cannot
     * be decoded gives null without any retry.
     */
    public static Bitmap getBitmap(int scale, String path) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = scale;
        option.inJustDecodeBounds = false;
        Bitmap result = null;

        try {
            result = getRotatedBitmap(BitmapFactory.decodeFile(path, option),
                    getExifOrientation(path));
        } catch (OutOfMemoryError e) {
            printStackTrace(e);
            System.gc();

            if (scale <= 4) {
                result = getBitmap(scale * 2, path);
            } else {
                result = null;
            }
        }

        return result;
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap) {
        Bitmap result = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // A side of 1440 or more triggers a resize that sets the longer side to 1440 and keeps
            // the aspect ratio using integer division. For 4000x3000, height becomes
            // 1440*3000/4000 = 1080 and width becomes 1440; a square goes to the else branch and
            // becomes 1440x1440.
            if (width >= IMAGE_WIDTH_FOR_UPLOAD || height >= IMAGE_HEIGHT_FOR_UPLOAD) {

                if (width > height) {
                    // Height is computed from the old width before width is overwritten; swapping
                    // these two lines would divide by the new value.
                    height = IMAGE_WIDTH_FOR_UPLOAD * height / width;
                    width = IMAGE_WIDTH_FOR_UPLOAD;
                } else {
                    width = IMAGE_HEIGHT_FOR_UPLOAD * width / height;
                    height = IMAGE_HEIGHT_FOR_UPLOAD;
                }
                result = getResizedBitmap(bitmap, height, width);
            } else {
                result = bitmap;
            }
        } catch (NullPointerException e) {
            // A null bitmap reaches here through the NullPointerException and yields null.
            result = null;
        }
        return result;
    }

    /**
     * Takes height before width, the reverse of Bitmap.createScaledBitmap, and swaps them back in
     * the call. On OutOfMemoryError both sides shrink to three quarters while both are at least
     * 720: a failing 1440x1080 tries 1080x810, then 810x607, and since 607 is under 720 the next
     * failure returns null.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        Bitmap result = null;
        try {
            result = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        } catch (OutOfMemoryError e) {
            printStackTrace(e);
            if (newWidth >= 720 && newHeight >= 720) {
                result = getResizedBitmap(bitmap, newHeight * 3 / 4, newWidth * 3 / 4);
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Maps the file's EXIF orientation tag to a clockwise rotation: 3 gives 180, 6 gives 90 and 8
     * gives 270 degrees. A missing tag reads as 1, and that value, any other value or an
     * unreadable file gives 0. The method is synchronized on the class, as is getRotatedBitmap.
     */
    public static synchronized int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            printStackTrace(ex);
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            if (orientation != -1) {
                switch (orientation) {
                    case 3:
                        degree = 180;
                        break;

                    case 6:
                        degree = 90;
                        break;

                    case 8:
                        degree = 270;
                        break;

                    default: break;
                }
            }
        }

        return degree;
    }

    /**
     * Returns the bitmap rotated by the given degrees, or the argument itself when the angle is 0
     * or the bitmap is null.
     */
    public static synchronized Bitmap getRotatedBitmap(Bitmap RotatedBitmap, int RotatedDegree)
            throws OutOfMemoryError {
        Matrix matrix = new Matrix();

        if (RotatedDegree != 0 && RotatedBitmap != null) {
            matrix.postRotate(RotatedDegree);

            Bitmap result = Bitmap.createBitmap(RotatedBitmap, 0, 0, RotatedBitmap.getWidth(),
                    RotatedBitmap.getHeight(), matrix, true);
            // Bitmap.createBitmap can hand back the same instance, so the source is recycled only
            // when a distinct bitmap was produced.
            if (RotatedBitmap != result) {
                if (!RotatedBitmap.isRecycled()) {
                    RotatedBitmap.recycle();
                }
                RotatedBitmap = result;
            }
        }
        return RotatedBitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into the individual cache directory, under a name
     * of the form fileName_<millis>.jpg, and returns the file.
     */
    public static File saveNewBitmaptoFilenameWithFileNumber(Bitmap bitmap, String fileName,
                                                             Context context)
            throws IOException {

        fileName = fileName + "_" + System.currentTimeMillis() + ".jpg";
        String path = getIndividualCacheDirectoryPath(context);
        File dir = new File(path);
        // mkdir creates only the last path segment, so the cache directory's parent must already
        // exist.
        if (!dir.exists()) {
            dir.mkdir();
        }

        String filePath = path;
        File file = new File(filePath, fileName);
        // baseName keeps everything up to and including the last underscore, so
        // "file_<millis>.jpg" gives "file_" and a fresh timestamp can be appended.
        String baseName = fileName.substring(0, fileName.lastIndexOf("_") + 1);

        // On a name clash, the name is rebuilt from the current time plus one millisecond and
        // checked again until it is unused.
        while (file.exists()) {
            fileName = baseName + (System.currentTimeMillis() + 1) + ".jpg";
            file = new File(filePath, fileName);
        }

        file.createNewFile();

        OutputStream outStream = new FileOutputStream(file);
        bitmap.compress(CompressFormat.JPEG, 90, outStream);
        outStream.flush();
        outStream.close();

        return file;
    }

    /**
     * Opens the Uri through the ContentResolver and decodes it; a missing target leaves the stream
     * null, and decoding is still attempted with it.
     */
    public static Bitmap getBitmapFromExternalUri(int scale, Uri uri, Context context) {
        InputStream stream = null;
        Bitmap bitmap = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            printStackTrace(e);
            stream = null;
        }
        bitmap = getBitmapFromInputStream(scale, stream, uri, context);
        return bitmap;
    }

    /**
     * Decodes as ARGB_8888 at the given sample size, then rotates using EXIF data from the path
     * FileUtils.getPath resolves for the Uri. If that lookup throws URISyntaxException or
     * IllegalArgumentException, the unrotated bitmap is kept.
     */
    private static Bitmap getBitmapFromInputStream(int scale, InputStream stream, Uri uri, Context context) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = scale;
        option.inJustDecodeBounds = false;
        Bitmap result = null;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            result = BitmapFactory.decodeStream(stream, null, option);
            try {
                int orientation = getExifOrientation(FileUtils.getPath(context, uri));
                result = getRotatedBitmap(result, orientation);
            } catch (URISyntaxException e) {
                printStackTrace(e);
            } catch (IllegalArgumentException iae) {
                printStackTrace(iae);
            }
        } catch (OutOfMemoryError e) {
            printStackTrace(e);
            System.gc();
            // The retry goes back through getBitmapFromExternalUri so that a new stream is opened,
            // since this one has already been partly read. The scale doubles while it is at most
            // 8, so from 1 it tries 1, 2, 4, 8 and 16 before returning null.
            if (scale <= 8) {
                result = getBitmapFromExternalUri(scale * 2, uri, context);
            } else {
                result = null;
            }
        } finally {
            // Each nested attempt closes its own stream here, including the attempt that failed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    printStackTrace(e);
                }
            }
        }
        return result;
    }

    public static String getRealUrl(String imageUrl) {
        return imageUrl.contains("http") || imageUrl.startsWith("file://") ? imageUrl
                : "file://" + imageUrl;
    }

    /**
     * Returns the 40-pixel variant by rewriting the "_640.<ext>" ending of the address produced by
     * ViewUtils.getHttpUrl.
     */
    public static String getUrl40(String imageUrl) {
        imageUrl = ViewUtils.getHttpUrl(imageUrl);
        if (imageUrl.contains(_640)) {
            imageUrl = imageUrl.replaceAll(REGEXP_IMAGE, _40 + ".$1");
        } else {
            // URLs without "_640" fall back to the "_medium" naming, e.g. "p_medium.jpg" ->
            // "p_mini.jpg". getHttpUrl runs first so both branches work on the same string.
            return imageUrl.replace("_medium", "_mini");
        }

        return imageUrl;
    }

    /**
     * Same rewrite as getUrl40 but with "_80"; addresses without "_640" likewise map "_medium" to
     * "_mini".
     */
    public static String getUrl80(String imageUrl) {
        imageUrl = ViewUtils.getHttpUrl(imageUrl);
        if (imageUrl.contains(_640)) {
            imageUrl = imageUrl.replaceAll(REGEXP_IMAGE, _80 + ".$1");
        } else {
            return imageUrl.replace("_medium", "_mini");
        }

        return imageUrl;
    }

    /**
     * Replaces "_640.<ext>" with "_160.<ext>", or "_medium" with "_small" when "_640" is absent.
     */
    public static String getUrl160(String imageUrl) {
        imageUrl = ViewUtils.getHttpUrl(imageUrl);
        if (imageUrl.contains(_640)) {
            imageUrl = imageUrl.replaceAll(REGEXP_IMAGE, _160 + ".$1");
        } else {
            return imageUrl.replace("_medium", "_small");
        }
        return imageUrl;
    }

    /**
     * Replaces "_640.<ext>" with "_320.<ext>"; without "_640", the address is returned as
     * getHttpUrl produced it.
     */
    public static String getUrl320(String imageUrl) {
        imageUrl = ViewUtils.getHttpUrl(imageUrl);
        if (imageUrl.contains(_640)) {
            imageUrl = imageUrl.replaceAll(REGEXP_IMAGE, _320 + ".$1");
        } else {
            return imageUrl;
        }
        return imageUrl;
    }

    /**
     * Returns the address from ViewUtils.getHttpUrl with no suffix change.
     */
    public static String getUrl640(String imageUrl) {
        imageUrl = ViewUtils.getHttpUrl(imageUrl);
        if (imageUrl.contains(_640)) {
        }
        return imageUrl;
    }

    /**
     * Replaces "_640.<ext>" with "_1280.<ext>", or "_medium" with "_large".
     */
    public static String getUrl1280(String imageUrl) {
        imageUrl = ViewUtils.getHttpUrl(imageUrl);
        if (imageUrl.contains(_640)) {
            imageUrl = imageUrl.replaceAll(REGEXP_IMAGE, _1280 + ".$1");
        } else {
            return imageUrl.replace("_medium", "_large");
        }
        return imageUrl;
    }

    /**
     * Replaces "_640.<ext>" with "_o.<ext>", or "_medium" with "_original".
     */
    public static String getUrlOriginal(String imageUrl) {
        imageUrl = ViewUtils.getHttpUrl(imageUrl);
        if (imageUrl.contains(_640)) {
            imageUrl = imageUrl.replaceAll(REGEXP_IMAGE, _original + ".$1");
        } else {
            return imageUrl.replace("_medium", "_original");
        }

        return imageUrl;
    }

    public static String getThumborPath(String path) {
        if (path.contains(ThumborUrl.get())) {
            path = path.replace(ThumborUrl.get() + "/", "");
        } else {
            path = path.replace("http://", "");
        }

        return path;
    }

    /**
     * Deletes the PhotoRealms entry with the given id, together with its photos, in one
     * transaction; an unknown key changes nothing.
     */
    public static void clearPhotoRealms(final String key) {

        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {

            PhotoRealms photoRealms = realm.where(PhotoRealms.class)
                                           .equalTo("id", key).findFirst();

            if (photoRealms != null) {
                realm.beginTransaction();
                // Realm does not cascade deletes, so the listed PhotoRealm objects are deleted
                // before their parent or they would remain unreferenced.
                photoRealms.getPhotos().deleteAllFromRealm();
                photoRealms.deleteFromRealm();
                realm.commitTransaction();
            }
        } finally {

            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * 앨범사진의 아이디별 realm 사진 객체에 넣는다.
     */
    public static void savePhotoRealms(final String key, final PhotoMents photoes) {

        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {

            // The transaction opens before the lookup because createObject below needs a write
            // transaction, and the final upsert joins the same write.
            realm.beginTransaction();
            PhotoRealms photoRealms = realm.where(PhotoRealms.class)
                                           .equalTo("id", key).findFirst();

            if (photoRealms == null) {
                // A new container stays unmanaged until copyToRealmOrUpdate stores it below.
                photoRealms = new PhotoRealms();
                photoRealms.setId(key);
            }

            // Appends each photo as a managed PhotoRealm holding its Gson JSON, after any photos
            // already stored; an empty PhotoMents only ensures the container exists.
            for (PhotoMent photo : photoes) {
                PhotoRealm photoRealm = realm.createObject(PhotoRealm.class);
                photoRealm.setJson(new Gson().toJson(photo));
                photoRealms.getPhotos().add(photoRealm);
            }

            // Stores a newly built container, or updates the one found above.
            realm.copyToRealmOrUpdate(photoRealms);
            realm.commitTransaction();

        } finally {

            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Works like savePhotoRealms but puts the new photos before the stored ones, keeping their
     * order: stored [A, B] plus new [X, Y] gives [X, Y, A, B].
     */
    public static void insertPhotoRealmsAtFirstPosition(final String key, final PhotoMents photoes) {

        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {

            realm.beginTransaction();
            PhotoRealms photoRealms = realm.where(PhotoRealms.class)
                                           .equalTo("id", key).findFirst();

            if (photoRealms == null) {
                photoRealms = new PhotoRealms();
                photoRealms.setId(key);
            }

            // New items are gathered in an unmanaged list so that one addAll at index 0 keeps
            // their order; inserting each one at 0 would reverse them.
            RealmList<PhotoRealm> photoRealmList = new RealmList<>();

            for (PhotoMent photo : photoes) {
                PhotoRealm photoRealm = realm.createObject(PhotoRealm.class);
                photoRealm.setJson(new Gson().toJson(photo));
                photoRealmList.add(photoRealm);
            }

            photoRealms.getPhotos().addAll(0, photoRealmList);

            realm.copyToRealmOrUpdate(photoRealms);
            realm.commitTransaction();

        } finally {

            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * 앨범사진의 아이디로 realm 객체에 저장된 사진을 모은다.
     */
    public static PhotoMents getPhotoMents(final String key) {
        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {

            // A key with no saved entry leaves photoRealms null, and the loop below then throws
            // NullPointerException.
            PhotoRealms photoRealms = realm.where(PhotoRealms.class)
                                           .equalTo("id", key).findFirst();

            PhotoMents photoMents = new PhotoMents();
            // Each stored JSON string becomes a PhotoMent again, in list order; these are plain
            // objects, so they stay usable after the Realm instance closes.
            for (PhotoRealm photoRealm : photoRealms.getPhotos()) {
                photoMents.add(new Gson().fromJson(photoRealm.getJson(), PhotoMent.class));
            }
            return photoMents;

        } finally {

            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * 지정한 인덱스에 위치한 realm 사진 객체를 삭제한다.
     */
    public static void removePhotoMents(final String key, final int[] indexes) {

        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {

            realm.beginTransaction();
            PhotoRealms photoRealms = realm.where(PhotoRealms.class)
                                           .equalTo("id", key).findFirst();

            if (photoRealms != null) {
                // Each index is checked against the current list size, and deleting a PhotoRealm
                // also removes it from the list, so later indexes apply to the shortened list: [A,
                // B, C] with {0, 1} removes A and then C. Out-of-range indexes are skipped.
                for (int index : indexes) {
                    if (index > -1 && index < photoRealms.getPhotos().size()) {
                        photoRealms.getPhotos().get(index).deleteFromRealm();
                    }
                }
            }

            // The commit runs even when the key is unknown, which closes the transaction opened
            // above.
            realm.commitTransaction();

        } finally {

            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Decodes an asset with default options; returns null if the asset cannot be opened, and
     * closes the stream in every case.
     */
    public static Bitmap getBitmapFromAssets(final Context context, final String path) {

        Bitmap bitmap = null;
        InputStream inputStream = null;

        try {

            inputStream = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(inputStream, null, null);

        } catch (IOException e) {
            printStackTrace(e);

        } finally {

            if (inputStream != null) {

                try {
                    inputStream.close();
                } catch (IOException e) {
                    printStackTrace(e);
                }
            }
        }

        return bitmap;
    }

    /**
     * Scales originalHeight by newWidth/originalWidth in float arithmetic and truncates, so a
     * height of 960, a width of 1280 and a new width of 320 give 240. An originalWidth of 0 gives
     * Integer.MAX_VALUE for a positive height, and 0 when the height is also 0.
     */
    public static int getResizedHeight(float newWidth, float originalWidth, int originalHeight) {
        return (int) (originalHeight * newWidth / originalWidth);
    }
}
