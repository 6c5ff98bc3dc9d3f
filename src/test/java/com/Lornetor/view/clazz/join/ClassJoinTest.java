/*
 * A teacher account makes a school class, then a parent signs in and opens its About page. The
 * test taps join, checks the join screen is started with Type.JOIN, and types a child's name. It
 * waits for that screen to finish with result code 113. It then checks on the server that the
 * parent's relation is "waiting" and that the first member candidate the teacher sees is the
 * parent, with the child's name.
 */
package com.Lornetor.view.clazz.join;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.view.about.clazz.ClassAboutActivity_;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A parent asks to join a class from its About page, giving the child's name. */
@RunWith(RobolectricTestRunner.class)
public class ClassJoinTest {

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
    public void joinAsAParent() throws Exception {
        // The teacher is made without signing in, so the app session is not the teacher's.
        String teacher = ClassFlows.account("join-teacher@example.com", "Join Teacher", "teacher");
        final String classId = ClassFlows.schoolClass(teacher, "3-3", "Seoul Hanbit Elementary School", 3);
        // Signed in last, so the app acts as the parent from here on.
        final String me = ClassFlows.signIn("join@example.com", "Join Parent", "parent");

        // The class is read as the parent sees it, which is what the About page shows.
        Intent intent = ClassAboutActivity_.intent(RuntimeEnvironment.getApplication()).clazz(ClassFlows.clazz(me, classId)).get();
        final ClassAboutActivity_ about = Robolectric.buildActivity(ClassAboutActivity_.class, intent).setup().get();
        // Waits until the join button exists and is on screen, since the page may show it only
        // after loading.
        waitUntil("the join button", new Callable<Boolean>() {
            public Boolean call() {
                View join = about.findViewById(R.id.join);
                return join != null && join.isShown();
            }
        });
        about.findViewById(R.id.join).performClick();

        Intent joinIntent = nextStarted(about);
        assertEquals(ClassJoinActivity_.class.getName(), joinIntent.getComponent().getClassName());
        assertEquals(ClassJoinActivity.Type.JOIN, joinIntent.getSerializableExtra("type"));
        // Opens the join screen from the intent the About page started.
        final ClassJoinActivity_ join = open(joinIntent);
        ((EditText) join.findViewById(R.id.child_name)).setText("Mina");
        join.findViewById(R.id.join).performClick();

        // The join screen finishing is taken as the sign that the request was answered.
        waitUntil("the join request answered", new Callable<Boolean>() {
            public Boolean call() {
                return join.isFinishing();
            }
        });
        assertEquals(113, shadowOf(join).getResultCode());
        // Read as the parent, the class now reports the relation "waiting".
        assertEquals("waiting", ClassFlows.get(me, "/classes/" + classId).get("relation").getAsString());
        // The teacher's member candidates list is read, and its first entry must be this parent.
        JsonObject candidate = ClassFlows.call(teacher, "GET", "/classes/" + classId + "/member_candidates").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(me, candidate.get("id").getAsString());
        assertEquals("Mina", candidate.getAsJsonObject("child").get("name").getAsString());
    }
}
