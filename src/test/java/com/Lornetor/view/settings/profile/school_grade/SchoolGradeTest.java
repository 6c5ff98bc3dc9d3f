/*
 * Checks that the school and grade screen shows the student's saved school, replaces it with one
 * chosen in the school picker, and on done saves it to the server, subscribes the user to the new
 * school and updates the session user. The account is set up through the API first and then copied
 * into the session. The picker's answer is handed back to the screen as an activity result.
 */
package com.Lornetor.view.settings.profile.school_grade;

import static com.Lornetor.view.start.StartFlows.clickMenuAction;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.School;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.search.autocomplete.schools.SchoolsActivity_;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user changes their school; the server keeps it and subscribes them to its news. */
@RunWith(RobolectricTestRunner.class)
public class SchoolGradeTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    /**
     * Only spaces in the query are encoded, as %20, and the first hit is returned. An empty result
     * list makes get(0) throw, which fails the test.
     */
    private static JsonObject school(String me, String query) {
        return ClassFlows.get(me, "/search?type=school&q=" + query.replace(" ", "%20"))
                .getAsJsonObject("schools").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void changeMySchool() throws Exception {
        final String me = ClassFlows.signIn("grade@example.com", "Grade Student", "student");
        String seoul = school(me, "Hanbit").get("id").getAsString();
        ClassFlows.call(me, "PUT", "/users/" + me, "school_id", seoul, "t_grade", "8");
        // The screen reads the user from the session when it is built, so this has to come after
        // the PUT and before the activity is created.
        Session.sharedManager().setUser(User.fromJson(ClassFlows.get(me, "/users/me")));

        final SchoolGradeActivity_ screen = Robolectric.buildActivity(SchoolGradeActivity_.class).setup().get();
        assertEquals(screen.getString(R.string.message_profile_school_grade_student),
                ((TextView) screen.findViewById(R.id.message)).getText().toString());
        assertEquals("Seoul Hanbit Elementary School", ((TextView) screen.findViewById(R.id.school_name)).getText().toString());
        // This is the text the screen shows. The t_grade sent above is 8, and it is checked again
        // after saving to confirm it did not change.
        assertEquals("Grade 3", ((TextView) screen.findViewById(R.id.grade)).getText().toString());

        screen.findViewById(R.id.school_name).performClick();
        Intent picker = nextStarted(screen);
        assertEquals(SchoolsActivity_.class.getName(), picker.getComponent().getClassName());
        final JsonObject busan = school(me, "Busan");
        Intent picked = new Intent().putExtra("school", new Gson().fromJson(busan, School.class));
        // Plays the picker's part: the result goes back to the screen with request code 104 and
        // the Busan school, parsed from its search JSON, in the "school" extra.
        shadowOf(screen).receiveResult(picker, 104, picked);
        assertEquals("Busan Haneul Middle School", ((TextView) screen.findViewById(R.id.school_name)).getText().toString());

        // Waits until the toolbar's done action view exists and is enabled before tapping it.
        clickMenuAction(screen, R.id.action_done, R.id.done);
        waitUntil("the school saved and subscribed", new Callable<Boolean>() {
            public Boolean call() {
                boolean subscribed = false;
                for (JsonElement s : ClassFlows.call(me, "GET", "/subscriptions").getAsJsonArray()) {
                    // The flag stays set once any subscription's id matches Busan's, wherever that
                    // subscription appears in the list.
                    subscribed |= busan.get("id").getAsString().equals(s.getAsJsonObject().get("id").getAsString());
                }
                // Both conditions must hold, because the screen finishing alone does not show that
                // the server has recorded the subscription.
                return subscribed && screen.isFinishing();
            }
        });
        JsonObject user = ClassFlows.get(me, "/users/" + me);
        assertEquals(busan.get("id").getAsString(), user.getAsJsonObject("school").get("id").getAsString());
        // The grade was not edited, so the 8 from the PUT must survive the school change.
        assertEquals(8, user.get("t_grade").getAsInt());
        assertTrue(Session.sharedManager().getUser().getSchool().getName().startsWith("Busan"));
    }
}
