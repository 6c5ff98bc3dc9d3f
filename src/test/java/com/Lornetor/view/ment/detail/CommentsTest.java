/*
 * Drives comment writing on a post page through its comment box, submit button, long-press menu
 * and popups, and checks both the screen and the server. Each test first makes a new signed-in
 * account with an open class and a post, then opens the page with PostFlows.openPost. Server state
 * is read through PostFlows.list and commentTexts, which throw on a non-2xx answer. The screen is
 * checked through the list adapter's row count: row 0 is always the post, so the count is one more
 * than the number of comments shown.
 */
package com.Lornetor.view.ment.detail;

import static com.Lornetor.view.ment.PostFlows.chooseInDialog;
import static com.Lornetor.view.ment.PostFlows.commentTexts;
import static com.Lornetor.view.ment.PostFlows.list;
import static com.Lornetor.view.ment.PostFlows.shows;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.ScreenFlows;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Write a text comment and a photo comment under a post, then delete one; mention a classmate; write a sticker comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    @Test
    public void writePhotoCommentAndDelete() throws Exception {
        final String me = PostFlows.signedIn("commenter@example.com", "Commenter");
        final String postId = PostFlows.classPost(me, PostFlows.openClass(me, "Science 5"), "Homework due Monday");

        final MentActivity_ screen = PostFlows.openPost(me, postId);

        ((EditText) screen.findViewById(R.id.write_comment)).setText("Done already");
        // Sends the text just typed into the comment box.
        screen.findViewById(R.id.submit).performClick();
        waitUntil("the comment on the server and the screen", new Callable<Boolean>() {
            public Boolean call() {
                // Both the server and the screen must show the text, so a comment that is stored
                // but never drawn keeps the wait going.
                return commentTexts(me, postId).contains("Done already") && shows(screen, "Done already");
            }
        });

        // The photo picker hands back the chosen photo (request 10, result 109).
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("ment_fragment");
        // pickedPhoto writes a 2x2 PNG to a temp file and returns its path as a one-item JSON list
        // in the "photos" extra, which is what the fragment tagged "ment_fragment" receives here.
        fragment.onActivityResult(10, 109, PostFlows.pickedPhoto());
        // This second submit sends the comment that carries the picked photo.
        screen.findViewById(R.id.submit).performClick();
        waitUntil("a comment with the photo on the server", new Callable<Boolean>() {
            public Boolean call() {
                // Index 0 is taken as the newest comment, so this checks the photo comment just
                // sent.
                JsonObject newest = list(me, "/posts/" + postId + "/comments").get(0).getAsJsonObject();
                return newest.getAsJsonArray("photos").size() == 1;
            }
        });

        // Long-press the first comment row (row 0 is the post) and delete it.
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitUntil("two comment rows", new Callable<Boolean>() {
            public Boolean call() {
                // A count of 3 is the post row plus the text comment and the photo comment.
                return list.getAdapter().getCount() == 3;
            }
        });
        // Position 1 is the first comment row; this call passes no row view and an id of 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // chooseInDialog finds the delete label in the dialog that the long-press opened, and
        // throws if the label is missing.
        chooseInDialog(screen.getString(R.string.btn_delete_comment));
        waitUntil("one comment left on the server", new Callable<Boolean>() {
            public Boolean call() {
                // One of the two comments is left on the server.
                return commentTexts(me, postId).size() == 1;
            }
        });
        // A count of 2 is the post row plus the one remaining comment.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void failedCommentDeleteKeepsCount() throws Exception {
        final String me = PostFlows.signedIn("comment.keeper@example.com", "Keeper");
        final String postId = PostFlows.classPost(me, PostFlows.openClass(me, "Science 6"), "Lab on Friday");
        // The comment is made through the API before the page opens, so the page loads with one
        // comment row (count 2).
        PostFlows.ok(me, "POST", "/comments", "parent_type", "post", "parent_id", postId, "message", "Noted");
        final MentActivity_ screen = PostFlows.openPost(me, postId);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitUntil("the comment row", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // The fragment is kept so the post model held by its presenter can be checked after the
        // failed delete.
        DefaultMentFragment fragment = (DefaultMentFragment) screen.getSupportFragmentManager().findFragmentByTag("ment_fragment");

        // The server is down: the delete fails and the comment comes back with the count it had.
        stubserver.ApiServer.setDown(true);
        // The finally block brings the server back up even when an assertion in this block fails.
        try {
            list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
            chooseInDialog(screen.getString(R.string.btn_delete_comment));
            // Right after the choice the row is already gone (count 1), before the failed answer
            // has come back.
            assertEquals(1, list.getAdapter().getCount());
            waitUntil("the comment row back", new Callable<Boolean>() {
                public Boolean call() {
                    // Once the delete fails, the row is put back in the list.
                    return list.getAdapter().getCount() == 2;
                }
            });
        } finally {
            stubserver.ApiServer.setDown(false);
        }
        // The post's comment count stays at 1, neither 0 nor 2.
        assertEquals(1, fragment.getPresenter().getMent().getCommentsCount());
    }

    @Test
    public void mentionAClassmate() throws Exception {
        final String me = PostFlows.signedIn("mentioner@example.com", "Mentioner");
        String classId = PostFlows.openClass(me, "Art 3");
        // The classmate is a second account that joins the class as a student. It is never signed
        // in here; the session stays with the first account.
        final String robin = ClassFlows.account("robin@example.com", "Robin Lee", "student");
        ClassFlows.join(robin, classId, "student");
        final String postId = PostFlows.classPost(me, classId, "Bring brushes");
        MentActivity_ screen = PostFlows.openPost(me, postId);

        EditText box = (EditText) screen.findViewById(R.id.write_comment);
        // "@" followed by the first letters of the name should bring up the suggestion popup.
        box.append("Thanks @Ro");
        final ListView[] people = new ListView[1];
        // This wait checks every 100 ms. The popup's list is kept in an array because the
        // anonymous Callable can only read final locals, and the test needs the list after the
        // wait ends.
        waitUntil("Robin Lee in the mention list", Duration.ofMillis(100), new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                people[0] = popup == null || !popup.isShowing() ? null : (ListView) popup.getContentView().findViewById(R.id.list);
                return people[0] != null && people[0].getAdapter().getCount() > 1;
            }
        });
        // Row 0 is built from the adapter itself rather than taken from the popup's laid-out
        // children.
        View row = people[0].getAdapter().getView(0, null, people[0]);
        assertEquals("Robin Lee", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.item_container).performClick();
        // Picking the suggestion replaces "@Ro" with the full name plus a trailing space.
        assertEquals("Thanks Robin Lee ", box.getText().toString());

        screen.findViewById(R.id.submit).performClick();
        waitUntil("the comment with the mention on the server", new Callable<Boolean>() {
            public Boolean call() {
                JsonArray comments = list(me, "/posts/" + postId + "/comments");
                // The box shows the plain name, but the server stores the mention in "message" as
                // "@[user:<id>:<name>]", with the classmate's id.
                return comments.size() == 1 && comments.get(0).getAsJsonObject().get("message").getAsString().contains("@[user:" + robin + ":Robin Lee]");
            }
        });
    }

    /**
     * The land qualifier loads landscape resources for this test.
     */
    @Test
    @Config(qualifiers = "land")
    public void writeStickerComment() throws Exception {
        final String me = PostFlows.signedIn("sticker@example.com", "Sticker Fan");
        final String postId = PostFlows.classPost(me, PostFlows.openClass(me, "Art 5"), "Show your mood");
        final MentActivity_ screen = PostFlows.openPost(me, postId);

        // On a phone in landscape the sticker panel opens without waiting for a keyboard.
        screen.findViewById(R.id.sticker).performClick();
        // The latest popup window is taken to be the sticker panel that the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ViewPager pager = (ViewPager) popup.getContentView().findViewById(R.id.pager);
        waitUntil("a tab for each of the app's sticker sets", new Callable<Boolean>() {
            public Boolean call() {
                // Two tabs are expected, one for each sticker set.
                return pager.getAdapter().getCount() == 2;
            }
        });
        // The popup content is laid out so that the grid has child views; getChildAt returns
        // nothing on an AdapterView that has not been laid out.
        ScreenFlows.layout(popup.getContentView());
        GridView grid = (GridView) pager.findViewById(R.id.emoticons_grid);
        // The first set's grid holds four stickers.
        assertEquals(4, grid.getAdapter().getCount());
        grid.getChildAt(0).findViewById(R.id.item).performClick();
        screen.findViewById(R.id.submit).performClick();
        waitUntil("the sticker comment on the server", new Callable<Boolean>() {
            public Boolean call() {
                JsonArray comments = list(me, "/posts/" + postId + "/comments");
                // This guard avoids get(0) on an empty array while the comment is not yet on the
                // server.
                if (comments.size() == 0) return false;
                JsonArray stickers = comments.get(0).getAsJsonObject().getAsJsonArray("stickers");
                // The comment must carry exactly one sticker: the first one in the grid.
                return stickers.size() == 1 && stickers.get(0).getAsJsonObject().get("id").getAsString().equals("lornetor_friends_v1.sticker_01");
            }
        });
    }
}
