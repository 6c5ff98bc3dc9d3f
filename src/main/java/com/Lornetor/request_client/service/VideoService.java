/*
 * Wraps video work for posts in RxJava 1 observables and callbacks. loadFilePath resolves a picked
 * Uri to a local path and checks format and size. encodeVideo copies that file and may re-encode
 * it through VideoEncoder. uploadTempVideo posts the file as multipart and emits the parsed
 * TempVideo. The observables do nothing until subscribed, and they repeat their work on each
 * subscription on the subscribing thread.
 */
package com.Lornetor.request_client.service;

import android.content.Context;
import android.net.Uri;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.encoder.VideoEncoder;
import com.Lornetor.encoder.ffmpeg.ExecuteBinaryResponseHandler;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.TempVideo;
import com.Lornetor.request_client.ProgressListener;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.github.kevinsawicki.http.HttpRequest;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.validator.Validation;

import java.io.File;
import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class VideoService extends BaseService {
    /**
     * Injected root context, read by loadFilePath only at subscription time; encodeVideo uses its
     * own context parameter instead.
     */
    @RootContext
    Context context;

    /**
     * Callback for encodeVideo: onSuccess receives a File, either the copied original or the
     * encoded output, and onFail always receives code 0 here.
     */
    public interface Handler {
        <T> void onSuccess(T data);
        void onFail(int code, String msg);
        void onProgress(int progress);
    }

    /**
     * Returns an observable that POSTs username, the file and need_encoding=0 to /upload/videos.
     * It emits one TempVideo on OK or CREATED and a RequestError otherwise. If the weakly held
     * context is already gone at subscription, nothing is sent.
     */
    public Observable<TempVideo> uploadTempVideo(final String username, final File file, final WeakReference<Context> weakContext, final ProgressListener progressListener) {
        CLog.e("uploadTempVideo api startMultiPart");
        final String url = Constants.Url.get() + "/upload/videos";

        return  Observable.create(new Observable.OnSubscribe<TempVideo>() {
            @Override
            public void call(Subscriber<? super TempVideo> observer) {
                uploadSubscribe(observer);
            }

            public void uploadSubscribe(Subscriber<? super TempVideo> observer) {
                RequestAdapter request = null;

                try {
                    if(weakContext.get() != null) {
                        String mimeType = FileUtils.getMimeType(weakContext.get(), file);

                        request = RequestAdapter.init()
                                .method(CTRequest.METHOD.POST)
                                .readTimeout(60 * 1000)
                                .url(url)
                                .setProgress(new HttpRequest.UploadProgress() {
                                    @Override
                                    public void onUpload(long uploaded, long total) {
                                        // Truncating percentage: 3 of 25 bytes gives 0.12 × 100 =
                                        // 12.
                                        int percent = (int) (((float) uploaded / (float) total) * 100F);

                                        // Reports only multiples of 12 plus 100, so listeners see
                                        // 0, 12, 24 … 96, 100; the same percent repeats if
                                        // consecutive chunks land on it.
                                        if(progressListener != null && ((percent % 12 == 0) || percent == 100)) {
                                            CLog.e("in progress : " + percent);
                                            progressListener.onProgress(percent);
                                        }
                                    }
                                })
                                .applyMultipart()
                                .addPart("username", username)
                                .addPart("video", file, mimeType)
                                .addPart("need_encoding", "0")
                                .startMultipart();

                        ResponseFlow flow = request.flow();

                        // The status is logged before branching, so failed uploads are logged as
                        // well.
                        sendEventLog(url, CTRequest.METHOD.POST, flow.get(), request.getPureMessage());

                        switch (flow) {
                            case OK:
                            case CREATED:
                                CLog.e("uploadTempVideo success");

                                // The body is parsed with TempVideo.fromJson, and the stream
                                // completes after this single item.
                                observer.onNext(TempVideo.fromJson(request.getResult()));
                                observer.onCompleted();
                                break;
                            default:
                                CLog.e("uploadTempVideo on error");
                                observer.onError(new RequestError(flow, weakContext.get().getString(R.string.toast_attach_file_error_format)));
                                break;
                        }
                    } else {
                        CLog.e("weakContext is null");

                        // No context means no request; an empty-message DEFAULT error is emitted,
                        // and the finally block still deletes the file.
                        observer.onError(new RequestError(ResponseFlow.DEFAULT, ""));
                    }
                } catch (OutOfMemoryError | HttpRequest.HttpRequestException e) {
                    AppUtils.printStackTrace(e);
                    CLog.e("uploadTempVideo exception");
                    observer.onError(new RequestError(ResponseFlow.DEFAULT, ""));
                } finally {
                    // The file is deleted in every outcome, so a second subscription finds it
                    // gone. The connection is closed only if the builder chain got far enough to
                    // assign request.
                    if(file.exists()) file.delete();
                    if(request != null) request.disconnect();
                }
            }
        });
    }

    /**
     * Resolves uri with the injected context and emits the path only if all checks pass. The
     * checks run in order, and the first failure picks the message: null path or unsupported
     * extension, empty file, the 52428800-byte (50 × 1024 × 1024) check, then availableStorage. A
     * file failing the 52428800-byte check gets the size-limit message even when storage is also
     * short.
     */
    public Observable<String> loadFilePath(final Uri uri, final long availableStorage) {
        return  Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> observer) {
                loadFilePathSubscribe(observer);
            }

            public void loadFilePathSubscribe(Subscriber<? super String> observer) {
                String path = FileUtils.getPathFromURI(uri, context);

                if (path != null && FileUtils.isAvailableVideoExtension(path)) {
                    if (FileUtils.isEmpty(path)) {
                        observer.onError(new RequestError(ResponseFlow.DEFAULT, context.getString(R.string.toast_write_post_attach_incorrect_file_format)));
                    } else if(!FileUtils.isUploadableSize(context, 52428800L, path)) {
                        observer.onError(new RequestError(ResponseFlow.DEFAULT, context.getString(R.string.alert_write_post_file_size_limit_android)));
                    } else if(!FileUtils.isUploadableSize(context, availableStorage, path)) {
                        observer.onError(new RequestError(ResponseFlow.DEFAULT, context.getString(R.string.alert_write_post_attach_file_not_enough_space)));
                    } else {
                        observer.onNext(path);
                        observer.onCompleted();
                    }
                } else {
                    observer.onError(new RequestError(ResponseFlow.DEFAULT, context.getString(R.string.toast_unsupported_file_format)));
                }
            }
        });
    }

    /**
     * Returns the running encoder, or null when handler was already called synchronously: not a
     * video, empty copy path, or aspect _BELOW. In the encoding case handler is called later from
     * the encoder's callbacks.
     */
    public VideoEncoder encodeVideo(String filePath, final FileUtils.Aspect pickAspect, int width, int height, final Context context, final Handler handler) {
        VideoEncoder encoder = null;
        CLog.e("upload video path : " + filePath);

        if (FileUtils.isVideoType(filePath)) {
            // The copy's path replaces the input path; an empty result is reported as a missing
            // file.
            filePath = FileUtils.createVideoFile(filePath, context);
            CLog.e("filePath : " + filePath);

            if(Validation.isNotEmpty(filePath)) {
                final File videoFile = new File(filePath);

                CLog.e("encodeVideo aspect : " + pickAspect.get());

                // _BELOW skips encoding and hands the copied file on unchanged.
                if(pickAspect == FileUtils.Aspect._BELOW) {
                    handler.onSuccess(videoFile);
                } else {
                    encoder = VideoEncoder.with(context)
                            .aspect(pickAspect)
                            .scale(width, height)
                            .start(videoFile, new ExecuteBinaryResponseHandler() {
                                @Override
                                public void onSuccess(String outputPath) {
                                    CLog.e("outputPath : " + outputPath);

                                    File encodedFile = new File(outputPath);

                                    // A success callback without a file at outputPath is reported
                                    // as an encoding error.
                                    if (encodedFile.exists()) {
                                        CLog.e("encodedFile size : " + FileUtils.getFileSize(encodedFile.length()));

                                        handler.onSuccess(encodedFile);
                                    } else {
                                        handler.onFail(0, context.getString(R.string.toast_post_video_encoding_error));
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    CLog.e("ffmpeg onFailure msg : " + msg);

                                    // On encoder failure the unencoded copy is passed on if it
                                    // passes the 52428800-byte check. Otherwise the failure goes
                                    // to handler and the copy is deleted afterwards.
                                    if (FileUtils.isUploadableSize(context, 52428800L, videoFile.getAbsolutePath())) {
                                        handler.onSuccess(videoFile);
                                    } else {
                                        handler.onFail(0, msg);

                                        if (videoFile.exists()) videoFile.delete();
                                    }
                                }

                                @Override
                                public void onProgress(int progress) {
                                    CLog.e("file progress msg : " + progress);

                                    handler.onProgress(progress);
                                }
                            });
                }
            } else {
                handler.onFail(0, context.getString(R.string.toast_unable_to_find_file));
            }
        } else {
            handler.onFail(0, context.getString(R.string.toast_unsupported_file_format));
        }
        return encoder;
    }
}
