/*
 * Drives the create-class screen with a signed-in teacher and checks what the server stored. One
 * test fills the second page of the pager with an open-class name, taps members and starts. It
 * expects the class screen to open and the class to be open, with post write access "members" and
 * the teacher among its administrators. The other test picks a country and types in a school whose
 * own country is empty. It expects the class to be stored in the picked country.
 */
package com.Lornetor.view.clazz.create;

import static com.Lornetor.view.start.StartFlows.clickMenuAction;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.model.Country;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A teacher starts an open class from the create screen; the class opens and the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class CreateClassTest {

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
    public void createAnOpenClass() throws Exception {
        // Signs in a teacher, whose id is later looked for among the new class's administrators.
        String me = ClassFlows.signIn("create@example.com", "Create Teacher", "teacher");

        // The create screen is built with no intent extras.
        CreateClassActivity_ screen = Robolectric.buildActivity(CreateClassActivity_.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        ((EditText) screen.findViewById(R.id.open_class_name)).setText("Astronomy club");
        // The tap on members is what the later "members" post write access assertion depends on.
        screen.findViewById(R.id.members).performClick();
        // Taps the start action in the menu; clickMenuAction is given both the action id and the
        // start view id.
        clickMenuAction(screen, R.id.action_start, R.id.start);

        Intent next = nextStarted(screen);
        assertEquals(ClassActivity_.class.getName(), next.getComponent().getClassName());
        // The started class screen carries a Target whose id is the new class's id on the server.
        Target target = (Target) next.getSerializableExtra(ClassActivity_.TARGET_EXTRA);

        // Reads the class back from the server as the teacher, not from the app.
        JsonObject created = ClassFlows.get(me, "/classes/" + target.getId());
        assertEquals("Astronomy club", created.get("class").getAsString());
        assertTrue(created.get("is_openclass").getAsBoolean());
        assertEquals("members", created.get("post_write_access").getAsString());
        // Each administrator id is compared with the teacher's; the |= keeps the flag true once a
        // match is found.
        boolean mine = false;
        for (JsonElement admin : created.getAsJsonArray("administrators")) {
            mine |= me.equals(admin.getAsJsonObject().get("id").getAsString());
        }
        assertTrue(mine);
    }

    /** A school class for a school typed in by name is made in the country picked on the form. */
    @Test
    public void aRegularClassKeepsThePickedCountry() throws Exception {
        String me = ClassFlows.signIn("regular@example.com", "Regular Teacher", "teacher");

        CreateClassActivity_ screen = Robolectric.buildActivity(CreateClassActivity_.class).setup().get();
        // Tapping country starts a picker; its intent is taken so a result can be delivered for
        // it.
        screen.findViewById(R.id.country).performClick();
        Intent countries = nextStarted(screen);
        // Returns Japan to the screen as the picker's result, with request code 104 and a Country
        // extra.
        shadowOf(screen).receiveResult(countries, 104, new Intent().putExtra("country", Country.from("Japan", "JP")));
        screen.findViewById(R.id.school_name).performClick();
        Intent schools = nextStarted(screen);
        // The typed school has an empty country, so the class only gets "Japan" if the screen
        // keeps the country picked on the form.
        School typed = new School();
        typed.setName("Kyoto Sakura School");
        typed.setCountry("");
        shadowOf(screen).receiveResult(schools, 104, new Intent().putExtra("school", typed));
        ((EditText) screen.findViewById(R.id.city)).setText("Kyoto");
        ((EditText) screen.findViewById(R.id.grade)).setText("3");
        ((EditText) screen.findViewById(R.id.class_name)).setText("Sakura 3");
        // Starts the class once city, grade and class name are filled in.
        clickMenuAction(screen, R.id.action_start, R.id.start);

        Target target = (Target) nextStarted(screen).getSerializableExtra(ClassActivity_.TARGET_EXTRA);
        // The stored class's country must be the picked "Japan".
        assertEquals("Japan", ClassFlows.get(me, "/classes/" + target.getId()).get("country").getAsString());
    }
}
