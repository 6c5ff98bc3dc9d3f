/*
 * Robolectric tests of My box against a stub server. Each test signs in, opens a class and posts
 * to it with one text file, using the PostFlows and MediaFlows helpers. The first test starts the
 * box list screen, reads the class's box, taps it, and waits for the post on the posts screen. The
 * second test opens the posts screen directly, deletes the post on the server, and checks that a
 * refresh empties the list. The session is reset before each test, so each one signs in for
 * itself.
 */
package com.Lornetor.view.mybox;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Mybox;
import com.Lornetor.session.Session;
import com.Lornetor.view.ment.MediaFlows;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.mybox.classes.MyboxActivity_;
import com.Lornetor.view.mybox.ments.MyboxMentsActivity_;
import com.Lornetor.view.mybox.ments.MyboxMentsFragment;
import com.Lornetor.view.start.StartFlows;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** My box lists my classes with my attachment posts; a class opens its posts. */
@RunWith(RobolectricTestRunner.class)
public class MyboxTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before every test, so all tests share the one stub server.
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        // Clears the session before each test, so the signed-in user is the one each test creates.
        StartFlows.resetSession();
    }

    /** A class post with one text file attached. */
    private static Ment postWithAFile(String classId, String message, String fileName, String text) throws Exception {
        // The file goes in the app's external files directory, and the created post comes back as
        // a Ment for later id checks.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), fileName);
        FileWriter w = new FileWriter(file);
        w.write(text);
        // Closing flushes the text to disk before MediaFlows reads the file for the upload.
        w.close();
        return MediaFlows.classPost(classId, message, Collections.singletonList(file));
    }

    @Test
    public void listsTheBoxAndOpensItsPosts() throws Exception {
        String me = PostFlows.signedIn("mybox@example.com", "Media User");
        String classId = PostFlows.openClass(me, "Robotics Club");
        Ment post = postWithAFile(classId, "Build plan", "plan.txt", "week 1: motors");

        // as the user's "more" tab opens it
        final MyboxActivity_ boxes = Robolectric.buildActivity(MyboxActivity_.class,
                MyboxActivity_.intent(RuntimeEnvironment.getApplication()).user(Session.sharedManager().getUser()).get()).setup().get();
        final ListView list = (ListView) boxes.findViewById(R.id.list);
        waitUntil("my box of the class", new Callable<Boolean>() {
            public Boolean call() {
                // Once the list has loaded it holds three rows, and the class box is read from
                // position 1. The row at position 0 is therefore not the box.
                return list.getAdapter().getCount() == 3;
            }
        });
        Mybox box = (Mybox) list.getAdapter().getItem(1);
        assertEquals(classId, box.getId());
        // One post, because postWithAFile made exactly one post with a file in this class.
        assertEquals(1, box.getPostsCount());

        // Clicks position 1 with id 1 and no view, as a tap on the box row would, which should
        // start the box's posts screen.
        list.performItemClick(null, 1, 1);
        Intent next = nextStarted(boxes);
        assertEquals(MyboxMentsActivity_.class.getName(), next.getComponent().getClassName());
        final MyboxMentsActivity_ posts = open(next);
        final ListView postList = (ListView) posts.findViewById(R.id.list);
        waitUntil("the box's post", new Callable<Boolean>() {
            public Boolean call() {
                // Scans every row, because the adapter can hold rows that are not Ments; the post
                // is matched by id, not by position.
                for (int i = 0; i < postList.getAdapter().getCount(); i++) {
                    Object item = postList.getAdapter().getItem(i);
                    if (item instanceof Ment && post.getId().equals(((Ment) item).getId())) return true;
                }
                return false;
            }
        });
    }

    @Test
    public void refreshClearsTheLastDeletedPost() throws Exception {
        String me = PostFlows.signedIn("mybox-empty@example.com", "Media User");
        String classId = PostFlows.openClass(me, "Drama Club");
        Ment post = postWithAFile(classId, "Script", "script.txt", "act 1");
        // A Mybox with only its id set is enough to open the posts screen for that class.
        Mybox box = new Mybox();
        box.setId(classId);

        final MyboxMentsActivity_ posts = Robolectric.buildActivity(MyboxMentsActivity_.class,
                MyboxMentsActivity_.intent(RuntimeEnvironment.getApplication()).user(Session.sharedManager().getUser())
                        .mybox(box).get()).setup().get();
        // The fragment is found by its tag, and its mAdapter field is read directly to count the
        // loaded posts.
        final MyboxMentsFragment fragment = (MyboxMentsFragment) posts.getSupportFragmentManager()
                .findFragmentByTag("mybox_ments_fragment");
        waitUntil("the box's post", new Callable<Boolean>() {
            public Boolean call() {
                return fragment.mAdapter.getCount() == 1;
            }
        });

        // The post is deleted on the server directly, bypassing the app, so only a refresh can
        // make the list learn of it.
        ApiServer.query(me, "DELETE", "/posts/" + post.getId());
        // Calls the pull-to-refresh callback by hand. The count must then fall from 1 to 0, so the
        // refresh has to replace the list even when the new result is empty.
        fragment.onRefreshStarted(fragment.getView());
        waitUntil("the deleted post gone after the refresh", new Callable<Boolean>() {
            public Boolean call() {
                return fragment.mAdapter.getCount() == 0;
            }
        });
    }
}
