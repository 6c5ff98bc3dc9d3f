/*
 * Checks FileUtils' two jobs for attachments: telling photo, GIF and video files apart by their
 * names, and preparing an upload by copying the user's file. The first test needs no real files,
 * as only paths are passed; the second writes a small file to app storage, copies it and checks
 * the copy's path, contents and size limit, and that a missing source gives null.
 */
package com.Lornetor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Attachments are sorted by their file names, and uploads work on a copy of the user's file. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /**
     * The Robolectric application, which gives the MIME lookup and the app's files directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void attachmentTypesComeFromTheExtension() {
        // Upper-case extensions (.JPG, .MOV) are accepted, so the checks ignore case.
        assertTrue(FileUtils.isPhotoType("/sdcard/DCIM/a.JPG"));
        assertTrue(FileUtils.isGifType("http://localhost:8090/photos/b.gif"));
        assertFalse(FileUtils.isGifType("/sdcard/DCIM/a.jpg"));
        assertTrue(FileUtils.isVideoType("/sdcard/c.mp4"));
        assertFalse(FileUtils.isPhotoType("/sdcard/c.mp4"));
        assertTrue(FileUtils.isAvailableVideoExtension("/sdcard/c.MOV"));
        assertFalse(FileUtils.isAvailableVideoExtension("/sdcard/notes.pdf"));
        // The PDF is never created; its MIME type comes from the name alone.
        assertEquals("application/pdf", FileUtils.getMimeType(context, new File("/sdcard/notes.pdf")));
    }

    @Test
    public void uploadsWorkOnACopyWithTheSameExtension() throws Exception {
        byte[] bytes = {71, 73, 70, 56, 57, 97, 1, 0};
        File source = new File(context.getFilesDir(), "photo.gif");
        FileOutputStream out = new FileOutputStream(source);
        out.write(bytes);
        out.close();

        String copy = FileUtils.createFile(source.getPath(), context);

        // The copy is a new file with the same extension and the same bytes.
        assertNotEquals(source.getPath(), copy);
        assertTrue(copy.endsWith(".gif"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(copy).toPath()));
        // A limit equal to the file's size passes and one byte less fails, so a file exactly at
        // the limit is still uploadable.
        assertTrue(FileUtils.isUploadableSize(context, bytes.length, copy));
        assertFalse(FileUtils.isUploadableSize(context, bytes.length - 1, copy));
        // A source that does not exist yields null rather than a copy.
        assertNull(FileUtils.createFile(new File(context.getFilesDir(), "missing.jpg").getPath(), context));
    }
}
