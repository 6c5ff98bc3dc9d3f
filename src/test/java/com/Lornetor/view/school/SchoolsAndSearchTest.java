/*
 * Robolectric tests of a school's page, the combined search, and a class's post search, all
 * against the stub server. Before each test a new teacher signs in and creates a grade 3 class at
 * a new school. Their names and emails carry a run counter, so each test's records differ from
 * those of earlier tests. The tests poll with waitFor, read each pager page's text through
 * pageTexts, and check the started intents and the server state.
 */
package com.Lornetor.view.school;

import static com.Lornetor.view.ScreenFlows.data;
import static com.Lornetor.view.ScreenFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.ScreenFlows;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.ment.write.FixedWriteActivity_;
import com.Lornetor.view.search.integration.SearchActivity_;
import com.Lornetor.view.search.ments.SearchMentsActivity_;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonArray;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** A school's page, the search of schools, classes and people, and the post search of a class. */
@RunWith(RobolectricTestRunner.class)
public class SchoolsAndSearchTest {

    /**
     * Counts the tests run in this class; it is incremented before each test and appended to
     * emails and names to keep them distinct.
     */
    private static int run;

    /**
     * Set before each test: the signed-in teacher's id and the class created for them.
     */
    private String teacher;
    private Clazz clazz;

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void teacherWithAClass() throws Exception {
        ClassFlows.reset();
        run++;
        teacher = ClassFlows.signIn("school" + run + "@example.com", "Mrs Maple" + run, "teacher");
        clazz = ClassFlows.clazz(teacher, ClassFlows.schoolClass(teacher, "Maple " + run, "Maple School " + run, 3));
    }

    private static SearchView searchView(Activity screen) {
        // The SearchView is the action view of the toolbar menu's action_search item.
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        return (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
    }

    private static List<String> pageTexts(Activity screen, int page) {
        // Returns an empty list while the page's fragment does not exist yet, so polling callables
        // can call it before the pager has built the page.
        Fragment fragment = ActivityUtils.getFragment(((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager(), page);
        return fragment == null ? java.util.Collections.<String>emptyList() : ScreenFlows.texts(fragment.getView());
    }

    /** The school page's tabs, its news, its classes, a subscription and a news post by its manager. */
    @Test
    public void schoolPageSubscribeAndWriteNews() throws Exception {
        final String schoolId = clazz.getSchool().getId();
        // Posts a news item on the school's wall as the teacher, before the page is opened.
        ApiServer.query(teacher, "POST", "/posts", "owner_type", "school", "owner_id", schoolId, "postwall", "news", "message", "Open day on Saturday");
        // Reads the school from the server response's data and uses it as the page's target extra.
        School school = School.fromJson(data(ApiServer.query(teacher, "GET", "/schools/" + schoolId)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolActivity_.class).putExtra("target", Target.convert(school));
        final SchoolActivity_ page = Robolectric.buildActivity(SchoolActivity_.class, intent).setup().get();
        final ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        waitFor("the school news", new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pageTexts(page, 0).contains("Open day on Saturday");
            }
        });
        // The school page has three pages: news at 0 and classes at 2.
        assertEquals(3, pager.getAdapter().getCount());

        // Switching to page 2 lets its fragment be looked up and its class list polled.
        pager.setCurrentItem(2);
        waitFor("the school's class", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.anyContains(pageTexts(page, 2), clazz.getName());
            }
        });
        ActivityUtils.getFragment(page.getSupportFragmentManager(), 2).getView().findViewById(R.id.subscription).performClick();
        waitFor("the subscription on the server", new Callable<Boolean>() {
            public Boolean call() {
                // The teacher must have exactly one subscription, and its id must be the school's.
                JsonArray subs = ApiServer.query(teacher, "GET", "/subscriptions").getAsJsonObject("body").getAsJsonArray("data");
                return subs.size() == 1 && schoolId.equals(subs.get(0).getAsJsonObject().get("id").getAsString());
            }
        });

        pager.setCurrentItem(0);
        // The news page's write button must start FixedWriteActivity_.
        ActivityUtils.getFragment(page.getSupportFragmentManager(), 0).getView().findViewById(R.id.write_ment).performClick();
        Intent write = StartFlows.nextStarted(page);
        assertEquals(FixedWriteActivity_.class.getName(), write.getComponent().getClassName());
        final FixedWriteActivity_ writer = StartFlows.open(write);
        // The privacy container appearing shows the editor has loaded for a school post.
        waitFor("the school privacy", new Callable<Boolean>() {
            public Boolean call() {
                return StartFlows.visible(writer, R.id.public_setting_container);
            }
        });
        ((EditText) writer.findViewById(R.id.edit_content)).setText("Concert next week");
        // Taps the toolbar's done action to submit the post.
        StartFlows.clickMenuAction(writer, R.id.action_done, R.id.done);
        waitFor("the news post on the server", new Callable<Boolean>() {
            public Boolean call() {
                return ApiServer.query(teacher, "GET", "/schools/" + schoolId + "/news").toString().contains("Concert next week");
            }
        });
    }

    /** One query searches schools, classes and people; a school result opens its page. */
    @Test
    public void searchSchoolsClassesAndPeople() throws Exception {
        final SearchActivity_ search = Robolectric.buildActivity(SearchActivity_.class).setup().get();
        // Sets the query text without submitting; the lowercase "maple" is expected to match the
        // capitalised names.
        searchView(search).setQuery("maple", false);
        final ViewPager pager = (ViewPager) search.findViewById(R.id.pager);
        // Page 0 lists schools, page 1 classes and page 2 people; classes are matched by any text
        // containing the name.
        waitFor("the three result lists", new Callable<Boolean>() {
            public Boolean call() {
                return pageTexts(search, 0).contains("Maple School " + run)
                        && ScreenFlows.anyContains(pageTexts(search, 1), clazz.getName())
                        && pageTexts(search, 2).contains("Mrs Maple" + run);
            }
        });

        ListView schools = (ListView) ActivityUtils.getFragment(search.getSupportFragmentManager(), 0).getView().findViewById(R.id.list);
        // Clicks the school row found by its exact text.
        ScreenFlows.clickRow(schools, ScreenFlows.rowWithText(schools, "Maple School " + run));
        Intent next = StartFlows.nextStarted(search);
        assertEquals(SchoolActivity_.class.getName(), next.getComponent().getClassName());
        // The school page is started with a Target carrying the teacher's school id.
        assertEquals(clazz.getSchool().getId(), ((Target) next.getSerializableExtra("target")).getId());
    }

    /** The post search of a class: the cover's shortcut and a typed query. */
    @Test
    public void searchPostsInsideAClass() throws Exception {
        // Two posts are created so the search has both a match and a non-match.
        ApiServer.query(teacher, "POST", "/posts", "owner_type", "class", "owner_id", clazz.getId(), "postwall", "home", "message", "Volcano model due Friday");
        ApiServer.query(teacher, "POST", "/posts", "owner_type", "class", "owner_id", clazz.getId(), "postwall", "home", "message", "Piano recital");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMentsActivity_.class).putExtra("clazz", clazz);
        final SearchMentsActivity_ screen = Robolectric.buildActivity(SearchMentsActivity_.class, intent).setup().get();
        // The class cover shows before any query is typed.
        assertTrue(StartFlows.visible(screen, R.id.cover));

        searchView(screen).setQuery("volcano", false);
        waitFor("the matching post", new Callable<Boolean>() {
            public Boolean call() {
                return ScreenFlows.texts(screen.findViewById(R.id.container)).contains("Volcano model due Friday");
            }
        });
        // After the search the cover is hidden and the non-matching post is absent from the
        // results.
        assertFalse(StartFlows.visible(screen, R.id.cover));
        assertFalse(ScreenFlows.texts(screen.findViewById(R.id.container)).contains("Piano recital"));
    }
}
