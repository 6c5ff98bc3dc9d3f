/*
 * Checks what the post page shows for a photo post and for a share of that post. The test uploads
 * an image, posts it in a class with a message, and shares that post on the user's wall. It then
 * opens each post page in turn and waits for the texts and the photo view to appear.
 */
package com.Lornetor.view.ment.detail;

import static com.Lornetor.view.ment.PostFlows.ok;
import static com.Lornetor.view.ment.PostFlows.shows;
import static com.Lornetor.view.start.StartFlows.visible;
import static com.Lornetor.view.start.StartFlows.waitUntil;

import com.Lornetor.R;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A post opens from a list with its text and photo; a shared post shows the original inside. */
@RunWith(RobolectricTestRunner.class)
public class MentViewTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    @Test
    public void photoPostAndSharedPost() throws Exception {
        String me = PostFlows.signedIn("viewer@example.com", "Viewer");
        String classId = PostFlows.openClass(me, "Reading Club");
        // uploadImage returns the image's original URL, which is sent as the post's "photos"
        // value.
        String photo = PostFlows.uploadImage();
        String original = ok(me, "POST", "/posts", "owner_type", "class", "owner_id", classId, "postwall", "home",
                "message", "Field trip on Friday", "photos", photo).get("id").getAsString();
        // s_type "post" and s_ref make this wall post a share of the class post.
        String shared = ok(me, "POST", "/posts", "owner_type", "user", "owner_id", me, "postwall", "home",
                "message", "Look at this", "s_type", "post", "s_ref", original).get("id").getAsString();

        final MentActivity_ post = PostFlows.openPost(me, original);
        waitUntil("the post's text and photo", new Callable<Boolean>() {
            public Boolean call() {
                // The class name must appear too, along with the text and the first attached-image
                // view.
                return shows(post, "Field trip on Friday") && shows(post, "Reading Club")
                        && visible(post, R.id.attached_image_1);
            }
        });

        final MentActivity_ share = PostFlows.openPost(me, shared);
        waitUntil("the share's text and the original inside", new Callable<Boolean>() {
            public Boolean call() {
                // The share page shows its own message and the shared post's text inside it.
                return shows(share, "Look at this") && shows(share, "Field trip on Friday");
            }
        });
    }
}
