/*
 * Shares one class post twice from the post screen: first to another of my classes, then to my own
 * wall. Each share opens the activity started by the share button, picks a target in the chooser,
 * and types and sends a message. The result is checked by listing the target's posts on the
 * server.
 */
package com.Lornetor.view.ment.share;

import static com.Lornetor.view.ment.PostFlows.choose;
import static com.Lornetor.view.ment.PostFlows.list;
import static com.Lornetor.view.ment.PostFlows.ok;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;

import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share a post to one of my classes, then to my own wall, from the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once per class; the session reset before each test runs against
        // it.
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    /** Types the share message and taps done. */
    private static void send(final ShareActivity_ share, String message) throws Exception {
        // The composer's text field appears only after a target has been chosen, so typing waits
        // for it to exist.
        waitUntil("the share composer", new Callable<Boolean>() {
            public Boolean call() {
                return share.findViewById(R.id.edit_content) != null;
            }
        });
        ((EditText) share.findViewById(R.id.edit_content)).setText(message);
        // Done is tapped through the helper with both the menu action id and the view id.
        StartFlows.clickMenuAction(share, R.id.action_done, R.id.done);
    }

    /**
     * Scans the owner's post list for a post whose message matches exactly and whose JSON mentions
     * the original post's id anywhere; that substring check is what ties a share to its source.
     */
    private static boolean hasShare(String me, String ownerType, String ownerId, String message, String original) {
        for (JsonElement e : list(me, "/posts?owner_type=" + ownerType + "&owner_id=" + ownerId)) {
            JsonObject p = e.getAsJsonObject();
            if (message.equals(p.get("message").getAsString()) && p.toString().contains(original)) return true;
        }
        return false;
    }

    @Test
    public void shareToClassAndToOwnWall() throws Exception {
        final String me = PostFlows.signedIn("post.sharer@example.com", "Sharer");
        final String classId = PostFlows.openClass(me, "Drama 4");
        // The post lives in a second class, Drama 5, so a matching post on Drama 4's wall can only
        // be the share.
        final String postId = PostFlows.classPost(me, PostFlows.openClass(me, "Drama 5"), "Play tickets");

        MentActivity_ post = PostFlows.openPost(me, postId);
        post.findViewById(R.id.share).performClick();
        // Each tap starts a new share screen, which is taken from the next activity the post
        // screen started.
        ShareActivity_ share = (ShareActivity_) open(nextStarted(post));
        choose(share, "Drama 4");
        send(share, "Come along");
        waitUntil("the share on the class wall", new Callable<Boolean>() {
            public Boolean call() {
                return hasShare(me, "class", classId, "Come along", postId);
            }
        });

        post.findViewById(R.id.share).performClick();
        share = (ShareActivity_) open(nextStarted(post));
        // The own-wall target is chosen by its label from the app's strings rather than by a class
        // name.
        choose(share, share.getString(R.string.option_write_post_user_home));
        send(share, "For my friends");
        waitUntil("the share on my wall", new Callable<Boolean>() {
            public Boolean call() {
                // On my own wall the owner type is user and the owner id is my own user id.
                return hasShare(me, "user", me, "For my friends", postId);
            }
        });
    }
}
