/*
 * Checks the main tab screen for a teacher with one school class. It covers the pager's five pages
 * and the types of the first three fragments. It checks the prompt that confirms the class's
 * school and grade, and the grade saved on the user once the prompt is confirmed. Last, it checks
 * the search tooltip, which hides itself and opens search when clicked. The class is created
 * before the screen is built, so it exists when the screen loads.
 */
package com.Lornetor.view.main;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.feed.FeedFragment;
import com.Lornetor.view.my_classes.MyClassesFragment;
import com.Lornetor.view.popular.PopularFragment;
import com.Lornetor.view.search.integration.SearchActivity_;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's tabs, the school and grade confirmation, and the search tooltip. */
@RunWith(RobolectricTestRunner.class)
public class TabTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    @Test
    public void tabsSchoolGradeAndTooltip() throws Exception {
        final String me = ClassFlows.signIn("tab@example.com", "Tab Teacher", "teacher");
        ClassFlows.schoolClass(me, "3-1", "Seoul Hanbit Elementary School", 3);

        final TabActivity_ tab = Robolectric.buildActivity(TabActivity_.class).setup().get();

        ViewPager pager = (ViewPager) tab.findViewById(R.id.pager);
        // There are five pages, but only the first three fragments are checked by type.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(tab.getFragment()[0] instanceof FeedFragment);
        assertTrue(tab.getFragment()[1] instanceof MyClassesFragment);
        assertTrue(tab.getFragment()[2] instanceof PopularFragment);

        // The prompt is recognised by text naming both the school and "Grade 3", so a different
        // dialog shown first doesn't match.
        waitUntil("the school and grade question", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                        && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("Seoul Hanbit Elementary School Grade 3");
            }
        });
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The wait accepts any non-zero t_grade, and the exact value is asserted separately
        // afterwards.
        waitUntil("the grade saved on the server", new Callable<Boolean>() {
            public Boolean call() {
                JsonObject user = ClassFlows.get(me, "/users/" + me);
                return user.has("t_grade") && user.get("t_grade").getAsInt() != 0;
            }
        });
        // a grade-3 class of an elementary school is Grade 3: t_grade 8 (6 is "Grade 1")
        assertEquals(8, ClassFlows.get(me, "/users/" + me).get("t_grade").getAsInt());

        View tooltip = tab.findViewById(R.id.search_tutorial_view);
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        // A single click is expected both to hide the tooltip and to start the search screen.
        tooltip.performClick();
        assertEquals(View.GONE, tooltip.getVisibility());
        assertEquals(SearchActivity_.class.getName(), nextStarted(tab).getComponent().getClassName());
    }
}
