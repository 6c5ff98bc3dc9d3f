package com.Lornetor.view.ment.detail;

import static com.Lornetor.view.ment.PostFlows.chooseInDialog;
import static com.Lornetor.view.ment.PostFlows.commentTexts;
import static com.Lornetor.view.ment.PostFlows.list;
import static com.Lornetor.view.ment.PostFlows.shows;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J33: write a text comment and a photo comment under a post, then delete one. */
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
        final String me = PostFlows.signedIn("j33.commenter@example.com", "Commenter");
        final String postId = PostFlows.classPost(me, PostFlows.openClass(me, "Science 5"), "Homework due Monday");

        final MentActivity_ screen = PostFlows.openPost(me, postId);

        ((EditText) screen.findViewById(R.id.write_comment)).setText("Done already");
        screen.findViewById(R.id.submit).performClick();
        waitUntil("the comment on the server and the screen", new Callable<Boolean>() {
            public Boolean call() {
                return commentTexts(me, postId).contains("Done already") && shows(screen, "Done already");
            }
        });

        // The photo picker hands back the chosen photo (request 10, result 109).
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("ment_fragment");
        fragment.onActivityResult(10, 109, PostFlows.pickedPhoto());
        screen.findViewById(R.id.submit).performClick();
        waitUntil("a comment with the photo on the server", new Callable<Boolean>() {
            public Boolean call() {
                JsonObject newest = list(me, "/posts/" + postId + "/comments").get(0).getAsJsonObject();
                return newest.getAsJsonArray("photos").size() == 1;
            }
        });

        // Long-press the first comment row (row 0 is the post) and delete it.
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitUntil("two comment rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        chooseInDialog(screen.getString(R.string.btn_delete_comment));
        waitUntil("one comment left on the server", new Callable<Boolean>() {
            public Boolean call() {
                return commentTexts(me, postId).size() == 1;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
    }
}
