/*
 * Rescales a video by running an ffmpeg command line through a native loader on a worker thread,
 * while a second thread polls the loader's log file to report progress. aspect must be called
 * before scale, because scale reads the aspect's pixel value to derive the long side, the
 * orientation and the ratio. start then validates and launches runTranscoding, which builds the
 * command from those values. The started flag is shared by the calling thread, the worker and the
 * progress poller. Results reach the handler as the output file path on success or a localized
 * error string otherwise.
 */
package com.Lornetor.encoder.ffmpeg;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.ffmpeg4android.ProgressCalculator;
import com.netcompss.loader.LoadJNI;

import java.io.File;

/**
 * Video Resoultion changer using FFmpeg
 * have to call check valid
 */
public class FFmpegEncoder {
    private Context context;

    /**
     * Display aspect strings passed to ffmpeg's -aspect option; getRatio picks one from ratio and
     * portrait.
     */
    private final String RATIO_WIDE = "16:9";
    private final String RATIO_NORMAL = "4:3";
    private final String RATIO_TALL = "9:16";
    private final String RATIO_PORTRAIT = "3:4";
    /**
     * Video bitrate passed to -b:v.
     */
    private final String BITRATE_480 = "1000k";

    private boolean started;
    /**
     * Long side divided by short side. It stays 0 until scale runs, which is how isValid detects
     * that scale has not been called.
     */
    private float ratio;
    private boolean portrait;
    /**
     * Long side of the output in pixels. The short side is baseAspect.get().
     */
    private int size;
    private FileUtils.Aspect baseAspect;
    /**
     * Created anew on each run. Until then it is null, so stop does nothing.
     */
    private LoadJNI loader;

    /* for FFmpeg */
    private String workFolder = null;
    private String demoVideoFolder = null;
    private String vkLogPath = null;

    FFmpegEncoder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FFmpegEncoder getManager(Context context) {
        return new FFmpegEncoder(context);
    }

    public FFmpegEncoder aspect(FileUtils.Aspect baseAspect) {
        this.baseAspect = baseAspect;
        return this;
    }

    /**
     * Keeps the source proportions and fixes the short side to the aspect's value. Example with an
     * aspect of 480 and a 640x480 source: size = ceil(480*640/480) = 640 and ratio = 640/480 ≈
     * 1.33, giving 640x480 tagged 4:3. A square source gets size = 480 and ratio 1.
     */
    public FFmpegEncoder scale(int width, int height) {
        if (width > height)
            size = (int) Math.ceil((double) (baseAspect.get() * width) / height);
        else if (width < height)
            size = (int) Math.ceil((double) (baseAspect.get() * height) / width);
        else
            size = baseAspect.get();
        portrait = width < height;

        ratio = (float) size / baseAspect.get();
        return this;
    }

    /**
     * The progress thread sees started as soon as it begins polling. If validation fails, started
     * stays true, but no threads are launched.
     */
    public FFmpegEncoder start(File file, final ExecuteBinaryResponseHandler handler) {
        CLog.e("ffmpegManager start!");
        // Set before validation. The progress thread polls only while this is true, and the
        // loader clears it when its run ends.
        started = true;

        if (isValid())
            runTranscoding(file, handler);
        else
            handler.onFailure(context.getString(R.string.toast_post_video_encoding_error));

        return this;
    }

    /**
     * A non-zero ratio shows that scale has run.
     */
    public boolean isValid() {
        return baseAspect != null && ratio != 0;
    }

    private String getRatio() {
        // 1.7 lies between 4:3 (≈1.33) and 16:9 (≈1.78), so anything at least that wide is tagged
        // 16:9, or 9:16 when the video is portrait.
        if (portrait)
            return ratio >= 1.7 ? RATIO_TALL : RATIO_PORTRAIT;
        return ratio >= 1.7 ? RATIO_WIDE : RATIO_NORMAL;
    }

    private String getBitrate() {
        // Only _480 is listed, and any other aspect falls through to the same 1000k rate.
        switch (baseAspect) {
            case _480:
                return BITRATE_480;
        }

        return BITRATE_480;
    }

    private String getResoultion() {
        // Width first: 854x480 for a landscape video, 480x854 for a portrait one.
        if (portrait)
            return baseAspect.get() + "x" + String.valueOf(size);
        return String.valueOf(size) + "x" + baseAspect.get();
    }

    /**
     * Stop Encoding thread.
     */
    public void stop() {
        // A missing native library raises UnsatisfiedLinkError here; it is logged, not thrown.
        try {
            if (loader != null)
                loader.fExit(context);
        } catch (UnsatisfiedLinkError ule) {
            AppUtils.printStackTrace(ule);
        }
    }

    public void runTranscoding(final File file, final ExecuteBinaryResponseHandler handler) {
        // The loader uses this folder as its working folder, and vk.log lives in it.
        workFolder = AppUtils.getRootFileFolder(context);
        CLog.e("workFolder (license and logs location) path: " + workFolder);

        vkLogPath = workFolder + "vk.log";

        // Runs the blocking transcode off the caller's thread. Every result reaches the handler
        // from this thread or from the loader call it makes.
        Thread aThread = new Thread() {
            public void run() {
                CLog.e("Worker started");

                try {
                    // Output goes to a fresh temporary .mp4 in the app's cache directory. That
                    // path is what onSuccess receives.
                    String outputFile = AppUtils.getIndividualCacheDirectoryPath(context) + FileUtils.createTempName("mp4");
                    // Spaces in the input path are held as NUL so the space split keeps it whole.
                    String commandStr = "-y -i " + file.getAbsolutePath().replace(' ', '\0') +
                            " -preset ultrafast -strict experimental" +
                            " -s " + getResoultion() +
                            " -c:v mpeg4 -r 24" +
                            " -aspect " + getRatio() +
                            " -ac 2 -ar 22050" +
                            " -b:v " + getBitrate() +
                            " " + outputFile;

                    CLog.e("execution : " + commandStr);

                    runTranscodingUsingLoader(commandStr, outputFile, handler);

                } catch (Exception e) {
                    // Any exception while building the command or running the loader is reported
                    // as the generic encoding error.
                    handler.onFailure(context.getString(R.string.toast_post_video_encoding_error));
                    AppUtils.printStackTrace(e);
                }


            }
        };
        aThread.start();


        // display progress
        Thread progressThread = new Thread() {
            // Built when the thread object is constructed, so vkLogPath must already be assigned
            // above this point.
            ProgressCalculator progressCalculator = new ProgressCalculator(vkLogPath);
            int progress;

            public void run() {
                CLog.e("Progress update started");

                try {
                    // Polls every 300 ms. It ends when the loader clears started or when the log
                    // reports 100.
                    while (started) {
                        sleep(300);
                        progress = progressCalculator.calcProgress();
                        CLog.e("ffmpeg progressing : " + progress);

                        // 0 is not forwarded, so polls that read 0 send no update. 100 ends the
                        // thread without an onProgress(100) call; completion comes through
                        // onSuccess instead.
                        if (progress != 0 && progress < 100) {
                            CLog.e("progress : " + progress);
                            handler.onProgress(progress);
                        } else if (progress == 100) {
                            CLog.e("progress complete!");
                            CLog.e("==== progress is 100, exiting Progress update thread");
                            // Resets the calculator's state before the thread exits.
                            progressCalculator.initCalcParamsForNextInter();
                            return;
                        }
                    }
                } catch (Exception e) {
                    AppUtils.printStackTrace(e);
                }
            }
        };
        progressThread.start();
    }

    private void runTranscodingUsingLoader(String ffmpegCommand, String outputFile, ExecuteBinaryResponseHandler handler) {
        CLog.e("runTranscodingUsingLoader started...");

        // Removes the previous run's log, so both progress and the return code are read from this
        // run only.
        GeneralUtils.deleteFileUtil(vkLogPath);
        try {

            loader = new LoadJNI();
            // Splits the command on spaces, then turns the NUL placeholders back into spaces so
            // that the input path arrives intact.
            String[] args = GeneralUtils.utilConvertToComplex(ffmpegCommand);
            for (int i = 0; i < args.length; i++)
                args[i] = args[i].replace('\0', ' ');
            // Runs ffmpeg with the working folder; execution continues below once the run ends.
            loader.run(args, workFolder, context);
            // Clearing this stops the progress poller.
            started = false;


            // copying vk.log (internal native log) to the videokit folder
            // the progress calculator uses the log
            // run finished
            CLog.e("vk.run finished.");
            GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
            // The outcome is read from the native log. Only a status containing "OK" counts as
            // success.
            String status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
            CLog.e("finished status : " + status);
            if (status.contains("OK")) {
                handler.onSuccess(outputFile);
            } else {
                handler.onFailure(context.getString(R.string.toast_post_video_encoding_error));
            }

        } catch (Throwable e) {
            // Catches Throwable, so native link errors also clear started and reach onFailure.
            started = false;
            AppUtils.printStackTrace(e);
            handler.onFailure(context.getString(R.string.toast_post_video_encoding_error));
        }
    }
}
