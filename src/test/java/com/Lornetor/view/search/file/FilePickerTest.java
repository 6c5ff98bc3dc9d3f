/*
 * Checks the device file picker in its two modes and the folder-and-gallery photo picker, all
 * against real files written under the emulated external storage. Helper methods write small
 * files, start the picker with the extras its callers pass, and tap list rows by their text. In
 * multiple mode the test taps more files than there are free slots and, after the done button,
 * expects only as many files as slots, in tap order. In single mode one tap ends the screen. The
 * photo test serves the images through a registered content provider, walks from the folder list
 * into the gallery, and reads the chosen photos back as JSON.
 */
package com.Lornetor.view.search.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.view.ment.MediaFlows;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.search.media.DeviceImages;
import com.Lornetor.view.search.media.folder.LocalFoldersActivity_;
import com.Lornetor.view.search.media.gallery.LocalGalleryActivity_;
import com.google.gson.Gson;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking photos and files from the device for a post (several, up to the free slots) and a file for a comment. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    /**
     * Writes the file's own name as its content, so each file is non-empty and its length is the
     * name's byte count, e.g. 8 bytes for plan.pdf.
     */
    private static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(name.getBytes("UTF-8"));
        out.close();
        return f;
    }

    private static FileActivity picker(FileActivity.SelectMode mode, int free) {
        // as the write screen and the comment box start it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileActivity.class);
        intent.putExtra("type", mode);
        intent.putExtra("availableAttachSize", free);
        return Robolectric.buildActivity(FileActivity.class, intent).setup().get();
    }

    private static void tap(FileActivity screen, String row) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched on the item the adapter holds, so folders are named with their
            // trailing slash, as in Documents/.
            if (row.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Failing here names the missing row instead of leaving a later assertion to fail.
        throw new AssertionError("no row " + row);
    }

    @Test
    public void picksFilesForAPostAndOneForAComment() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        File plan = file(docs, "plan.pdf");
        File notes = file(docs, "notes.txt");
        file(docs, "sheet.xlsx");

        // Two free slots against three taps below: the third file, sheet.xlsx, is expected to be
        // left out.
        FileActivity post = picker(FileActivity.SelectMode.MULTIPLE, 2);
        tap(post, "Documents/");
        tap(post, "notes.txt");
        tap(post, "plan.pdf");
        tap(post, "sheet.xlsx");
        post.findViewById(R.id.done).performClick();

        assertTrue(post.isFinishing());
        assertEquals(110, shadowOf(post).getResultCode());
        Files picked = new Gson().fromJson(shadowOf(post).getResultIntent().getStringExtra("files"), Files.class);
        // Only the first two taps are kept, in the order tapped, so notes.txt comes before
        // plan.pdf.
        assertEquals(2, picked.size());
        assertEquals(notes.getAbsolutePath(), picked.get(0).getUrl());
        assertEquals(plan.getAbsolutePath(), picked.get(1).getUrl());
        assertEquals(plan.length(), picked.get(1).getSize());

        // In single mode no done button is pressed; tapping the file alone must finish the screen.
        FileActivity comment = picker(FileActivity.SelectMode.CHOOSE_ONE, 1);
        tap(comment, "Documents/");
        tap(comment, "plan.pdf");
        assertTrue(comment.isFinishing());
        picked = new Gson().fromJson(shadowOf(comment).getResultIntent().getStringExtra("files"), Files.class);
        assertEquals("plan.pdf", picked.get(0).getName());
    }

    @Test
    public void picksPhotosFromAFolder() throws Exception {
        // Registers the provider under the media authority so the app's image queries read the
        // files written below.
        Robolectric.setupContentProvider(DeviceImages.class, "media");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (String name : new String[]{"one.png", "two.png", "three.png"}) {
            MediaFlows.image(name, 64, 64, Color.ORANGE).renameTo(new File(camera, name));
        }

        // as the write screen opens it
        final LocalFoldersActivity_ folders = Robolectric.buildActivity(LocalFoldersActivity_.class,
                LocalFoldersActivity_.intent(RuntimeEnvironment.getApplication()).isMultiple(true).availableSize(2)
                        .showType(FixedWriteActivity.ShowType.CLASS).get()).setup().get();
        final ListView list = (ListView) folders.findViewById(R.id.list);
        waitUntil("the camera folder", new Callable<Boolean>() {
            public Boolean call() {
                // Three rows are awaited, and the row at position 1 is then taken as the camera
                // folder.
                return list.getAdapter().getCount() == 3;
            }
        });
        list.performItemClick(null, 1, 1);
        final LocalGalleryActivity_ gallery = open(nextStarted(folders));
        final GridView grid = (GridView) gallery.findViewById(R.id.gallery);
        waitUntil("the folder's photos", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        for (int i = 0; i < 3; i++) {
            // Each cell is built fresh from the adapter and its container clicked; three photos
            // are tapped against two free slots.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.gallery_container).performClick();
        }
        gallery.findViewById(R.id.action_button).performClick();

        assertEquals(109, shadowOf(gallery).getResultCode());
        Photos picked = new Gson().fromJson(shadowOf(gallery).getResultIntent().getStringExtra("photos"), Photos.class);
        // Only two of the three taps survive because availableSize is 2.
        assertEquals(2, picked.size());
        assertTrue(picked.get(0).getUrl().startsWith(camera.getPath()));
    }
}
