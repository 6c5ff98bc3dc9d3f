package com.Lornetor.view.ment;

import android.content.Context;

import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.params.PostParams;
import com.Lornetor.request_client.service.FileService_;
import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.VideoService_;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/** Test support for the media jobs: pictures and clips on the device, and posts made with them as the upload services make them. */
public final class MediaFlows {

    private MediaFlows() {
    }

    /** A PNG of one colour on the device. */
    public static File image(String name, int width, int height, Color color) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        ImageIO.write(img, "png", file);
        return file;
    }

    /** A two-second test clip made by Debian's ffmpeg, e.g. size "960x540". */
    public static File video(String name, String size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=2:size=" + size + ":rate=24", "-pix_fmt", "yuv420p", file.getPath())
                .redirectErrorStream(true).start();
        if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg could not make " + name);
        return file;
    }

    /** Post params for the user's own wall, or for one of the user's albums when album is set. */
    public static PostParams params(String userId, String message, String album) {
        return params("user", userId, message, album);
    }

    /** Post params for a wall (owner "user" or "class"), or for an album when album is set. */
    public static PostParams params(String ownerType, String ownerId, String message, String album) {
        Target owner = new Target();
        owner.setType(ownerType);
        owner.setId(ownerId);
        HashMap<String, Object> data = new HashMap<>();
        data.put("owner", owner);
        data.put("postwall", album == null ? "home" : "photo_album");
        data.put("album", album);
        data.put("message", message);
        data.put("privacy", "public");
        PostParams params = new PostParams();
        params.setParams(data);
        return params;
    }

    /** A post on the user's own wall, made the way the upload service makes it (uploads first). */
    public static Ment post(String userId, String message, List<File> photos, File video) {
        Context context = RuntimeEnvironment.getApplication();
        PostParams params = params(userId, message, null);
        params.setPhotos(uploadPhotos(userId, photos));
        if (video != null) {
            params.setVideos(VideoService_.getInstance_(context).uploadTempVideo(userId, video, new WeakReference<>(context), null)
                    .toBlocking().first().getFileName());
        }
        return PostService_.getInstance_(context).newUploadMent(params.toSerialize()).toBlocking().first();
    }

    /** A post with files in a class, as the class write screen sends it. */
    public static Ment classPost(String classId, String message, List<File> files) {
        Context context = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(FileService_.getInstance_(context).uploadFile(classId, file.getPath(), new WeakReference<>(context), null)
                    .toBlocking().first().getFilePath());
        }
        PostParams params = params("class", classId, message, null);
        params.setFiles(String.join(",", names));
        return PostService_.getInstance_(context).newUploadMent(params.toSerialize()).toBlocking().first();
    }

    /** Photos added to one of the user's albums, one album post each. */
    public static void albumPhotos(String userId, String album, List<File> photos) {
        PostParams params = params(userId, "", album);
        params.setPhotos(uploadPhotos(userId, photos));
        PostService_.getInstance_(RuntimeEnvironment.getApplication()).uploadPhoto(params.toSerialize()).toBlocking().first();
    }

    private static String uploadPhotos(String userId, List<File> photos) {
        Context context = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        for (File photo : photos) {
            names.add(PhotoService_.getInstance_(context).uploadPhoto(userId, photo.getPath(), new WeakReference<>(context), null)
                    .toBlocking().first().getFileName());
        }
        return String.join(",", names);
    }
}
