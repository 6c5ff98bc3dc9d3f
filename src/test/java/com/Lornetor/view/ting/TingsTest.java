/*
 * Robolectric tests for the screens that link two classes, run against the stub API server. Before
 * each test, two teacher accounts are set up, each with one class. Each test seeds server state
 * through ApiServer.query and opens the activity under test with an Intent that carries model
 * objects. It then polls with waitUntil until the screen or the server shows the expected change,
 * and reads the class's ting lists back through the tings helper. The requestWriter helper walks
 * the request screen up to the typed text and is shared by two tests.
 */
package com.Lornetor.view.ting;

import static com.Lornetor.view.ScreenFlows.data;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Target;
import com.Lornetor.model.Ting;
import com.Lornetor.view.ScreenFlows;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.ment.write.FixedWriteActivity;
import com.Lornetor.view.ment.write.FixedWriteActivity_;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.ting.clazz.ClassTingsActivity_;
import com.Lornetor.view.ting.request.RequestTingActivity_;
import com.Lornetor.view.ting.search.SearchTingActivity_;
import com.Lornetor.view.ting.search.manage.WriteTingIntroActivity_;
import com.Lornetor.view.ting.tingclazz.TingActivity_;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** Class-to-class links (tings). */
@RunWith(RobolectricTestRunner.class)
public class TingsTest {

    private static int run;

    /**
     * User ids from ClassFlows. teacher comes from signIn and owns home, while other is only
     * created with account and owns partner, so everything other does goes straight through
     * ApiServer.query.
     */
    private String teacher;
    private String other;
    private Clazz home;
    private Clazz partner;

    /**
     * Runs once before any test in the class, so the stub server is up before twoClasses makes
     * accounts on it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    /**
     * ClassFlows.reset comes first, then the counter moves on, so each test starts with its own
     * freshly named home and partner classes.
     */
    @Before
    public void twoClasses() throws Exception {
        ClassFlows.reset();
        run++;
        teacher = ClassFlows.signIn("ting" + run + "@example.com", "Mr Home", "teacher");
        home = ClassFlows.clazz(teacher, ClassFlows.schoolClass(teacher, "Home " + run, "Ting School " + run, 3));
        other = ClassFlows.account("partner" + run + "@example.com", "Ms Partner", "teacher");
        partner = ClassFlows.clazz(other, ClassFlows.schoolClass(other, "Partner " + run, "Far School " + run, 3));
    }

    /**
     * Reads one list of a class as userId: it GETs /classes/{id}?fields=kind, unwraps the reply
     * with data, then takes the object named kind and its data array. For example, kind
     * ting_received yields the array under ting_received.data. If the server leaves that field
     * out, getAsJsonObject gives null and the call fails with a NullPointerException.
     */
    private JsonArray tings(String userId, Clazz clazz, String kind) {
        return data(ApiServer.query(userId, "GET", "/classes/" + clazz.getId() + "?fields=" + kind))
                .getAsJsonObject(kind).getAsJsonArray("data");
    }

    /**
     * Checks that the started Intent names exactly the expected activity before StartFlows.open
     * builds it. A wrong next screen therefore fails as a class-name mismatch rather than later in
     * a cast.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent from) throws Exception {
        assertEquals(type.getName(), from.getComponent().getClassName());
        return StartFlows.open(from);
    }

    /** A received request shows in the class's tings and is accepted. */
    /** Opens the ting request for the partner class, picks my class and types the request. */
    private ActivityController<RequestTingActivity_> requestWriter() throws Exception {
        // The request screen is aimed at partner through the to extra. The class to send from is
        // picked on the screen itself.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), RequestTingActivity_.class).putExtra("to", partner);
        ActivityController<RequestTingActivity_> controller = Robolectric.buildActivity(RequestTingActivity_.class, request).setup();
        final RequestTingActivity_ screen = controller.get();
        final ListView mine = (ListView) screen.findViewById(R.id.list);
        // The list of the teacher's own classes loads asynchronously. Clicking before home's row
        // appears would find no row.
        waitUntil("my class to send from", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.listTexts(mine).contains(home.getName());
            }
        });
        // rowWithText gives the row's position, and clickRow clicks it. Picking the class is what
        // brings up the text editor.
        ScreenFlows.clickRow(mine, ScreenFlows.rowWithText(mine, home.getName()));
        // After the pick, the screen only gains edit_content once its writer view is in place, so
        // the text is typed after this wait.
        waitUntil("the request writer", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.edit_content) != null;
            }
        });
        ((EditText) screen.findViewById(R.id.edit_content)).setText("Shall we swap letters?");
        // Returns the controller rather than the activity, so the rotation test can recreate it
        // while the other tests just call get.
        return controller;
    }

    @Test
    public void acceptAReceivedRequest() throws Exception {
        // Seeds a request from partner to home, sent as other, so that home has one received
        // request carrying this message.
        ApiServer.query(other, "POST", "/classes/" + partner.getId() + "/ting/" + home.getId(), "message", "Let us be pen pals");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassTingsActivity_.class).putExtra("clazz", home);
        final ClassTingsActivity_ screen = Robolectric.buildActivity(ClassTingsActivity_.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // The message text in the list shows that the received request has loaded before the
        // accept button is looked for.
        waitUntil("the request", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.listTexts(list).contains("Let us be pen pals");
            }
        });
        // Scans the rows now laid out and keeps the last one whose accept button is visible. If
        // none matches, accept stays null and the click throws, failing the test. With one seeded
        // request, one row is expected.
        View accept = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.accept);
            if (row != null && row.getVisibility() == View.VISIBLE) {
                accept = row;
            }
        }
        accept.performClick();
        // Polls the server until home has exactly one ting. The received list is checked only
        // afterwards, so the test expects accepting to turn the request into a ting and empty
        // ting_received.
        waitUntil("the ting on the server", new Callable<Boolean>() {
            public Boolean call() {
                return tings(teacher, home, "ting").size() == 1;
            }
        });
        assertEquals(0, tings(teacher, home, "ting_received").size());
    }

    /** The intro is written, the search lists the partner, and a request goes from a picked class. */
    @Test
    public void writeTheIntroFindAClassAndRequest() throws Exception {
        // Gives partner a ting board description, so the search screen has a class to list with
        // this text.
        ApiServer.query(other, "PUT", "/classes/" + partner.getId() + "/tingboard", "desc", "We like science");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteTingIntroActivity_.class)
                .putExtra("clazz", home).putExtra("hasNoMessage", true);
        final WriteTingIntroActivity_ intro = Robolectric.buildActivity(WriteTingIntroActivity_.class, intent).setup().get();
        ((EditText) intro.findViewById(R.id.describe)).setText("We sing in English");
        StartFlows.clickMenuAction(intro, R.id.action_done, R.id.done);
        // nextStarted returns the Intent that intro started after done, and open checks that it is
        // the search screen.
        final SearchTingActivity_ search = open(SearchTingActivity_.class, StartFlows.nextStarted(intro));
        // Read right after the next screen starts, with no wait. The intro text must therefore
        // already be saved as the class's msg field by the time intro moves on.
        assertEquals("We sing in English", data(ApiServer.query(teacher, "GET", "/classes/" + home.getId())).get("msg").getAsString());
        final ListView found = (ListView) search.findViewById(R.id.list);
        waitUntil("the partner class on the ting board", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.listTexts(found).contains("We like science");
            }
        });

        // The request is sent from a freshly opened request screen, not from a row of the search
        // list.
        final RequestTingActivity_ screen = requestWriter().get();
        StartFlows.clickMenuAction(screen, R.id.action_done, R.id.done);
        // The screen finishing is the sign the send has returned. Only then are both sides' lists
        // read.
        waitUntil("the request sent and the screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // The one request is expected both as sent for home, read as teacher, and as received for
        // partner, read as other.
        assertEquals(1, tings(teacher, home, "ting_sent").size());
        assertEquals(1, tings(other, partner, "ting_received").size());
    }

    /** A rotation after the class is picked keeps the request writer and its text. */
    @Test
    public void theRequestWriterSurvivesARotation() throws Exception {
        // recreate destroys and rebuilds the activity the way a configuration change does. Idling
        // the main looper then runs the tasks it posted, so any restored state is applied before
        // the view is read.
        RequestTingActivity_ rotated = requestWriter().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText content = (EditText) rotated.findViewById(R.id.edit_content);
        // A missing editor turns into a null, so the test fails as an assertion mismatch instead
        // of a NullPointerException.
        assertEquals("Shall we swap letters?", content == null ? null : content.getText().toString());
    }

    /** The ting page shows both classes and their timeline, and a post is written on it. */
    @Test
    public void tingPageAndWritingOnIt() throws Exception {
        // partner's request has to exist first. teacher's POST in the opposite direction then
        // returns an object whose id the test uses as the tingclass id.
        ApiServer.query(other, "POST", "/classes/" + partner.getId() + "/ting/" + home.getId(), "message", "Hi");
        String tingId = data(ApiServer.query(teacher, "POST", "/classes/" + home.getId() + "/ting/" + partner.getId())).get("id").getAsString();
        // A post is seeded on the ting's own timeline, owner type tingclass, so the page has
        // something to show.
        ApiServer.query(other, "POST", "/posts", "owner_type", "tingclass", "owner_id", tingId, "postwall", "timeline", "message", "Our garden");
        // The Ting is built from the server's copy, and it feeds both the page's target and the
        // writer's ting extra.
        final Ting ting = Ting.fromJson(data(ApiServer.query(teacher, "GET", "/tingclasses/" + tingId)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TingActivity_.class).putExtra("target", Target.convert(ting));
        final TingActivity_ page = Robolectric.buildActivity(TingActivity_.class, intent).setup().get();
        waitUntil("the timeline post", new Callable<Boolean>() {
            public Boolean call() {
                // Searches every text under the decor view, so the post is found wherever the page
                // puts it.
                return ScreenFlows.texts(page.getWindow().getDecorView()).contains("Our garden");
            }
        });

        // The writer is opened directly in its TING mode with the ting, not from a button on the
        // page.
        Intent write = new Intent(RuntimeEnvironment.getApplication(), FixedWriteActivity_.class)
                .putExtra("type", FixedWriteActivity.ShowType.TING).putExtra("ting", ting);
        final FixedWriteActivity_ writer = Robolectric.buildActivity(FixedWriteActivity_.class, write).setup().get();
        // The privacy container showing up is the sign that the writer has set itself up for the
        // ting before the text is typed.
        waitUntil("the ting privacy", new Callable<Boolean>() {
            public Boolean call() {
                return StartFlows.visible(writer, R.id.public_setting_container);
            }
        });
        ((EditText) writer.findViewById(R.id.edit_content)).setText("Photos from our trip");
        StartFlows.clickMenuAction(writer, R.id.action_done, R.id.done);
        waitUntil("the post on the ting timeline", new Callable<Boolean>() {
            public Boolean call() {
                // The raw query reply is read through its body.data array, not through data. The
                // poll returns false until some post's message matches the typed text.
                JsonArray posts = ApiServer.query(teacher, "GET", "/tingclasses/" + ting.getId() + "/timeline")
                        .getAsJsonObject("body").getAsJsonArray("data");
                for (int i = 0; i < posts.size(); i++) {
                    JsonObject post = posts.get(i).getAsJsonObject();
                    if ("Photos from our trip".equals(post.get("message").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
