/*
 * Checks the class box screen against a server started once for the class: a teacher signs in,
 * makes a class and posts a file to it through ClassFlows, then the screen is opened for that
 * class. The first test waits for a month row, taps it, and expects the month's posts screen to
 * list that post. The second test posts a second file while the posts screen is open, then hands a
 * result back to the box. It expects the month to reload to "2 files" and still appear in exactly
 * one row. Finding month rows means checking for ClassStorage items in the FILES section, either
 * inline or through monthRows.
 */
package com.Lornetor.view.classbox;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.ClassStorage;
import com.Lornetor.model.Ment;
import com.Lornetor.view.classbox.ments.ClassboxMentsActivity_;
import com.Lornetor.view.classbox.period.ClassboxActivity_;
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

/** The class box lists this month; the month opens its posts. */
@RunWith(RobolectricTestRunner.class)
public class ClassboxTest {

    /**
     * Runs once before any test in the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    /**
     * Resets the session before each test, so a user signed in by an earlier test does not carry
     * over.
     */
    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    @Test
    public void monthAndItsPosts() throws Exception {
        // The returned user id is who each later ClassFlows call acts as; the app session is now
        // this teacher.
        String me = ClassFlows.signIn("box@example.com", "Box Teacher", "teacher");
        String classId = ClassFlows.schoolClass(me, "1-9", "Seoul Hanbit Elementary School", 1);
        // Attaches an uploaded text file to a class post, so the class box has a file month to
        // show; the post id is kept so the posts screen can be checked for exactly this post.
        final String postId = ClassFlows.post(me, "/posts", "owner_type", "class", "owner_id", classId,
                "message", "Worksheet", "files", ClassFlows.uploadFile("worksheet.txt", "2 + 2 = ?")).get("id").getAsString();

        // The class extra is read back from the server as the teacher sees it, the same way the
        // app reads it.
        Intent intent = ClassboxActivity_.intent(RuntimeEnvironment.getApplication()).clazz(ClassFlows.clazz(me, classId)).get();
        // setup() takes the activity through create, start and resume, so its list is built before
        // the checks run.
        ClassboxActivity_ box = Robolectric.buildActivity(ClassboxActivity_.class, intent).setup().get();
        final ListView months = (ListView) box.findViewById(R.id.list);
        // A one-element array lets the anonymous Callable record the row it finds; -1 means no
        // month row has been seen yet.
        final int[] month = {-1};
        waitUntil("a month in the class box", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is checked for null on every pass because the list may have none
                // until data arrives; if several rows match, the last one is kept.
                for (int i = 0; months.getAdapter() != null && i < months.getAdapter().getCount(); i++) {
                    Object item = months.getAdapter().getItem(i);
                    // Only ClassStorage items in the FILES section count as month rows; every
                    // other item in the list is skipped.
                    if (item instanceof ClassStorage && ((ClassStorage) item).getSection() == ClassStorage.Section.FILES) {
                        month[0] = i;
                    }
                }
                return month[0] >= 0;
            }
        });
        // Taps the month row with no view, passing the row index as both position and id.
        months.performItemClick(null, month[0], month[0]);

        // The intent the box started when the row was tapped; it must name the month's posts
        // screen.
        Intent next = nextStarted(box);
        assertEquals(ClassboxMentsActivity_.class.getName(), next.getComponent().getClassName());
        ClassboxMentsActivity_ posts = open(next);
        final ListView list = (ListView) posts.findViewById(R.id.list);
        waitUntil("the month's post", new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    // Matches by id, so only the post made above satisfies the wait.
                    if (item instanceof Ment && postId.equals(((Ment) item).getId())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Back from a month whose posts changed, the class box reloads and still lists the month once. */
    @Test
    public void reloadAfterAChangedMonthListsItOnce() throws Exception {
        String me = ClassFlows.signIn("box2@example.com", "Box Keeper", "teacher");
        String classId = ClassFlows.schoolClass(me, "2-4", "Hanbit Study Hall", 2);
        ClassFlows.post(me, "/posts", "owner_type", "class", "owner_id", classId,
                "message", "Reading list", "files", ClassFlows.uploadFile("reading.txt", "Chapter 1"));

        Intent intent = ClassboxActivity_.intent(RuntimeEnvironment.getApplication()).clazz(ClassFlows.clazz(me, classId)).get();
        ClassboxActivity_ box = Robolectric.buildActivity(ClassboxActivity_.class, intent).setup().get();
        final ListView months = (ListView) box.findViewById(R.id.list);
        waitUntil("the month in the class box", new Callable<Boolean>() {
            public Boolean call() {
                // Before any change there must be exactly one month row.
                return monthRows(months, null) == 1;
            }
        });
        // The wait above proved one ClassStorage row exists, so this scan stops at the first one
        // rather than running past the end.
        int month = 0;
        while (!(months.getAdapter().getItem(month) instanceof ClassStorage)) {
            month++;
        }
        months.performItemClick(null, month, month);
        Intent next = nextStarted(box);

        // The second file goes into the same month while the posts screen is notionally open, so
        // the box's data is stale when it gets the result.
        ClassFlows.post(me, "/posts", "owner_type", "class", "owner_id", classId,
                "message", "Answer sheet", "files", ClassFlows.uploadFile("answers.txt", "4"));
        // Delivers a result to the box for the started intent, with request code 103 and no data,
        // as if the posts screen had returned.
        shadowOf(box).receiveResult(next, 103, null);
        waitUntil("the month reloaded with both files", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for a month row whose size reads "2 files", which shows the reload has
                // picked up the new post.
                return monthRows(months, "2 files") > 0;
            }
        });
        // After the reload the month still fills one row, not a second copy next to the old one.
        assertEquals(1, monthRows(months, null));
    }

    /** The month rows of the class box, or only those showing this size. */
    private static int monthRows(ListView months, String size) {
        // With size null every FILES row is counted. With size "2 files", a single row showing "2
        // files" gives 1, and a row showing any other size gives 0.
        int rows = 0;
        for (int i = 0; months.getAdapter() != null && i < months.getAdapter().getCount(); i++) {
            Object item = months.getAdapter().getItem(i);
            if (item instanceof ClassStorage && ((ClassStorage) item).getSection() == ClassStorage.Section.FILES
                    && (size == null || size.equals(((ClassStorage) item).getSize()))) {
                rows++;
            }
        }
        return rows;
    }
}
