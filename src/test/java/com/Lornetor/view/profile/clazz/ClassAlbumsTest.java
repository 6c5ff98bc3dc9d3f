/*
 * Robolectric test of album creation from a class's Albums tab. A teacher signs in and creates a
 * school class on the stub server. The class activity is then opened with that class as its
 * target. The test waits for the tab fragment at index 2, pulls to refresh, and checks the admin
 * hint row and the default album's one-item overflow menu. It creates an album through the create
 * row's input dialog. It then polls first the server, through hasAlbum, and then the list, until
 * the new album appears at position 5.
 */
package com.Lornetor.view.profile.clazz;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Folder;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.profile.clazz.folders.ClassFoldersFragment;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The admin creates an album from the class's Albums tab; the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class ClassAlbumsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    /**
     * Fetches the class's album array from the server and returns true on the first album whose
     * name equals the given one; an empty array gives false.
     */
    private static boolean hasAlbum(String userId, String classId, String name) {
        for (JsonElement album : ClassFlows.call(userId, "GET", "/classes/" + classId + "/albums").getAsJsonArray()) {
            if (name.equals(album.getAsJsonObject().get("name").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void createAnAlbum() throws Exception {
        final String me = ClassFlows.signIn("albums@example.com", "Albums Teacher", "teacher");
        // Creates a grade 2 class of the named school for the signed-in teacher and returns its
        // id.
        final String classId = ClassFlows.schoolClass(me, "2-2", "Seoul Hanbit Elementary School", 2);

        // The activity is started with the class, fetched from the server as the teacher and
        // converted into a Target, as its target extra.
        Intent intent = ClassActivity_.intent(RuntimeEnvironment.getApplication())
                .target(Target.convert(ClassFlows.clazz(me, classId))).get();
        ClassActivity_ screen = Robolectric.buildActivity(ClassActivity_.class, intent).setup().get();
        final FragmentManager tabs = screen.getSupportFragmentManager();
        // The tab fragments are added asynchronously, so the test polls until index 2 exists
        // before casting it.
        waitUntil("the Albums tab", new Callable<Boolean>() {
            public Boolean call() {
                return ActivityUtils.getFragment(tabs, 2) != null;
            }
        });
        ClassFoldersFragment albums = (ClassFoldersFragment) ActivityUtils.getFragment(tabs, 2);
        // Calling onRefreshStarted directly triggers the load that fills the list.
        albums.onRefreshStarted(albums.getView());
        final ListView list = (ListView) albums.getView().findViewById(R.id.list);
        // More than two rows means the loaded albums have been added after the leading rows.
        waitUntil("the create-album row", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 2;
            }
        });
        // the admin's note shows under the list; the default album's menu offers no Delete, which the server refuses
        assertEquals(screen.getString(R.string.message_class_albums_admin_hint), ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.default_message)).getText().toString());
        // Position 3 is the default album: the create row is clicked at 1 and the new album lands
        // at 5, after all photos at 2, the default album at 3 and the videos at 4.
        list.getAdapter().getView(3, null, list).findViewById(R.id.overflow).performClick();
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A single entry, Edit, is the whole menu.
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals(screen.getString(R.string.btn_edit), ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());

        // Position 1 is the create row; clicking it opens the MaterialDialog that the next line
        // reads back as the latest dialog.
        list.performItemClick(null, 1, 1);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Trip photos");
        // The positive button submits the typed name to the server.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the album on the server", new Callable<Boolean>() {
            public Boolean call() {
                return hasAlbum(me, classId, "Trip photos");
            }
        });
        // the tab shows it after the create row, all photos, the default album and the videos
        waitUntil("the album in the tab", new Callable<Boolean>() {
            public Boolean call() {
                Object row = list.getAdapter().getItem(5);
                return row instanceof Folder && "Trip photos".equals(((Folder) row).getName());
            }
        });
    }
}
