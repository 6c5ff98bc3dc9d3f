/*
 * Builds endpoint URLs from the base URL and starts upload tasks for posts, photos, noticeboard
 * entries, comments and temporary images, files and videos, reporting through the nested Handler.
 * Each start stores its task in mTask, so cancel() reaches only the latest one. Image paths are
 * resized through getImagePath before upload, and tasks share upload progress through the static
 * percent accessors.
 */
package com.Lornetor.request_client;

import android.content.Context;
import android.net.Uri;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.encoder.VideoEncoder;
import com.Lornetor.params.NoticeboardParams;
import com.Lornetor.request_client.task.BaseTask;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.ViewUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.NewPostUploadTask;
import unnamed.PhotoUploadTask;
import unnamed.NoticeboardUploadTask;
import unnamed.CommentUploadTask;
import unnamed.TempImageUploadTask;
import unnamed.TempFileUploadTask;
import unnamed.TempVideoUploadTask;

public class ServiceClient {

    /**
     * Upload progress written and read by the running task through setPercent and getPercent;
     * nothing here resets it between uploads.
     */
    private int mPercent;
    private VideoEncoder mEncoder;
    /**
     * Starting a new upload overwrites this, so an earlier task can no longer be cancelled through
     * this client.
     */
    private BaseTask mTask;

    public static ServiceClient with() {
        return new ServiceClient();
    }

    ServiceClient() {
    }

    /**
     * Each field is null-checked, so calling this before any upload, or twice, does nothing extra.
     */
    public void cancel() {
        if (mTask != null) {
            mTask.cancel();
        }
        if (mEncoder != null) {
            mEncoder.stop();
        }
    }

    // Accessors used by the upload tasks.
    public static int getPercent(ServiceClient client) {
        return client.mPercent;
    }

    /**
     * Returns the stored value so a task can set and use the percent in one expression.
     */
    public static int setPercent(ServiceClient client, int percent) {
        client.mPercent = percent;
        return percent;
    }

    public void newUploadMent(HashMap<String, String> params, Handler handler) {
        String path = Constants.Url.get() + "/posts";

        ViewUtils.printMap(params);
        mTask = new NewPostUploadTask(this, path, params, handler);
        mTask.execute();
    }

    public void uploadPhoto(HashMap<String, String> params, Handler handler) {
        String path = Constants.Url.get() + "/photos";

        ViewUtils.printMap(params);
        mTask = new PhotoUploadTask(this, path, params, handler);
        mTask.execute();
    }

    public void newUploadNoticeboard(NoticeboardParams params, Handler handler) {
        // The class id goes into the path, e.g. class 7 gives base + "/classes/7/noticeboard".
        String path = Constants.Url.get() + "/classes/" + params.getClassId() + "/noticeboard";

        mTask = new NoticeboardUploadTask(this, path, params, handler);
        mTask.execute();
    }

    public void uploadComment(HashMap<String, String> params, Handler handler) {
        String path = Constants.Url.get() + "/comments";

        mTask = new CommentUploadTask(this, path, params, handler);
        mTask.execute();
    }

    /**
     * Content URIs are decoded to a bitmap and shrunk; other paths are shrunk only if FileUtils
     * sees them as photos, otherwise they are returned unchanged.
     */
    private String getImagePath(String path, Context context) {
        if (path.startsWith("content://")) {
            path = ImageUtils.reduceImageSize(1, ImageUtils.getBitmapFromExternalUri(1, Uri.parse(path), context), context);
        } else if (FileUtils.isPhotoType(path)) {
            path = ImageUtils.reduceImageSize(1, path, context);
        }
        return path;
    }

    public void uploadProfile(String entityAt, String path, WeakReference<Context> weakContext, Handler handler) {
        CLog.e("upload path : " + path);
        String filePath = getImagePath(path, weakContext.get());
        File file = new File(filePath);
        uploadTempImage(entityAt, file, weakContext.get(), handler);
    }

    public void uploadPhoto(String entityAt, String path, WeakReference<Context> weakContext, Handler handler) {
        CLog.e("upload path : " + path);
        try {
            File file;
            String filePath;
            // GIFs skip getImagePath and are copied to a file with FileUtils.createFile instead of
            // being resized.
            if (FileUtils.isGifType(path)) {
                filePath = FileUtils.createFile(path, weakContext.get());
            } else {
                filePath = getImagePath(path, weakContext.get());
            }

            file = new File(filePath);
            uploadTempImage(entityAt, file, weakContext.get(), handler);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Context context = weakContext.get();
            handler.onFail(0, context != null ? context.getString(R.string.toast_unable_to_find_file) : "");
        }
    }

    public void uploadFile(String entityAt, String path, Context context, Handler handler) {
        String filePath = FileUtils.createFile(path, context);
        File file = new File(filePath);
        // The original path, not the copied file path, is passed on as the file name.
        uploadTempFile(entityAt, path, file, context, handler);
    }

    /**
     * A path FileUtils sees as video is copied to a file and handed to onSuccess as a File;
     * bitRate and prevWidth are not used and aspect is only logged. Other types fail with code 0
     * and an unsupported-format message.
     */
    public void encodeVideo(String path, FileUtils.Aspect aspect, int bitRate, int prevWidth, final Context context, final Handler handler) {
        CLog.e("upload video path : " + path);
        if (FileUtils.isVideoType(path)) {
            String filePath = FileUtils.createVideoFile(path, context);
            CLog.e("filePath : " + filePath);
            File file = new File(filePath);
            CLog.e("encodeVideo aspect : " + aspect.get());
            handler.onSuccess(file);
        } else {
            handler.onFail(0, context.getString(R.string.toast_unsupported_file_format));
        }
    }

    public void uploadTempImage(String name, File file, Context context, Handler handler) {
        // The temporary uploads share the /upload prefix with images, files and videos on separate
        // subpaths, and each replaces mTask.
        String path = Constants.Url.get() + "/upload/images";
        mTask = new TempImageUploadTask(this, file, context, path, handler, name);
        mTask.execute();
    }

    public void uploadTempFile(String name, String fileName, File file, Context context, Handler handler) {
        String path = Constants.Url.get() + "/upload/files";

        mTask = new TempFileUploadTask(this, fileName, context, file, path, handler, name);
        mTask.execute();
    }

    public void uploadTempVideo(String name, File file, Context context, Handler handler) {
        String path = Constants.Url.get() + "/upload/videos";

        mTask = new TempVideoUploadTask(this, context, file, path, handler, name);
        mTask.execute();
    }

    /**
     * onSuccess is generic so each task picks its own result type, such as the File from
     * encodeVideo.
     */
    public interface Handler {
        public <T> void onSuccess(T t);
        public void onFail(int responseCode, String errMessage);
        public void onProgress(int percent);
    }

}
