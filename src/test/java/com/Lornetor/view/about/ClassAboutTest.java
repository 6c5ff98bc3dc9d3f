/*
 * Covers the class About page against the stub server: freshSession resets class data, and the
 * test creates a class as a teacher, sets its profile on the server and opens the About screen for
 * it. It waits for the description to load, taps edit, checks that the editor was started and
 * opens it from that intent, changes the text and taps done. The editor's result is handed back to
 * the About screen by hand, and the test then polls the server until the new profile is stored, so
 * the change is checked where it is kept rather than on the screen.
 */
package com.Lornetor.view.about;

import static com.Lornetor.view.start.StartFlows.clickMenuAction;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.about.clazz.ClassAboutActivity_;
import com.Lornetor.view.about.edit.EditAboutActivity_;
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

/** The class About page shows the description; the admin edits it and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ClassAboutTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    @Test
    public void editTheDescription() throws Exception {
        final String me = ClassFlows.signIn("about@example.com", "About Teacher", "teacher");
        final String classId = ClassFlows.schoolClass(me, "1-1", "Seoul Hanbit Elementary School", 1);
        // The description is set on the server before the screen opens, so the screen must load
        // it.
        ClassFlows.call(me, "PUT", "/classes/" + classId, "profile", "We like maths.");

        Intent intent = ClassAboutActivity_.intent(RuntimeEnvironment.getApplication()).clazz(ClassFlows.clazz(me, classId)).get();
        final ClassAboutActivity_ about = Robolectric.buildActivity(ClassAboutActivity_.class, intent).setup().get();
        // The description arrives asynchronously, hence the wait.
        waitUntil("the description", new Callable<Boolean>() {
            public Boolean call() {
                TextView description = (TextView) about.findViewById(R.id.description);
                return description != null && "We like maths.".equals(description.getText().toString());
            }
        });

        View edit = about.findViewById(R.id.edit);
        edit.performClick();
        // Takes the intent the edit button started, so the editor is opened exactly as requested.
        Intent editIntent = nextStarted(about);
        assertEquals(EditAboutActivity_.class.getName(), editIntent.getComponent().getClassName());

        EditAboutActivity_ editor = open(editIntent);
        EditText field = (EditText) editor.findViewById(R.id.describe);
        assertEquals("We like maths.", field.getText().toString());
        field.setText("We like maths and music.");
        // Taps done through the menu action or, failing that, the done view.
        clickMenuAction(editor, R.id.action_done, R.id.done);
        // 102 is the result code the editor sets when the edit is confirmed.
        assertEquals(102, shadowOf(editor).getResultCode());

        // Results are not delivered between activities here, so the editor's result intent is
        // passed to the About screen explicitly.
        shadowOf(about).receiveResult(editIntent, 102, shadowOf(editor).getResultIntent());
        waitUntil("the description on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "We like maths and music.".equals(ClassFlows.get(me, "/classes/" + classId).get("profile").getAsString());
            }
        });
    }
}
