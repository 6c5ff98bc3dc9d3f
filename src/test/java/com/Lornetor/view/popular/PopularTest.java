/*
 * Robolectric test of the Discover tab. A teacher account opens a class on the stub server, then a
 * student signs in and builds the main tab activity. The test polls the popular fragment's list
 * until that class is first, then clicks Join on a freshly built row view. It finally polls the
 * server until the student's relation to the class reads joined.
 */
package com.Lornetor.view.popular;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Discover tab lists the open classes of my country, and Join joins one. */
@RunWith(RobolectricTestRunner.class)
public class PopularTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        // Resets the class flow state before each test, so every test starts from a fresh session.
        ClassFlows.reset();
    }

    @Test
    public void browseAndJoin() throws Exception {
        String teacher = ClassFlows.account("pop-teacher@example.com", "Pop Teacher", "teacher");
        // The class is opened with country "CN", which the Discover list is expected to match for
        // the signed-in student.
        final String classId = ClassFlows.openClass(teacher, "Art club", "CN");
        final String me = ClassFlows.signIn("pop@example.com", "Pop Student", "student");

        TabActivity_ tab = Robolectric.buildActivity(TabActivity_.class).setup().get();
        // The third entry of the tab activity's fragment array is taken to be the PopularFragment.
        final PopularFragment popular = (PopularFragment) tab.getFragment()[2];
        waitUntil("the open class listed", new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = popular.listView.getAdapter();
                return adapter.getCount() > 0 && classId.equals(((Clazz) adapter.getItem(0)).getId());
            }
        });

        // Builds a row directly from the adapter with a null convertView, so the assertions and
        // the click run on a view that is not attached to the list.
        View row = popular.listView.getAdapter().getView(0, null, popular.listView);
        assertEquals("Art club", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.join).performClick();
        waitUntil("the membership on the server", new Callable<Boolean>() {
            public Boolean call() {
                // Success is judged on the server: the relation field of the class as seen by the
                // student must be "joined".
                return "joined".equals(ClassFlows.get(me, "/classes/" + classId).get("relation").getAsString());
            }
        });
    }
}
