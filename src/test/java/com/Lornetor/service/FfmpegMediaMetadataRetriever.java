// Stand-in for the device's MediaMetadataRetriever in tests: reads real video files with Debian's ffprobe and ffmpeg.
package com.Lornetor.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.Scanner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@Implements(MediaMetadataRetriever.class)
public class FfmpegMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    private String path;

    private static String run(String... command) {
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            Scanner out = new Scanner(p.getInputStream()).useDelimiter("\\A");
            String text = out.hasNext() ? out.next().trim() : "";
            return p.waitFor() == 0 ? text : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    /** Width, height and duration (ms) of the first video stream; null for keys the files don't tell. */
    @Implementation
    protected String extractMetadata(int keyCode) {
        String entry = keyCode == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "stream=width"
                : keyCode == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ? "stream=height"
                : keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION ? "format=duration" : null;
        String value = entry == null ? null : run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", entry, "-of", "csv=p=0", path);
        if (value != null && keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION) {
            value = String.valueOf(Math.round(Double.parseDouble(value) * 1000));
        }
        return value;
    }

    /** Also answers the calls with BitmapParams, which the base shadow hands on to this one. */
    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        try {
            File frame = File.createTempFile("frame", ".png");
            run("/usr/bin/ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(timeUs / 1e6), "-i", path,
                    "-frames:v", "1", frame.getPath());
            return BitmapFactory.decodeFile(frame.getPath());
        } catch (Exception e) {
            return null;
        }
    }
}
