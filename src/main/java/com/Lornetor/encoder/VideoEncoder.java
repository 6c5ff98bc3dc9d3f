/*
 * Rescales a video file and reports the outcome to the caller's handler, using MediaCodecEncoder
 * on API 19 and above and FFmpegEncoder below that. Callers set the target aspect and dimensions
 * through the chaining methods, then call start. Start checks that all three were set and
 * otherwise reports failure at once with a localized error string. The encoder that was started is
 * kept in a field so that stop can halt it later.
 */
package com.Lornetor.encoder;

import android.content.Context;
import android.os.Build;

import com.Lornetor.R;
import com.Lornetor.encoder.ffmpeg.ExecuteBinaryResponseHandler;
import com.Lornetor.encoder.ffmpeg.FFmpegEncoder;
import com.Lornetor.encoder.hardware.MediaCodecEncoder;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;

import java.io.File;

public class VideoEncoder {
    /**
     * Application context, so this object never holds on to an Activity.
     */
    private Context mContext;
    private FileUtils.Aspect baseAspect;
    /**
     * Target frame size. Zero means unset, and isValid rejects it.
     */
    private int mWidth, mHeight;

    /**
     * At most one of these two encoders is assigned by a given start call, and only that one; both
     * stay null until then.
     */
    private FFmpegEncoder mFFmpegEncoder;
    private MediaCodecEncoder mMediaEncoder;

    public static VideoEncoder with(Context context) {
        return new VideoEncoder(context);
    }

    VideoEncoder(Context context) {
        mContext = context.getApplicationContext();
    }

    public VideoEncoder aspect(FileUtils.Aspect aspect) {
        baseAspect = aspect;
        return this;
    }

    public VideoEncoder scale(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    /**
     * Stops whichever encoder was started. Before start both fields are null, so this does
     * nothing.
     */
    public void stop() {
        if (mFFmpegEncoder != null)
            mFFmpegEncoder.stop();
        if (mMediaEncoder != null)
            mMediaEncoder.stop();
    }

    /**
     * On invalid settings the handler's onFailure runs synchronously, before this returns.
     * Otherwise the chosen encoder drives the callbacks.
     */
    public VideoEncoder start(File file, final ExecuteBinaryResponseHandler handler) {
        CLog.e("video encoder start!");

        if (isValid() && isAboveJellyBean())
            startEncoding(file, handler);

        else if (isValid() && !isAboveJellyBean())
            startFFmpeg(file, handler);

        else
            handler.onFailure(mContext.getString(R.string.toast_post_video_encoding_error));

        return this;
    }

    /**
     * check API level
     * @return API >= 19
     */
    private boolean isAboveJellyBean() {
        // True on API 19 (KITKAT) and above, which routes encoding to MediaCodec.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private void startFFmpeg(File file, final ExecuteBinaryResponseHandler handler) {
        CLog.e("startFFmpeg");
        // Builds a fresh FFmpeg encoder, passing the aspect before the size, and wraps the
        // caller's handler so that each callback is forwarded and progress is also logged.
        mFFmpegEncoder = FFmpegEncoder.getManager(mContext)
                    .aspect(baseAspect)
                    .scale(mWidth, mHeight)
                    .start(file, new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onSuccess(String message) {
                            handler.onSuccess(message);
                        }

                        @Override
                        public void onFailure(String message) {
                            handler.onFailure(message);
                        }

                        @Override
                        public void onProgress(int progress) {
                            CLog.e("file progress msg : " + progress);
                            handler.onProgress(progress);
                        }
                    });
    }

    /**
     * Start MediaCodec Encoder
     * @param file
     * @param handler
     */
    private void startEncoding(File file, final ExecuteBinaryResponseHandler handler) {
        CLog.e("startMediaCodec");
        // Same forwarding wrapper as the FFmpeg path, but MediaCodecEncoder takes the file through
        // its builder rather than in start.
        mMediaEncoder = MediaCodecEncoder.getManager(mContext)
                    .aspect(baseAspect)
                    .file(file)
                    .scale(mWidth, mHeight)
                    .start(new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onSuccess(String message) {
                            handler.onSuccess(message);
                        }

                        @Override
                        public void onFailure(String message) {
                            handler.onFailure(message);
                        }

                        @Override
                        public void onProgress(int progress) {
                            CLog.e("file progress msg : " + progress);
                            handler.onProgress(progress);
                        }
                    });
    }

    /**
     * Both dimensions must be non-zero and an aspect must be set. Negative sizes pass this check.
     */
    public boolean isValid() {
        return baseAspect != null && mWidth != 0 && mHeight != 0;
    }
}
