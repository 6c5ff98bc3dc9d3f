/*
 * Sends image uploads and photo deletions to the server as RxJava observables that do their
 * blocking network work when subscribed. Both upload entry points first resolve the caller's path
 * into a file to send, then share uploadTempImage. That method posts a multipart request and emits
 * a TempImage on OK or CREATED. A resolved path that differs from the input marks the file as a
 * temporary copy, which uploadTempImage deletes when done. Request failures and caught exceptions
 * reach the subscriber as RequestError.
 */
package com.Lornetor.request_client.service;

import android.content.Context;
import android.net.Uri;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.TempImage;
import com.Lornetor.request_client.ProgressListener;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.github.kevinsawicki.http.HttpRequest;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.ImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class PhotoService extends BaseService {
    @RootContext
    Context rootContext;

    /**
     * key and usage are only passed to sendEventLog with the "photos" tag; the request itself
     * carries just the photo id in the path.
     */
    public Observable<Void> deletePhoto(final String photoId, final String key, final String usage) {
        final String url = Constants.Url.get() + "/photos/" + photoId;
        return Observable.create(new Observable.OnSubscribe() {
            @Override public void call(Object object) {
                run((Subscriber<? super Void>)object);
            }

            public void run(Subscriber<? super Void> subscriber) {
                RequestAdapter request = RequestAdapter.init().method(CTRequest.METHOD.DELETE).url(url).execute();
                ResponseFlow flow = request.flow();
                sendEventLog(url, CTRequest.METHOD.DELETE, flow.get(), request.getPureMessage(), "photos", null, key, usage);
                // Only OK counts as success, and null is emitted as the single Void item.
                switch (flow) {
                    case OK:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(flow, request.getMessage()));
                        break;
                }
                request.disconnect();
            }
        });

    }

    /**
     * schoolId is passed as uploadTempImage's format argument, so it is sent as the "username"
     * multipart part; no progress listener is attached.
     */
    public Observable<TempImage> uploadProfile(final String schoolId, final String path , final WeakReference<Context> weakContext) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super TempImage>)object);
            }

            public void run(Subscriber<? super TempImage> subscriber) {
                CLog.e("upload path : " + path);
                // Resolution happens at subscription, so the weak context is dereferenced then; if
                // the context has been collected, get() returns null.
                String originPath = getImagePath(path, weakContext.get());
                File imageFile = new File(originPath);
                // The file counts as temporary only when getImagePath returned a different path,
                // for example a content URI reduced into a new file, so the caller's original is
                // not deleted.
                uploadTempImage(schoolId, imageFile, !path.equals(originPath), weakContext.get(), null, subscriber);
            }
        });
    }

    /**
     * FORMAT is sent unchanged as the "username" part of the upload.
     */
    public Observable<TempImage> uploadPhoto(final String FORMAT, final String path, final WeakReference<Context> weakContext, final ProgressListener progressListener) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                run((Subscriber<? super TempImage>)object);
            }

            public void run(Subscriber<? super TempImage> subscriber) {
                CLog.e("upload path : " + path);
                try {
                    // GIF paths go through FileUtils.createFile instead of getImagePath, so they
                    // are never passed to the image reducer.
                    String originPath = (FileUtils.isGifType(path)) ?
                            FileUtils.createFile(path, weakContext.get()) :
                            getImagePath(path, weakContext.get());
                    File imageFile = new File(originPath);
                    uploadTempImage(FORMAT, imageFile, !path.equals(originPath), weakContext.get(), progressListener, subscriber);
                } catch (NullPointerException e) {
                    AppUtils.printStackTrace(e);
                    subscriber.onError(new RequestError(ResponseFlow.DEFAULT, rootContext.getString(R.string.toast_attach_file_error_format)));
                }
            }
        });
    }

    /**
     * imageFile is deleted in finally, on success or failure, only when it is a temporary copy the
     * service made; the caller's own file is kept.
     */
    private void uploadTempImage(final String format, File imageFile, boolean temporary, Context context, final ProgressListener progressListener, Subscriber<? super TempImage> subscriber) {
        RequestAdapter request = null;
        try {
            String url = Constants.Url.get() + "/upload/images";
            CLog.e("upload file name : " + FileUtils.getFileName(imageFile.getAbsolutePath()));
            CLog.e("upload file mimeType : " + FileUtils.getMimeType(context, imageFile));
            request = RequestAdapter.init().method(CTRequest.METHOD.POST).readTimeout(60 * 1000).url(url)
                    .setProgress(new HttpRequest.UploadProgress() {
                @Override
                public void onUpload(long currentProgress, long maxProgress) {
                    // The percentage is computed in float; for example, 240 of 1000 bytes gives 24
                    // and 300 gives 30, while 0 of 0 gives NaN, which the int cast turns into 0.
                    int updateProgress = (int)((float)currentProgress / maxProgress * 100);
                    // Only multiples of 12 and the final 100 are forwarded, that is 0, 12, 24 up
                    // to 96 and then 100, which thins the callbacks; a qualifying percentage is
                    // forwarded again each time onUpload reports it.
                    if (progressListener != null && (updateProgress % 12 == 0 || updateProgress == 100)) {
                        CLog.e("in progress : " + updateProgress);
                        progressListener.onProgress(updateProgress);
                    }
                }
            })
                    .applyMultipart()
                    .addPart("username", format)
                    .addPart("image", imageFile, FileUtils.getMimeType(context, imageFile))
                    .startMultipart();
            ResponseFlow flow = request.flow();
            // Unlike the other calls, the log receives request.code() rather than the flow's
            // value.
            sendEventLog(url, CTRequest.METHOD.POST, request.code(), request.getPureMessage());
            // Both OK and CREATED count as a successful upload.
            switch (flow) {
                case OK:
                case CREATED:
                    subscriber.onNext(TempImage.fromJson(request.getResult()));
                    break;
                default:
                    // The error text comes from the context argument, not from the server message,
                    // so the caller always gets the generic attach-file error string.
                    subscriber.onError(new RequestError(flow, context.getString(R.string.toast_attach_file_error_format)));
                    break;
            }
        } catch (RuntimeException | OutOfMemoryError e) {
            AppUtils.printStackTrace(e);
            subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
        } finally {
            if (temporary && imageFile.exists()) {
                imageFile.delete();
            }
            // request is still null when building it threw, so this check keeps disconnect from
            // throwing inside finally.
            if (request != null) {
                request.disconnect();
            }
        }
    }

    /**
     * Content URIs are decoded to a bitmap and reduced, and photo-type file paths are reduced. Any
     * other path is returned unchanged, and that file is uploaded as it is and kept.
     */
    private String getImagePath(String path, Context context) {
        if (path.startsWith("content://")) {
            path = ImageUtils.reduceImageSize(1, ImageUtils.getBitmapFromExternalUri(1, Uri.parse(path), context), context);
        } else if (FileUtils.isPhotoType(path)) {
            path = ImageUtils.reduceImageSize(1, path, context);
        }
        return path;
    }

}
