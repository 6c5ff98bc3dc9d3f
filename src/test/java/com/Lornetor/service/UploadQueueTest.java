/*
 * Drives the upload queue end to end: each test signs a user in, queues posts with write, then
 * plays the system's part by starting the service the queue asked for (start) and waiting until
 * that service stops itself (finish), one upload per start/finish pair. The queue fetched in
 * freshSession is the one every step talks to, and the test expects its uploads to run in the
 * order they were added. The first test checks notifications, previews, progress text and a cancel
 * sent through a notification's content intent, then reads the posts back from the server and
 * probes the uploaded video with ffprobe; the second cancels an upload that has already ended.
 */
package com.Lornetor.service;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.Lornetor.R;
import com.Lornetor.manager.PreviewManager_;
import com.Lornetor.model.File;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Video;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.view.ment.MediaFlows;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Posts written with photos, a file and a video go through the upload queue one after another
 * in the background, with progress in their notification; one is cancelled from its notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FfmpegMediaMetadataRetriever.class)
public class UploadQueueTest {

    /**
     * The Robolectric application, used for the notification manager, the package manager, started
     * services and file locations.
     */
    private Application app;
    private GlobalQueue queue;
    /**
     * Id of the signed-in user; each test sets it before calling write, which passes it into the
     * post's params.
     */
    private String me;

    /**
     * The server is started once for the whole class; each test only resets the session.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
        app = RuntimeEnvironment.getApplication();
        // Taken after the session reset so every test works against the queue of the current
        // application.
        queue = GlobalQueue_.getInstance_(app);
    }

    /** Queues a post as the write screen's Done does. */
    private void write(String action, String key, Object attachments, String message, GlobalQueue.SERVICE_TYPE type) {
        Intent intent = new Intent(action);
        // Attachments travel as JSON under the key the upload service reads ("photos", "files" or
        // "videos").
        intent.putExtra(key, new Gson().toJson(attachments));
        intent.putExtra("params", MediaFlows.params(me, message, null).toJson());
        intent.setPackage("com.classtong");
        // Adding to the queue shows the upload's notification and preview; the tests start the
        // service themselves in start().
        queue.addQueue(intent, type);
    }

    /** The system's part: runs the service the queue started, as the manifest names it. */
    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> start() throws Exception {
        // A one-element array lets the anonymous Callable hand the intent back, since it can only
        // use effectively final locals.
        final Intent[] started = new Intent[1];
        waitUntil("the queue to start an upload", new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the queue has asked for a service, taking that intent from the
                // application's list of started services.
                started[0] = shadowOf(app).getNextStartedService();
                return started[0] != null;
            }
        });
        // Resolves the intent the way the system would, so the class run is the one the manifest
        // declares for that action; the cast is unchecked, hence the warning suppression.
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(
                app.getPackageManager().resolveService(started[0], 0).serviceInfo.name);
        // Creates the service and delivers the queued intent with start id 1.
        return Robolectric.buildService(type, started[0]).create().startCommand(0, 1);
    }

    private void finish(final ServiceController<? extends Service> running) throws Exception {
        waitUntil("the upload to end", new Callable<Boolean>() {
            public Boolean call() {
                // An upload is over when the service has called stopSelf.
                return shadowOf(running.get()).isStoppedBySelf();
            }
        });
        // Runs work posted to the main thread (notification updates, toasts) before the service is
        // destroyed, so later assertions see it.
        shadowOf(Looper.getMainLooper()).idle();
        running.destroy();
    }

    /**
     * Finds a post by its message text; a missing post fails the test with that message instead of
     * a null error.
     */
    private static JsonObject postWith(JsonArray posts, String message) {
        for (int i = 0; i < posts.size(); i++) {
            if (message.equals(posts.get(i).getAsJsonObject().get("message").getAsString())) return posts.get(i).getAsJsonObject();
        }
        throw new AssertionError("no post " + message);
    }

    @Test
    public void uploadsQueuedPostsInTurnWithProgressAndCancelsOne() throws Exception {
        me = PostFlows.signedIn("uploads@example.com", "Media User");
        Photos photos = new Photos();
        for (Color c : new Color[]{Color.RED, Color.BLUE}) {
            Photo photo = new Photo();
            // The colour's RGB value goes into the file name, so the red and blue images get
            // different files.
            photo.setUrl(MediaFlows.image("p" + c.getRGB() + ".png", 640, 480, c).getPath());
            photos.add(photo);
        }
        // A small text file written to external storage becomes the file attachment.
        java.io.File doc = new java.io.File(app.getExternalFilesDir(null), "minutes.txt");
        FileOutputStream out = new FileOutputStream(doc);
        out.write("minutes of the meeting".getBytes("UTF-8"));
        out.close();
        File file = new File();
        file.setName(doc.getName());
        file.setUrl(doc.getPath());
        Files files = new Files();
        files.add(file);
        Video video = new Video();
        video.setUrl(MediaFlows.video("trip.mp4", "960x540").getPath());
        Videos videos = new Videos();
        videos.add(video);

        write("com.classtong.service.ment_upload_service", "photos", photos, "Two photos", GlobalQueue.SERVICE_TYPE.MENT);
        write("com.classtong.service.ment_upload_service", "files", files, "The minutes", GlobalQueue.SERVICE_TYPE.MENT);
        write("com.lornetor.service.video_upload_service", "videos", videos, "Our trip", GlobalQueue.SERVICE_TYPE.VIDEO);
        // A fourth post with only the first photo; it is the one cancelled later, so it must never
        // reach the server.
        write("com.classtong.service.ment_upload_service", "photos", photos.subList(0, 1), "Never sent", GlobalQueue.SERVICE_TYPE.MENT);

        // each queued upload shows its notification and a preview in the post lists
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Four queued uploads, so four notifications and four previews before any service has run.
        assertEquals(4, shadowOf(nm).getAllNotifications().size());
        assertEquals(4, PreviewManager_.getInstance_(app).getPreviewMents().size());

        // The builder is taken before the upload starts, so after it ends the same builder shows
        // the final progress.
        NotificationCompat.Builder progress = queue.getNotificationBuilder(queue.getCurrentNotiId());
        finish(start());
        Notification last = progress.build();
        assertEquals(100, last.extras.getInt(Notification.EXTRA_PROGRESS));
        // With two photos the last text reads attachment 2 of 2.
        assertEquals(app.getString(R.string.message_post_uploading_attachment_ginger_android, 2, 2),
                last.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The second upload, the post with the file.
        finish(start());

        // the video: on a device before KitKat the app encodes it with FFmpeg before the upload
        ServiceController<? extends Service> encoding;
        // Only the video service's creation and first start command run with SDK_INT at 18; the
        // finally block sets it back to 35 even if start fails, so the rest of the test does not
        // run as an old device.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            encoding = start();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        finish(encoding);

        // The builder of the fourth upload, taken before its service starts; its content intent
        // carries the cancel.
        NotificationCompat.Builder cancelled = queue.getNotificationBuilder(queue.getCurrentNotiId());
        ServiceController<? extends Service> running = start();
        Intent cancel = shadowOf(cancelled.build().contentIntent).getSavedIntent();
        // Delivers the cancel intent to the running service as a second start command (start id
        // 2), as tapping the notification would.
        running.get().onStartCommand(cancel, 0, 2);
        assertEquals(app.getString(R.string.toast_write_post_cancel_upload), ShadowToast.getTextOfLatestToast());
        finish(running);
        // Cancelling the last upload leaves nothing queued.
        assertTrue(queue.isQueueEmpty());

        JsonArray posts = PostFlows.list(me, "/posts?owner_type=user&owner_id=" + me + "&postwall=home");
        // Three posts: the cancelled fourth one never reached the server.
        assertEquals(3, posts.size());
        assertEquals(2, postWith(posts, "Two photos").getAsJsonArray("photos").size());
        assertEquals("minutes.txt", postWith(posts, "The minutes").getAsJsonArray("files").get(0).getAsJsonObject().get("name").getAsString());

        // The uploaded video is fetched from its URL and probed to see what the server actually
        // received.
        java.io.File uploaded = java.io.File.createTempFile("uploaded", ".mp4");
        InputStream in = new URL(postWith(posts, "Our trip").getAsJsonArray("videos").get(0).getAsJsonObject().get("url").getAsString()).openStream();
        java.nio.file.Files.copy(in, uploaded.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        in.close();
        Process probe = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=codec_name,width,height", "-of", "csv=p=0", uploaded.getPath()).start();
        // The source was 960x540; the expected 854x480 keeps its 16:9 shape at a height of 480, in
        // the mpeg4 codec.
        assertEquals("mpeg4,854,480", new Scanner(probe.getInputStream()).useDelimiter("\\A").next().trim());
    }

    /** Cancelling the preview of a post whose upload has just finished leaves the queue alone. */
    @Test
    public void cancellingAnUploadThatJustFinished() throws Exception {
        me = PostFlows.signedIn("finished@example.com", "Media User");
        Photos photos = new Photos();
        Photo photo = new Photo();
        photo.setUrl(MediaFlows.image("done.png", 64, 48, Color.GREEN).getPath());
        photos.add(photo);
        write("com.classtong.service.ment_upload_service", "photos", photos, "Just sent", GlobalQueue.SERVICE_TYPE.MENT);
        // The id is taken right after queuing, while this upload is the current one.
        int id = queue.getCurrentNotiId();
        finish(start());

        // Cancelling by that id after the upload has ended must not disturb the queue, which stays
        // empty.
        queue.cancelUpload(id);
        assertTrue(queue.isQueueEmpty());
    }
}
