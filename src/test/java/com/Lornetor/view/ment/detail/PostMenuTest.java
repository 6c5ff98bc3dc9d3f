/*
 * Drives the post page's toolbar menu and checks each result on the server. The first test uses
 * one page for a class post: it edits the text, pins the post, unpins it and deletes it. It then
 * opens a wall post and moves its privacy to another choice. The second test presses OK in a class
 * post's privacy dialog without changing anything and reads the post that the page puts in its
 * result intent. tapMenu rebuilds the menu before each tap, so items that depend on the post's
 * current state are shown correctly.
 */
package com.Lornetor.view.ment.detail;

import static com.Lornetor.view.ment.PostFlows.confirmDialog;
import static com.Lornetor.view.ment.PostFlows.ok;
import static com.Lornetor.view.ment.PostFlows.tapMenu;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.ment.edit.EditWriteActivity_;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** The post menu edits, pins, unpins and deletes a class post, and changes a wall post's privacy. */
@RunWith(RobolectricTestRunner.class)
public class PostMenuTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    @Test
    public void editPinPrivacyDelete() throws Exception {
        final String me = PostFlows.signedIn("editor@example.com", "Editor");
        final String classId = PostFlows.openClass(me, "Music 2");
        final String postId = PostFlows.classPost(me, classId, "Concert at 5");
        MentActivity_ post = PostFlows.openPost(me, postId);

        tapMenu(post, R.id.action_edit);
        // nextStarted takes the intent that the edit item started, and open launches it as the
        // edit screen.
        EditWriteActivity_ edit = (EditWriteActivity_) open(nextStarted(post));
        ((EditText) edit.findViewById(R.id.edit_content)).setText("Concert at 6");
        // Saves the edit through the edit screen's done action.
        StartFlows.clickMenuAction(edit, R.id.action_done, R.id.done);
        waitUntil("the edited text on the server", new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends when the server's message reads "Concert at 6".
                return "Concert at 6".equals(ok(me, "GET", "/posts/" + postId).get("message").getAsString());
            }
        });

        tapMenu(post, R.id.action_do_announce);
        waitUntil("the post pinned in the class", new Callable<Boolean>() {
            public Boolean call() {
                // The whole answer is searched as text for the post id in the class's announcement
                // field.
                return ApiServer.query(me, "GET", "/classes/" + classId + "?fields=announcement").toString().contains(postId);
            }
        });
        // once pinned, the menu offers to unpin
        tapMenu(post, R.id.action_cancel_announce);
        waitUntil("the post unpinned in the class", new Callable<Boolean>() {
            public Boolean call() {
                return !ApiServer.query(me, "GET", "/classes/" + classId + "?fields=announcement").toString().contains(postId);
            }
        });

        // Delete asks for confirmation, so confirmDialog must press the positive button before
        // anything is sent.
        tapMenu(post, R.id.action_delete);
        confirmDialog();
        waitUntil("the post deleted on the server", new Callable<Boolean>() {
            public Boolean call() {
                // status returns 404 here instead of throwing, as ok would for the deleted post.
                return PostFlows.status(me, "GET", "/posts/" + postId) == 404;
            }
        });

        // A wall post: the privacy menu offers the wall's audiences, one of them is chosen.
        final String wallPost = ok(me, "POST", "/posts", "owner_type", "user", "owner_id", me, "postwall", "home",
                "message", "Weekend photos", "privacy", "public").get("id").getAsString();
        MentActivity_ wall = PostFlows.openPost(me, wallPost);
        // The privacy is read before the change, so the later check only needs any different
        // value.
        final String before = ok(me, "GET", "/posts/" + wallPost).get("privacy").getAsString();
        tapMenu(wall, R.id.action_change_privacy);
        waitUntil("the privacy choices", new Callable<Boolean>() {
            public Boolean call() {
                // The dialog must be a MaterialDialog with items, so an earlier or item-less
                // dialog is not picked up.
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                        && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null;
            }
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Chooses the last item unless it is already selected, and then the first. With 3 items, a
        // selected index of 2 gives 0; 0 or -1 gives 2.
        int other = dialog.getSelectedIndex() == dialog.getItems().size() - 1 ? 0 : dialog.getItems().size() - 1;
        dialog.setSelectedIndex(other);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("another privacy on the server", new Callable<Boolean>() {
            public Boolean call() {
                // Any privacy other than the one read before counts as a change.
                return !before.equals(ok(me, "GET", "/posts/" + wallPost).get("privacy").getAsString());
            }
        });
    }

    @Test
    public void classPrivacyOkUntouchedKeepsPrivacy() throws Exception {
        final String me = PostFlows.signedIn("privacy.keeper@example.com", "Keeper");
        final String classId = PostFlows.openClass(me, "Music 3");
        // A class post created with the privacy "[teacher/student]".
        final String postId = ok(me, "POST", "/posts", "owner_type", "class", "owner_id", classId, "postwall", "home",
                "message", "Choir list", "privacy", "[teacher/student]").get("id").getAsString();
        MentActivity_ post = PostFlows.openPost(me, postId);

        tapMenu(post, R.id.action_change_privacy);
        waitUntil("the privacy choices", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                        && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null;
            }
        });
        // OK without touching a checkbox sends the privacy the post already has.
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The page puts the post it sends in its result intent under "ment", as a serializable
        // Ment.
        Ment sent = (Ment) shadowOf(post).getResultIntent().getSerializableExtra("ment");
        // The privacy sent is the same string the post was created with.
        assertEquals("[teacher/student]", sent.getPrivacy());
    }
}
