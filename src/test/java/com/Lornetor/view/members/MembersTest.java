/*
 * Checks that a class admin can approve a join request from the members screen. A teacher creates
 * a school class, a student account asks to join it, and the screen is built for that class. The
 * test waits until both the admin and the student are listed, then clicks accept on the student's
 * row. It then checks on the server that the student has joined and that no member candidates
 * remain.
 */
package com.Lornetor.view.members;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Member;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The admin sees the members and a join request, and approves it. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    /**
     * Scans every adapter position and returns the first that holds a Member with the given id, or
     * -1 when none does; rows of other types are skipped.
     */
    private static int rowOf(ListView list, String userId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Member && userId.equals(((Member) item).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void approveAJoinRequest() throws Exception {
        final String me = ClassFlows.signIn("members@example.com", "Members Teacher", "teacher");
        final String classId = ClassFlows.schoolClass(me, "5-5", "Seoul Hanbit Elementary School", 5);
        final String student = ClassFlows.account("asker@example.com", "Asker Student", "student");
        ClassFlows.join(student, classId, "student");

        Intent intent = MembersActivity_.intent(RuntimeEnvironment.getApplication()).clazz(ClassFlows.clazz(me, classId)).get();
        MembersActivity_ screen = Robolectric.buildActivity(MembersActivity_.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list);
        waitUntil("me and the request listed", new Callable<Boolean>() {
            public Boolean call() {
                // rowOf runs again on each poll, because rows can appear and shift while the list
                // loads.
                return list.getAdapter() != null && rowOf(list, me) >= 0 && rowOf(list, student) >= 0;
            }
        });

        // The row is looked up after the wait, so the index matches the adapter's loaded contents.
        int row = rowOf(list, student);
        // The row view is built from the adapter without a recycled view, and its accept button is
        // clicked.
        View item = list.getAdapter().getView(row, null, list);
        item.findViewById(R.id.accept).performClick();
        waitUntil("the student joined on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "joined".equals(ClassFlows.get(student, "/classes/" + classId).get("relation").getAsString());
            }
        });
        // An empty member_candidates list shows the request itself was used up, not only that the
        // relation changed.
        assertTrue(ClassFlows.call(me, "GET", "/classes/" + classId + "/member_candidates").getAsJsonArray().size() == 0);
    }
}
