/*
 * Checks light-ups on a post and on a photo comment. In the first test, a second account shares
 * the signed-in user's wall post. The user lights the post up, reopens the page to follow its
 * light-up and share rows into user lists, and then presses the light again to take it back; each
 * step is checked against the server's /litup list. In the second test, the user lights up a
 * comment on a photo from the photo's own page. showsUser waits until a name appears on a users
 * screen.
 */
package com.Lornetor.view.ment.detail;

import static com.Lornetor.view.ment.PostFlows.list;
import static com.Lornetor.view.ment.PostFlows.ok;
import static com.Lornetor.view.ment.PostFlows.shows;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.visible;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.view.ment.MediaFlows;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.users.UsersActivity_;

import java.awt.Color;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Light up a post, see who lit it up and who shared it, then take the light back. */
@RunWith(RobolectricTestRunner.class)
public class LightUpTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    /**
     * Waits until the given name appears anywhere in the users screen's texts.
     */
    private static void showsUser(final UsersActivity_ users, final String name) throws Exception {
        waitUntil(name + " in the users list", new Callable<Boolean>() {
            public Boolean call() {
                return shows(users, name);
            }
        });
    }

    @Test
    public void lightUpWhoLitAndSharedTakeBack() throws Exception {
        // The sharer is signed up but not signed in. Because signedIn runs after it, the session
        // belongs to the lighting user.
        String sharer = StartFlows.signUpByEmail("lightup.sharer@example.com", "secret1", "Sharing Sam", "teacher");
        final String me = PostFlows.signedIn("lighter@example.com", "Lighting Lee");
        // A post on the user's own wall (owner_type "user").
        final String postId = ok(me, "POST", "/posts", "owner_type", "user", "owner_id", me, "postwall", "home",
                "message", "Our garden").get("id").getAsString();
        // The sharer shares the post through the API: s_type "post" and s_ref naming the original
        // make this a share.
        ok(sharer, "POST", "/posts", "owner_type", "user", "owner_id", sharer, "postwall", "home",
                "message", "Nice", "s_type", "post", "s_ref", postId);

        MentActivity_ post = PostFlows.openPost(me, postId);
        // The first press of the light button lights the post up.
        post.findViewById(R.id.light).performClick();
        waitUntil("the light on the server", new Callable<Boolean>() {
            public Boolean call() {
                return list(me, "/posts/" + postId + "/litup").size() == 1;
            }
        });

        // A second page is opened so that it is built from the post as the server now holds it,
        // with the light and the share.
        final MentActivity_ again = PostFlows.openPost(me, postId);
        waitUntil("the light-up and share rows", new Callable<Boolean>() {
            public Boolean call() {
                return visible(again, R.id.light_meta_container) && visible(again, R.id.share_meta_container);
            }
        });
        again.findViewById(R.id.light_meta_container).performClick();
        // nextStarted gives the intent the row's click started, and open launches it as the users
        // screen.
        showsUser((UsersActivity_) open(nextStarted(again)), "Lighting Lee");
        again.findViewById(R.id.share_meta_container).performClick();
        showsUser((UsersActivity_) open(nextStarted(again)), "Sharing Sam");

        // A second press on the light button takes the light back.
        again.findViewById(R.id.light).performClick();
        waitUntil("the light taken back on the server", new Callable<Boolean>() {
            public Boolean call() {
                return list(me, "/posts/" + postId + "/litup").size() == 0;
            }
        });
        // The post read back from GET /posts/{id} must also show a light-up count of 0.
        assertEquals(0, PostFlows.ment(me, postId).getLitupCount());
    }

    @Test
    public void lightUpACommentOnAPhoto() throws Exception {
        final String me = PostFlows.signedIn("photo.lighter@example.com", "Photo Lighter");
        // A post with one 320x240 green image.
        Ment post = MediaFlows.post(me, "Sports day",
                Collections.singletonList(MediaFlows.image("c.png", 320, 240, Color.GREEN)), null);
        String photoId = post.getPhotos().get(0).getId();
        // The comment hangs on the photo (parent_type "photo"), not on the post.
        final String commentId = ok(me, "POST", "/comments", "parent_type", "photo", "parent_id", photoId,
                "message", "Great shot").get("id").getAsString();

        // as the photo pager's comment button opens the photo's page
        PhotoMent photo = PostService_.getInstance_(RuntimeEnvironment.getApplication()).getPhotoMent(photoId).toBlocking().first();
        // With isPhotoMent true and the photo model, the page shows the photo and its comments.
        MentActivity_ screen = open(MentActivity_.intent(RuntimeEnvironment.getApplication())
                .ment(photo).fromNewsfeed(false).isPhotoMent(true).get());
        final ListView comments = (ListView) screen.findViewById(R.id.list);
        waitUntil("the comment row", new Callable<Boolean>() {
            public Boolean call() {
                // A count of 2 is the photo row plus the one comment row.
                return comments.getAdapter().getCount() == 2;
            }
        });
        // Row 1's view is built from the adapter and its light-up button is clicked.
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.comment_light_up).performClick();
        waitUntil("the comment's light on the server", new Callable<Boolean>() {
            public Boolean call() {
                // The light goes on the comment's /litup list, not the post's.
                return list(me, "/comments/" + commentId + "/litup").size() == 1;
            }
        });
    }
}
