/*
 * Builds a user's album through the app's own album and post services, then opens the album grid
 * screen for it. It checks the grid, the title, the upload button and the intent that a photo tap
 * starts. The album is created with addPhotoBook and filled with three solid-colour PNGs through
 * MediaFlows.albumPhotos. The screen is then built from an intent carrying the folder and the
 * signed-in user. The grid fills asynchronously, so waitUntil polls for exactly three items before
 * anything is asserted.
 */
package com.Lornetor.view.gallery.user;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.Lornetor.R;
import com.Lornetor.model.Folder;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.AlbumService_;
import com.Lornetor.session.Session;
import com.Lornetor.view.ment.MediaFlows;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.ment.photo.PhotoActivity_;
import com.Lornetor.view.start.StartFlows;

import java.awt.Color;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One of a user's albums as a grid; a photo opens the album pager. */
@RunWith(RobolectricTestRunner.class)
public class UserGalleryTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    @Test
    public void showsTheAlbumAndOpensAPhoto() throws Exception {
        String me = PostFlows.signedIn("album@example.com", "Media User");
        // toBlocking().first() waits for the service's single result, so the Folder and its server
        // id exist before photos are added to it.
        Folder spring = AlbumService_.getInstance_(RuntimeEnvironment.getApplication())
                .addPhotoBook(ClientOp.PHOTOBOOK_USER, me, "Spring").toBlocking().first();
        MediaFlows.albumPhotos(me, spring.getId(), Arrays.asList(MediaFlows.image("s1.png", 200, 200, Color.GREEN),
                MediaFlows.image("s2.png", 200, 200, Color.YELLOW), MediaFlows.image("s3.png", 200, 200, Color.CYAN)));

        // as the user's albums tab opens it
        final UserGalleryActivity_ gallery = Robolectric.buildActivity(UserGalleryActivity_.class,
                UserGalleryActivity_.intent(RuntimeEnvironment.getApplication()).folder(spring).user(Session.sharedManager().getUser()).get())
                .setup().get();
        final GridView grid = (GridView) gallery.findViewById(R.id.gallery);
        waitUntil("the album's three photos", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is checked for null first, because it can be unset before the grid
                // is bound.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
            }
        });
        assertEquals("Spring", gallery.getSupportActionBar().getTitle().toString());
        // The album belongs to the signed-in user, and the test expects the upload button to be
        // visible for it.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.upload).getVisibility());

        // The row view for position 1 is built straight from the adapter and its container is
        // clicked, so the second photo opens without laying out the grid.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.gallery_container).performClick();
        Intent pager = nextStarted(gallery);
        assertEquals(PhotoActivity_.class.getName(), pager.getComponent().getClassName());
        // The pager intent is expected to carry the album id, the tapped position 1 and fromAlbum
        // set to true.
        assertEquals(spring.getId(), pager.getStringExtra("id"));
        assertEquals(1, pager.getIntExtra("position", -1));
        assertTrue((Boolean) pager.getSerializableExtra("fromAlbum"));
    }
}
