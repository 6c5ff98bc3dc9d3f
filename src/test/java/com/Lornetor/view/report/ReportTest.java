/*
 * Robolectric test of reporting a post and one of its comments. The writer's post and comment are
 * created through the server before the reporter signs in. The report helper picks a reason row,
 * optionally types a description, sends, and waits for the report screen to finish. The test
 * checks the server's report records for the post and the comment, each as the reporter id and the
 * reason joined by a colon.
 */
package com.Lornetor.view.report;

import static com.Lornetor.view.ment.PostFlows.chooseInDialog;
import static com.Lornetor.view.ment.PostFlows.ok;
import static com.Lornetor.view.ment.PostFlows.serverReports;
import static com.Lornetor.view.ment.PostFlows.tapMenu;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static com.Lornetor.view.start.StartFlows.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.start.StartFlows;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Report someone's post with a listed reason, and their comment with a reason of one's own. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        // Resets the session before each test so the signed-in user starts fresh.
        StartFlows.resetSession();
    }

    /** Taps the reason row (reasons follow the header and the section title), optionally types, sends. */
    private static ReportActivity_ report(final ReportActivity_ screen, int reason, String text) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // Reasons start two rows down, after the header and the section title: reason 5 is
        // position 7.
        int position = 2 + reason;
        // getChildAt counts only visible children, so the first visible position is subtracted;
        // with nothing scrolled, position 7 is child 7.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        // A null text sends the listed reason alone; otherwise the description field must be
        // visible before text is typed into it.
        if (text != null) {
            assertTrue(visible(screen, R.id.description_edit_text));
            ((EditText) screen.findViewById(R.id.description_edit_text)).setText(text);
        }
        screen.findViewById(R.id.report_button).performClick();
        // The screen finishing is the sign that the report was sent.
        waitUntil("the report sent and the screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        return screen;
    }

    @Test
    public void reportPostAndComment() throws Exception {
        String writer = StartFlows.signUpByEmail("loud@example.com", "secret1", "Loud Writer", "parent");
        // The writer creates a public post on their own home wall and a comment on it, both before
        // the reporter signs in.
        String postId = ok(writer, "POST", "/posts", "owner_type", "user", "owner_id", writer, "postwall", "home",
                "message", "Buy my stuff", "privacy", "public").get("id").getAsString();
        String commentId = ok(writer, "POST", "/comments", "parent_type", "post", "parent_id", postId,
                "message", "Cheap!").get("id").getAsString();
        String me = PostFlows.signedIn("careful@example.com", "Careful");

        MentActivity_ post = PostFlows.openPost(me, postId);
        tapMenu(post, R.id.action_report);
        // Reason 5 is sent without a description.
        ReportActivity_ reportPost = report((ReportActivity_) open(nextStarted(post)), 5, null);
        // The expected reason is the label at the same index of the report_index array, which the
        // server stores after the reporter's id.
        String spam = reportPost.getResources().getStringArray(R.array.report_index)[5];
        assertEquals(Arrays.asList(me + ":" + spam), serverReports("post", postId));
        assertEquals("Thank you. The report was received.", ShadowToast.getTextOfLatestToast());

        ListView comments = (ListView) post.findViewById(R.id.list);
        // The long click is fired through the list's listener at position 1, the comment row, with
        // no view.
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 1, 0);
        chooseInDialog(post.getString(R.string.btn_report));
        // The last reason, REASONS_COUNT - 1, takes the typed text, so the server records the text
        // instead of a listed label.
        report((ReportActivity_) open(nextStarted(post)), ReportActivity.REASONS_COUNT - 1, "Sells things to kids");
        assertEquals(Arrays.asList(me + ":Sells things to kids"), serverReports("comment", commentId));
    }
}
