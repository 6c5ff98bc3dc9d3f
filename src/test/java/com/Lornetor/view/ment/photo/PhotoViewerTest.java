/*
 * Drives the post photo pager, the one-photo viewer and the video player against the shared test
 * server, with a fresh session for each test. Each pager test first fills the local photo store
 * for an id with clearPhotoRealms and savePhotoRealms, then builds the activity with that id.
 * Screen state is checked through the checks handed to waitUntil, and server state through
 * PostFlows. The video tests post a clip, open the player on its first video, and check the
 * downloaded file and the progress bar's drawing.
 */
package com.Lornetor.view.ment.photo;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.Lornetor.R;
import com.Lornetor.model.Folder;
import com.Lornetor.model.Ment;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.AlbumService_;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.view.ment.MediaFlows;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.ment.video.SingleVideoActivity_;
import com.Lornetor.view.start.StartFlows;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The photo pager of a post with its content panel and light-up, and playing a posted video. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once for the whole class, before any session is reset.
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        // Each test signs in its own user on top of a session reset here, so no state from an
        // earlier test carries over.
        StartFlows.resetSession();
    }

    @Test
    public void pagesThroughAPostsPhotosAndLightsOneUp() throws Exception {
        final String me = PostFlows.signedIn("pager@example.com", "Media User");
        Ment post = MediaFlows.post(me, "Field trip", Arrays.asList(
                MediaFlows.image("a.png", 320, 240, Color.RED), MediaFlows.image("b.png", 320, 240, Color.BLUE)), null);

        // as a post list does on a tap on the second photo
        ImageUtils.clearPhotoRealms(post.getId());
        // The pager is expected to read its photos from this store by post id, so the store must
        // be filled before the activity is built.
        ImageUtils.savePhotoRealms(post.getId(), PhotoMents.convert(post));
        // Position 1 is the second of the two photos, so the pager should open on "b.png".
        final PhotoActivity_ pager = Robolectric.buildActivity(PhotoActivity_.class,
                PhotoActivity_.intent(RuntimeEnvironment.getApplication()).id(post.getId()).position(1).fromAlbum(false).get())
                .setup().get();

        final View comments = pager.findViewById(R.id.comment_container);
        // The comment panel becoming visible is the sign that the post behind the current photo
        // has loaded; the assertions below depend on it.
        waitUntil("the second photo's post", new Callable<Boolean>() {
            public Boolean call() {
                return comments.getVisibility() == View.VISIBLE;
            }
        });
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        // There are two pages because the post has two images, and the current item is the
        // requested position 1.
        assertEquals(2, viewPager.getAdapter().getCount());
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals("Field trip", ((TextView) pager.findViewById(R.id.content)).getText().toString());

        Button light = (Button) pager.findViewById(R.id.light);
        light.performClick();
        // The label is checked right after the click, before anything on the server is awaited, so
        // the count has to change locally first.
        assertEquals(pager.getString(R.string.count_lightup, 1), light.getText().toString());
        final String photoId = post.getPhotos().get(1).getId();
        // The light-up is then confirmed on the server photo, the second one, whose id matches the
        // page that was lit.
        waitUntil("the light-up on the server", new Callable<Boolean>() {
            public Boolean call() {
                return PostFlows.ok(me, "GET", "/photos/" + photoId).get("is_litup").getAsBoolean();
            }
        });
    }

    @Test
    public void swipingToTheLastPhotoOfAnAlbumLoadsItsNextPage() throws Exception {
        // The album is created through the app's own service and read with a blocking first(), so
        // its id is there before any photos are added.
        String me = PostFlows.signedIn("album.pager@example.com", "Media User");
        Folder trip = AlbumService_.getInstance_(RuntimeEnvironment.getApplication())
                .addPhotoBook(ClientOp.PHOTOBOOK_USER, me, "Trip").toBlocking().first();
        MediaFlows.albumPhotos(me, trip.getId(), Arrays.asList(MediaFlows.image("t1.png", 200, 200, Color.GREEN),
                MediaFlows.image("t2.png", 200, 200, Color.YELLOW), MediaFlows.image("t3.png", 200, 200, Color.CYAN)));

        // as the album's gallery opens the pager after loading a first page of two photos
        PhotoMents firstPage = PhotoMents.fromJson(PostFlows.ok(me, "GET", "/albums/" + trip.getId() + "/contents?limit=2"));
        ImageUtils.clearPhotoRealms(trip.getId());
        // Only the first page of two of the three photos is stored, and its next cursor goes to
        // the pager through nextPaging.
        ImageUtils.savePhotoRealms(trip.getId(), firstPage);
        final PhotoActivity_ pager = Robolectric.buildActivity(PhotoActivity_.class,
                PhotoActivity_.intent(RuntimeEnvironment.getApplication()).id(trip.getId()).position(0)
                        .nextPaging(firstPage.next()).fromAlbum(true).get())
                .setup().get();
        final ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        // The count must be exactly 2 here, so any later growth can only come from the next-page
        // load.
        waitUntil("the first page", new Callable<Boolean>() {
            public Boolean call() {
                return viewPager.getAdapter().getCount() == 2;
            }
        });

        // Moving to item 1, the last photo loaded, is what should start the next-page request; the
        // count then grows from 2 to 3.
        viewPager.setCurrentItem(1);
        waitUntil("the album's third photo", new Callable<Boolean>() {
            public Boolean call() {
                return viewPager.getAdapter().getCount() == 3;
            }
        });
    }

    @Test
    public void aPostsPhotoStillShowsAfterItsViewersAreRecreated() throws Exception {
        String me = PostFlows.signedIn("rotate@example.com", "Media User");
        Ment post = MediaFlows.post(me, "Snow", Arrays.asList(MediaFlows.image("s.png", 200, 200, Color.WHITE)), null);

        // as a comment's attached image opens the one-photo viewer, and a post list the pager
        showsAfterRecreate(post, Robolectric.buildActivity(OnlyPhotoActivity_.class,
                OnlyPhotoActivity_.intent(RuntimeEnvironment.getApplication()).id(post.getId()).position(0).get()));
        // Runs after the one-photo viewer with its own clear and save, so this check does not
        // depend on the earlier viewer's run.
        showsAfterRecreate(post, Robolectric.buildActivity(PhotoActivity_.class,
                PhotoActivity_.intent(RuntimeEnvironment.getApplication()).id(post.getId()).position(0).fromAlbum(false).get()));
    }

    /**
     * Fills the store for the post, builds the given viewer, checks that it shows one page,
     * recreates it, and checks one page again.
     */
    private static void showsAfterRecreate(Ment post, ActivityController<? extends Activity> viewer) throws Exception {
        ImageUtils.clearPhotoRealms(post.getId());
        ImageUtils.savePhotoRealms(post.getId(), PhotoMents.convert(post));
        final ViewPager shown = (ViewPager) viewer.setup().get().findViewById(R.id.pager);
        waitUntil("the photo", new Callable<Boolean>() {
            public Boolean call() {
                return shown.getAdapter().getCount() == 1;
            }
        });

        // the screen turns
        viewer.recreate();
        // The view is looked up again through viewer.get(), because recreate replaces the activity
        // instance; the old pager belongs to the destroyed one.
        final ViewPager viewPager = (ViewPager) viewer.get().findViewById(R.id.pager);
        waitUntil("the photo in the recreated viewer", new Callable<Boolean>() {
            public Boolean call() {
                return viewPager.getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void playsAPostedVideoAfterDownloadingIt() throws Exception {
        String me = PostFlows.signedIn("player@example.com", "Media User");
        File clip = MediaFlows.video("clip.mp4", "320x240");
        // The clip's bytes are read before posting so the file the player downloads can be
        // compared byte for byte.
        byte[] sent = Files.readAllBytes(clip.toPath());
        Ment post = MediaFlows.post(me, "Our song", Collections.<File>emptyList(), clip);

        final SingleVideoActivity_ player = Robolectric.buildActivity(SingleVideoActivity_.class,
                SingleVideoActivity_.intent(RuntimeEnvironment.getApplication()).video(post.getVideos().get(0)).get())
                .setup().get();

        // off Wi-Fi the player asks first
        waitUntil("the data charges question", new Callable<Boolean>() {
            public Boolean call() {
                // The question is a dialog, so the check waits until the latest dialog exists and
                // is showing before its positive button is tapped.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_buttonDefaultPositive).performClick();

        final VideoView video = (VideoView) player.findViewById(R.id.video);
        waitUntil("the downloaded video playing", new Callable<Boolean>() {
            public Boolean call() {
                // A non-null video path shows that the player was handed a local file; the
                // download has finished by then.
                return shadowOf(video).getVideoPath() != null;
            }
        });
        // Equal bytes prove the played file is the posted clip, and the loading page being GONE
        // shows the player left its loading state.
        assertTrue(Arrays.equals(sent, Files.readAllBytes(new File(shadowOf(video).getVideoPath()).toPath())));
        assertEquals(View.GONE, player.findViewById(R.id.loading_page).getVisibility());
    }

    @Test
    public void theDownloadBarDrawsItsTrackAcrossTheScreen() throws Exception {
        String me = PostFlows.signedIn("track@example.com", "Media User");
        Ment post = MediaFlows.post(me, "Our song", Collections.<File>emptyList(), MediaFlows.video("clip.mp4", "320x240"));
        SingleVideoActivity_ player = Robolectric.buildActivity(SingleVideoActivity_.class,
                SingleVideoActivity_.intent(RuntimeEnvironment.getApplication()).video(post.getVideos().get(0)).get())
                .setup().get();

        // as the download starts
        player.showLoading();
        // A width of 0 would mean the bar has not been laid out yet, and the drawn track would not
        // reflect the screen width.
        final View bar = player.findViewById(R.id.progress_bar);
        waitUntil("the bar laid out", Duration.ofMillis(20), new Callable<Boolean>() {
            public Boolean call() {
                return bar.getWidth() > 0;
            }
        });
        // A plain Canvas is backed by Robolectric's legacy shadow canvas, which records draw calls
        // so they can be read back.
        Canvas canvas = new Canvas();
        bar.draw(canvas);
        // Index 0 is the first rounded rectangle the bar drew, taken to be its track.
        ShadowCanvas.RoundRectPaintHistoryEvent track = ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnRoundRect(0);
        // The track should reach the inner right and bottom edges: for a 300-pixel bar with 8
        // pixels of right padding, right is 292, within half a pixel.
        assertEquals(bar.getWidth() - bar.getPaddingRight(), track.right, 0.5f);
        assertEquals(bar.getHeight() - bar.getPaddingBottom(), track.bottom, 0.5f);
    }
}
