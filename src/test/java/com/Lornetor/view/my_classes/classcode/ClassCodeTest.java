/*
 * Robolectric tests that drive the class code screen against a stub server. Each test opens the
 * tab activity, taps the class code entry in My classes, and follows the started intents from
 * there. One test goes on to the class screen and the other to the guide page. ClassFlows sets up
 * accounts and classes on the server and reads their state back, which the tests use for their
 * checks.
 */
package com.Lornetor.view.my_classes.classcode;

import static com.Lornetor.view.start.StartFlows.clickMenuAction;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.hybrid.ClassCodeGuideActivity_;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Joining a class by its code from My classes, and the class code guide. */
@RunWith(RobolectricTestRunner.class)
public class ClassCodeTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before every test in the class, so all tests share one server and query it
        // through ClassFlows.
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        // Resets class state before each test, so accounts and classes made by one test are not
        // seen by the next.
        ClassFlows.reset();
    }

    /**
     * Polls until the tab screen has loaded and shows the entry, because clicking a view that is
     * missing or hidden would not start the next screen.
     */
    private static ClassCodeActivity_ fromMyClasses() throws Exception {
        final TabActivity_ tab = Robolectric.buildActivity(TabActivity_.class).setup().get();
        waitUntil("the class code entry in My classes", new Callable<Boolean>() {
            public Boolean call() {
                View entry = tab.findViewById(R.id.class_code);
                return entry != null && entry.isShown();
            }
        });
        tab.findViewById(R.id.class_code).performClick();
        Intent next = nextStarted(tab);
        // Checks where the intent goes before opening it, so a wrong navigation fails here and not
        // later as a bad cast.
        assertEquals(ClassCodeActivity_.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** A wrong code is refused; the class's code joins a student and opens the class. */
    @Test
    public void joinByClassCode() throws Exception {
        // The teacher creates the class and reads its code from the server; signIn for the student
        // comes last, so the screens below act as the student.
        String teacher = ClassFlows.account("cc-teacher@example.com", "CC Teacher", "teacher");
        final String classId = ClassFlows.schoolClass(teacher, "6-1", "Seoul Hanbit Elementary School", 6);
        String code = ClassFlows.get(teacher, "/classes/" + classId + "/classcode").get("code").getAsString();
        final String me = ClassFlows.signIn("cc@example.com", "CC Student", "student");

        final ClassCodeActivity_ screen = fromMyClasses();
        EditText input = (EditText) screen.findViewById(R.id.class_code);

        // A code that matches no class must bring up the not-valid toast; the wait polls the
        // latest toast text.
        input.setText("NOPE99");
        clickMenuAction(screen, R.id.action_next, R.id.next);
        waitUntil("the wrong-code message", new Callable<Boolean>() {
            public Boolean call() {
                return screen.getString(R.string.alert_class_code_not_valid).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The same input field is reused, replacing the wrong code with the class's real one.
        input.setText(code);
        clickMenuAction(screen, R.id.action_next, R.id.next);
        assertEquals(ClassActivity_.class.getName(), nextStarted(screen).getComponent().getClassName());
        // Besides opening the class screen, the join must be recorded on the server as the
        // relation "joined".
        assertEquals("joined", ClassFlows.get(me, "/classes/" + classId).get("relation").getAsString());
    }

    /** The guide link opens the class code guide page in the device language. */
    @Test
    public void classCodeGuide() throws Exception {
        ClassFlows.signIn("guide@example.com", "Guide Student", "student");

        ClassCodeActivity_ screen = fromMyClasses();
        screen.findViewById(R.id.guide).performClick();
        Intent next = nextStarted(screen);
        assertEquals(ClassCodeGuideActivity_.class.getName(), next.getComponent().getClassName());

        final ClassCodeGuideActivity_ guide = open(next);
        final android.webkit.WebView web = (android.webkit.WebView) guide.findViewById(R.id.web_view);
        // The guide URL is the server base plus the guide path, and the lang parameter follows the
        // device language, which is English under the test runner.
        assertEquals(StartFlows.base() + "/web/guide/classcode?lang=en", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
