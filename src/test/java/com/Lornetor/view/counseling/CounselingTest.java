/*
 * Checks the counseling password screen and the counseling room against posts made on the server.
 * A teacher's counseling post is opened behind the password screen: a wrong password must raise a
 * toast, and the account password must start the post's detail screen. The class's counseling room
 * must then list that post first. A student who signs in and joins must see the room in the More
 * tab and only their own letter in it, with the write button shown.
 */
package com.Lornetor.view.counseling;

import static com.Lornetor.view.start.StartFlows.clickMenuAction;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.model.More;
import com.Lornetor.model_list.Mores;
import com.Lornetor.view.ScreenFlows;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.counseling.enter.EnterActivity_;
import com.Lornetor.view.counseling.ments.CounselingActivity_;
import com.Lornetor.view.counseling.ments.CounselingFragment;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The counseling room asks for the password before a counseling post, and lists the class's counseling. */
@RunWith(RobolectricTestRunner.class)
public class CounselingTest {

    /**
     * Starts the server once before any test in this class.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    /**
     * Resets the session before each test.
     */
    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    @Test
    public void enterWithPasswordAndRead() throws Exception {
        String me = ClassFlows.signIn("counsel@example.com", "Counsel Teacher", "teacher");
        String classId = ClassFlows.schoolClass(me, "3-7", "Seoul Hanbit Elementary School", 3);
        // "postwall" set to "counseling" makes this a counseling post of the class rather than a
        // normal one.
        final String postId = ClassFlows.post(me, "/posts", "owner_type", "class", "owner_id", classId,
                "postwall", "counseling", "message", "A private letter").get("id").getAsString();
        // The Ment is built from the server's JSON, as the password screen receives it.
        Ment ment = Ment.fromJson(ClassFlows.get(me, "/posts/" + postId));

        // A counseling notification opens the password screen with the post.
        Intent intent = EnterActivity_.intent(RuntimeEnvironment.getApplication()).ment(ment).get();
        final EnterActivity_ enter = Robolectric.buildActivity(EnterActivity_.class, intent).setup().get();
        ((EditText) enter.findViewById(R.id.password)).setText("wrong99");
        // Taps the enter action with the wrong password still in the field.
        clickMenuAction(enter, R.id.action_done, R.id.enter);
        waitUntil("the wrong-password message", new Callable<Boolean>() {
            public Boolean call() {
                // Any toast counts here; its text is not checked.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        ((EditText) enter.findViewById(R.id.password)).setText("secret1");
        // "secret1" is the password ClassFlows.signIn gives every account, so this entry must
        // succeed.
        clickMenuAction(enter, R.id.action_done, R.id.enter);
        Intent next = nextStarted(enter);
        assertEquals(MentActivity_.class.getName(), next.getComponent().getClassName());
        // The detail screen's ment extra must be the counseling post itself.
        assertEquals(postId, ((Ment) next.getSerializableExtra("ment")).getId());

        // The class's counseling room lists its counseling posts.
        Intent room = CounselingActivity_.intent(RuntimeEnvironment.getApplication()).clazz(ClassFlows.clazz(me, classId)).get();
        // The room is opened for the class as the teacher reads it.
        final CounselingActivity_ counseling = Robolectric.buildActivity(CounselingActivity_.class, room).setup().get();
        waitUntil("the counseling post", new Callable<Boolean>() {
            public Boolean call() {
                // The room's list lives in its first fragment; its mAdapter is read directly.
                CounselingFragment fragment = (CounselingFragment) counseling.getSupportFragmentManager().getFragments().get(0);
                // The teacher's room must show the counseling post as its first item.
                return fragment.mAdapter.getCount() > 0 && postId.equals(fragment.mAdapter.getItem(0).getId());
            }
        });

        // A student member finds the room in the More tab and reads only their own letters there.
        String student = ClassFlows.signIn("counsel.student@example.com", "Counsel Student", "student");
        // Joins the student to the teacher's class through ScreenFlows.joinWithCode.
        ScreenFlows.joinWithCode(me, classId, student);
        // The student's own counseling letter; its id is the only one the student's room may show.
        final String letterId = ClassFlows.post(student, "/posts", "owner_type", "class", "owner_id", classId,
                "postwall", "counseling", "message", "My own letter").get("id").getAsString();
        // The class as the student sees it, which drives both the More items and the room below.
        Clazz clazz = ClassFlows.clazz(student, classId);
        boolean listed = false;
        // Each More item's title is compared with the counseling label; the |= keeps the flag once
        // found.
        for (More more : Mores.from(clazz)) listed |= more.getTitle() == R.string.subnav_class_counseling;
        assertTrue(listed);
        final CounselingActivity_ own = Robolectric.buildActivity(CounselingActivity_.class,
                CounselingActivity_.intent(RuntimeEnvironment.getApplication()).clazz(clazz).get()).setup().get();
        waitUntil("the student's letter alone", new Callable<Boolean>() {
            public Boolean call() {
                CounselingFragment fragment = (CounselingFragment) own.getSupportFragmentManager().getFragments().get(0);
                // Exactly one item means the teacher's counseling post from earlier is not listed
                // for the student.
                return fragment.mAdapter.getCount() == 1 && letterId.equals(fragment.mAdapter.getItem(0).getId());
            }
        });
        // The write button must be visible to the student in the room.
        assertTrue(StartFlows.visible(own, R.id.write_ment));
    }
}
