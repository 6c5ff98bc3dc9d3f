package com.Lornetor.view.ment.detail;

import static com.Lornetor.view.ment.PostFlows.list;
import static com.Lornetor.view.ment.PostFlows.ok;
import static com.Lornetor.view.ment.PostFlows.shows;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.visible;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;

import com.Lornetor.R;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.users.UsersActivity_;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    private static void showsUser(final UsersActivity_ users, final String name) throws Exception {
        waitUntil(name + " in the users list", new Callable<Boolean>() {
            public Boolean call() {
                return shows(users, name);
            }
        });
    }

    @Test
    public void lightUpWhoLitAndSharedTakeBack() throws Exception {
        String sharer = StartFlows.signUpByEmail("lightup.sharer@example.com", "secret1", "Sharing Sam", "teacher");
        final String me = PostFlows.signedIn("lighter@example.com", "Lighting Lee");
        final String postId = ok(me, "POST", "/posts", "owner_type", "user", "owner_id", me, "postwall", "home",
                "message", "Our garden").get("id").getAsString();
        ok(sharer, "POST", "/posts", "owner_type", "user", "owner_id", sharer, "postwall", "home",
                "message", "Nice", "s_type", "post", "s_ref", postId);

        MentActivity_ post = PostFlows.openPost(me, postId);
        post.findViewById(R.id.light).performClick();
        waitUntil("the light on the server", new Callable<Boolean>() {
            public Boolean call() {
                return list(me, "/posts/" + postId + "/litup").size() == 1;
            }
        });

        final MentActivity_ again = PostFlows.openPost(me, postId);
        waitUntil("the light-up and share rows", new Callable<Boolean>() {
            public Boolean call() {
                return visible(again, R.id.light_meta_container) && visible(again, R.id.share_meta_container);
            }
        });
        again.findViewById(R.id.light_meta_container).performClick();
        showsUser((UsersActivity_) open(nextStarted(again)), "Lighting Lee");
        again.findViewById(R.id.share_meta_container).performClick();
        showsUser((UsersActivity_) open(nextStarted(again)), "Sharing Sam");

        again.findViewById(R.id.light).performClick();
        waitUntil("the light taken back on the server", new Callable<Boolean>() {
            public Boolean call() {
                return list(me, "/posts/" + postId + "/litup").size() == 0;
            }
        });
        assertEquals(0, PostFlows.ment(me, postId).getLitupCount());
    }
}
