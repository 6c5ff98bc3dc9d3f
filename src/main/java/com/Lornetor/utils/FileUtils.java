package com.Lornetor.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * File names, types and sizes, and the temporary copies that uploads and encodings work on. A copy
 * lands in the app's temp cache folder (AppUtils.getIndividualCacheDirectoryPath) under a new name
 * with the source's extension, so the upload may delete it without touching the user's file.
 */
public class FileUtils {

    /**
     * Target size of an encoded video's short side. _BELOW marks a video already at or under 480
     * px, which is uploaded without encoding.
     */
    public enum Aspect {
        _480(480),
        _BELOW(0);

        private final int size;

        Aspect(int size) {
            this.size = size;
        }

        public int get() {
            return size;
        }
    }

    private static final List<String> AVAILABLE_VIDEO_EXTENSIONS =
            Arrays.asList(".mp4", ".m4v", ".3gp", ".3g2", ".mov", ".mkv", ".webm", ".avi");

    /**
     * Extensions kept lower-case with the dot, the form getExtension gives and MimeTypes looks up.
     */
    private static final String[][] MIME_TYPES = {
            {".jpg", "image/jpeg"}, {".jpeg", "image/jpeg"}, {".png", "image/png"}, {".gif", "image/gif"},
            {".bmp", "image/bmp"}, {".webp", "image/webp"},
            {".mp4", "video/mp4"}, {".m4v", "video/mp4"}, {".3gp", "video/3gpp"}, {".3g2", "video/3gpp2"},
            {".mov", "video/quicktime"}, {".mkv", "video/x-matroska"}, {".webm", "video/webm"},
            {".avi", "video/x-msvideo"}, {".wmv", "video/x-ms-wmv"}, {".flv", "video/x-flv"},
            {".mpg", "video/mpeg"}, {".mpeg", "video/mpeg"},
            {".mp3", "audio/mpeg"}, {".m4a", "audio/mp4"}, {".wav", "audio/x-wav"},
            {".txt", "text/plain"}, {".pdf", "application/pdf"}, {".zip", "application/zip"},
            {".hwp", "application/x-hwp"}, {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"}
    };

    private static MimeTypes sMimeTypes;

    /**
     * Counts names made in this process, so two temp names asked for in the same millisecond
     * still differ.
     */
    private static final AtomicInteger sTempCount = new AtomicInteger();

    // name, type, size
    // ......................................................................

    /**
     * The extension with its dot, as written ("a/b.JPG" gives ".JPG"), or "" when the last path
     * segment has none.
     */
    public static String getExtension(String uri) {
        if (uri == null) {
            return "";
        }
        int dot = uri.lastIndexOf('.');
        return dot >= 0 && dot > uri.lastIndexOf('/') ? uri.substring(dot) : "";
    }

    /**
     * The last path segment: "http://host/files/a.pdf" gives "a.pdf".
     */
    public static String getFileName(String path) {
        return path != null ? path.substring(path.lastIndexOf('/') + 1) : null;
    }

    /**
     * For example 512 gives "512 B", 1536 gives "1.5 KB" and 5242880 gives "5.0 MB".
     */
    public static CharSequence getFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static String getMimeType(Context context, File file) {
        return getMimeTypes().getMimeType(file.getName());
    }

    private static synchronized MimeTypes getMimeTypes() {
        if (sMimeTypes == null) {
            sMimeTypes = new MimeTypes();
            for (String[] type : MIME_TYPES) {
                sMimeTypes.put(type[0], type[1]);
            }
        }
        return sMimeTypes;
    }

    private static String getMimeType(String path) {
        return getMimeTypes().getMimeType(getFileName(path));
    }

    public static boolean isPhotoType(String path) {
        return path != null && getMimeType(path).startsWith("image/");
    }

    public static boolean isVideoType(String path) {
        return path != null && getMimeType(path).startsWith("video/");
    }

    public static boolean isGifType(String path) {
        return ".gif".equalsIgnoreCase(getExtension(path));
    }

    /**
     * The video formats the encoder and the players take.
     */
    public static boolean isAvailableVideoExtension(String path) {
        return AVAILABLE_VIDEO_EXTENSIONS.contains(getExtension(path).toLowerCase(Locale.US));
    }

    /**
     * A file with no bytes, or none at all.
     */
    public static boolean isEmpty(String path) {
        return new File(path).length() == 0;
    }

    public static boolean isUploadableSize(Context context, long limit, String path) {
        return new File(path).length() <= limit;
    }

    /**
     * Short side above 480 px is encoded down to 480; anything smaller is sent as it is.
     */
    public static Aspect getAspect(Bitmap bitmap) {
        return Math.min(bitmap.getWidth(), bitmap.getHeight()) > Aspect._480.get() ? Aspect._480 : Aspect._BELOW;
    }

    // time
    // ......................................................................

    public static String getCurrentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static long getCreatedTimestamp(File file) {
        return file.lastModified();
    }

    /**
     * A new name with a leading slash, to be put after a folder path: "/1500000000000_1.jpg".
     */
    public static String createTempName(String extension) {
        return "/" + getCurrentTimestamp() + "_" + sTempCount.incrementAndGet() + "." + extension;
    }

    // paths
    // ......................................................................

    public static File getFile(Uri uri) {
        return uri != null ? new File(uri.getPath()) : null;
    }

    /**
     * A file path for a file: or content: Uri, or null when it has none.
     */
    public static String getPathFromURI(Uri uri, Context context) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (IllegalArgumentException | SecurityException e) {
                AppUtils.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Like getPathFromURI, but a Uri without a file path throws.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        String path = getPathFromURI(uri, context);
        if (path == null) {
            throw new URISyntaxException(uri.toString(), "no file path");
        }
        return path;
    }

    /**
     * The asset paths in an asset folder, e.g. "profile_user/1.png", or none when it can't be read.
     */
    public static String[] getPathFromAssets(Context context, String folder) {
        try {
            String[] names = context.getAssets().list(folder);
            String[] paths = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                paths[i] = folder + "/" + names[i];
            }
            return paths;
        } catch (IOException e) {
            AppUtils.printStackTrace(e);
            return new String[0];
        }
    }

    // copies
    // ......................................................................

    /**
     * Copies the file to a new temp name with the same extension and returns the copy's path, or
     * null when it can't be copied.
     */
    public static String createFile(String path, Context context) {
        String extension = getExtension(path);
        String target = AppUtils.getIndividualCacheDirectoryPath(context)
                + createTempName(extension.length() > 0 ? extension.substring(1) : "tmp");
        try {
            copy(new FileInputStream(path), target);
            return target;
        } catch (IOException e) {
            AppUtils.printStackTrace(e);
            return null;
        }
    }

    /**
     * The copy a video encoding works on; see createFile.
     */
    public static String createVideoFile(String path, Context context) {
        return createFile(path, context);
    }

    /**
     * Copies an asset to the given path and returns that path, or null when it can't be copied.
     */
    public static String createTempFileFromAssets(Context context, String assetPath, String target) {
        try {
            copy(context.getAssets().open(assetPath), target);
            return target;
        } catch (IOException e) {
            AppUtils.printStackTrace(e);
            return null;
        }
    }

    private static void copy(InputStream in, String target) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
