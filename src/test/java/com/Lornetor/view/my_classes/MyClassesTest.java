package com.Lornetor.view.my_classes;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.Lornetor.application.Apps;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My classes lists my classes and invitations; accepting one joins, the star makes a favourite. */
@RunWith(RobolectricTestRunner.class)
public class MyClassesTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once per class; ClassFlows resets the state before each test.
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    private static Clazz listed(MyClassesFragment fragment, String classId) {
        // Items that are not Clazz are skipped; a missing adapter or no match gives null.
        ListAdapter adapter = fragment.gridView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Clazz && classId.equals(((Clazz) item).getId())) {
                return (Clazz) item;
            }
        }
        return null;
    }

    private static boolean member(String userId, String classId) {
        // Reads my class list from the server, so membership does not depend on what the screen
        // shows.
        for (JsonElement c : ClassFlows.call(userId, "GET", "/users/" + userId + "/classes").getAsJsonArray()) {
            if (classId.equals(c.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listAcceptAndFavourite() throws Exception {
        String teacher = ClassFlows.account("mc-teacher@example.com", "MC Teacher", "teacher");
        final String me = ClassFlows.signIn("mc@example.com", "MC Student", "student");
        final String joined = ClassFlows.openClass(teacher, "Chess club", "KR");
        ClassFlows.join(me, joined, "student");
        // The invitation goes to a school class, so the class is listed as invited rather than
        // joined.
        final String invited = ClassFlows.schoolClass(teacher, "5-3", "Seoul Hanbit Elementary School", 5);
        ClassFlows.post(teacher, "/invitations", "group_type", "class", "group_id", invited, "invitee", me);

        TabActivity_ tab = Robolectric.buildActivity(TabActivity_.class).setup().get();
        // The tab activity's second fragment is cast to the My classes fragment.
        final MyClassesFragment fragment = (MyClassesFragment) tab.getFragment()[1];
        waitUntil("both classes listed", new Callable<Boolean>() {
            public Boolean call() {
                return listed(fragment, joined) != null && listed(fragment, invited) != null;
            }
        });
        assertTrue(listed(fragment, invited).isInvited());

        fragment.onClickedAccept(listed(fragment, invited));
        waitUntil("the invitation accepted on the server", new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold: the server shows me as a member and a material dialog has opened
                // for the accepted class.
                return member(me, invited) && ShadowDialog.getLatestDialog() instanceof MaterialDialog;
            }
        });
        // The dialog text must mention the class's school name.
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("Seoul Hanbit"));

        fragment.presenter.favorite(listed(fragment, joined));
        waitUntil("the favourite on the server", new Callable<Boolean>() {
            public Boolean call() {
                return ClassFlows.get(me, "/classes/" + joined).get("is_favorited").getAsBoolean();
            }
        });
        // The current item is kept so the reload can be detected by a new object in its place.
        final Clazz starred = listed(fragment, joined);
        fragment.presenter.refresh(true);
        waitUntil("the classes reloaded", new Callable<Boolean>() {
            public Boolean call() {
                // A different instance for the same id shows that the list was rebuilt from a
                // fresh load.
                return listed(fragment, joined) != starred;
            }
        });
        // An index of -1 would mean the joined class is missing from the manager's JOINED section
        // after the refresh.
        assertTrue(Apps.getMyClassesManager().getClasses(Clazz.Section.JOINED).indexWithId(joined) != -1);
    }
}
