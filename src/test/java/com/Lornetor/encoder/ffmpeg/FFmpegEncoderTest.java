/*
 * Generates synthetic clips with the ffmpeg command-line tool, runs each one through FFmpegEncoder
 * with the 480 aspect and the clip's own size, and inspects the output with ffprobe. encode blocks
 * on a latch until the asynchronous handler reports success or failure, then returns the path the
 * success callback delivered. run executes an external command and fails the test on any non-zero
 * exit code. The tests therefore need /usr/bin/ffmpeg and /usr/bin/ffprobe to be present.
 */
package com.Lornetor.encoder.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.Lornetor.utils.FileUtils;

import java.io.File;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video is re-encoded to 480 lines on its short side before it is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class FFmpegEncoderTest {

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The "\\A" delimiter makes next() return the whole stream as a single token; a process
        // that prints nothing yields no token, hence the empty-string fallback.
        Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A");
        String output = scanner.hasNext() ? scanner.next() : "";
        // All output is read before waitFor, so the process cannot stall on a full pipe. The
        // output is also the assertion message, so a failing command shows its own error text.
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    /** Encodes a 640x360 test clip saved under the given name; returns the encoded file. */
    private static String encode(String name) throws Exception {
        return encode(name, 640, 360);
    }

    /** Encodes a test clip of the given size saved under the given name; returns the encoded file. */
    private static String encode(String name, int width, int height) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File input = new File(context.getCacheDir(), name);
        // -y overwrites a clip left by an earlier run; the lavfi testsrc source yields 2 seconds
        // at 24 frames per second in the requested size.
        run("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=" + width + "x" + height + ":rate=24",
                "-pix_fmt", "yuv420p", input.getPath());

        final CountDownLatch done = new CountDownLatch(1);
        // Slot 0 holds the success message, which is the output path, and slot 1 holds the failure
        // message; the anonymous handler can only write through an effectively final array.
        final String[] result = new String[2];
        FFmpegEncoder.getManager(context).aspect(FileUtils.Aspect._480).scale(width, height).start(input, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                result[0] = message;
                done.countDown();
            }

            @Override
            public void onFailure(String message) {
                result[1] = message;
                done.countDown();
            }
        });

        // A stuck encode fails after 60 seconds instead of hanging; after that, no failure may
        // have been reported and the output file must be non-empty.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertNull(result[1]);
        assertTrue(new File(result[0]).length() > 0);
        return result[0];
    }

    @Test
    public void aShortVideoIsEncodedTo480Lines() throws Exception {
        // 640x360 scaled to 480 on its short side gives 640 * 480 / 360 ≈ 853.3 for the width,
        // which is asserted as 854; csv=p=0 prints only the values, separated by commas.
        assertEquals("mpeg4,854,480", run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=codec_name,width,height", "-of", "csv=p=0", encode("clip.mp4")));
    }

    @Test
    public void aPortraitVideoStaysPortrait() throws Exception {
        // The 360x640 clip has its short side, the width, raised to 480, and the height becomes
        // 854; a 1:1 sample aspect ratio means the pixels stay square.
        assertEquals("480,854,1:1", run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height,sample_aspect_ratio", "-of", "csv=p=0", encode("portrait.mp4", 360, 640)));
    }

    @Test
    public void aVideoWhoseNameHasASpaceIsEncodedToo() throws Exception {
        // This test passes only if encode's own assertions hold for an input path that contains a
        // space.
        encode("school trip.mp4");
    }
}
