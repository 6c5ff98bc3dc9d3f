/*
 * Robolectric tests of the class page opened through ClassActivity_ with a class Target. The first
 * test posts to a class on the stub server and waits for the posts tab (index 0) and the More tab
 * (index 3). It pulls each tab to load it, checks the post is first, and clicks the counseling
 * menu entry to check CounselingActivity_ starts. The second test has a teacher invite the student
 * to an open class. The student then declines through the activity's reject handler, the test
 * polls the server until the invitation is gone, and it checks that Join shows.
 */
package com.Lornetor.view.profile.clazz;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.More;
import com.Lornetor.model.Target;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.counseling.ments.CounselingActivity_;
import com.Lornetor.view.profile.clazz.ments.ClassMentsFragment;
import com.Lornetor.view.profile.clazz.mores.ClassMoresFragment;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A class page opened with its target shows the class posts, and its More tab leads on. */
@RunWith(RobolectricTestRunner.class)
public class ClassProfileTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        // Resets the class flow state before each test so the accounts and session of one test do
        // not leak into the next.
        ClassFlows.reset();
    }

    @Test
    public void postsAndMoreTab() throws Exception {
        String me = ClassFlows.signIn("profile@example.com", "Profile Teacher", "teacher");
        String classId = ClassFlows.schoolClass(me, "2-5", "Seoul Hanbit Elementary School", 2);
        // Posts to the class wall as the teacher, passing alternating keys and values, and keeps
        // the new post's id from the returned JSON.
        final String postId = ClassFlows.post(me, "/posts", "owner_type", "class", "owner_id", classId,
                "message", "Homework for Monday").get("id").getAsString();

        Intent intent = ClassActivity_.intent(RuntimeEnvironment.getApplication())
                .target(Target.convert(ClassFlows.clazz(me, classId))).get();
        final ClassActivity_ screen = Robolectric.buildActivity(ClassActivity_.class, intent).setup().get();
        final FragmentManager tabs = screen.getSupportFragmentManager();

        // The page loads the class while its tabs are built; each tab's pull loads it whichever
        // came first.
        waitUntil("the tabs", new Callable<Boolean>() {
            public Boolean call() {
                return ActivityUtils.getFragment(tabs, 0) != null && ActivityUtils.getFragment(tabs, 3) != null;
            }
        });
        final ClassMentsFragment posts = (ClassMentsFragment) ActivityUtils.getFragment(tabs, 0);
        // Triggers the posts tab's load directly, as a pull-to-refresh would.
        posts.onRefreshStarted(posts.getView());
        waitUntil("the class post", new Callable<Boolean>() {
            public Boolean call() {
                // The new post must be the first item of the adapter.
                return posts.mAdapter.getCount() > 0 && postId.equals(posts.mAdapter.getItem(0).getId());
            }
        });

        ClassMoresFragment more = (ClassMoresFragment) ActivityUtils.getFragment(tabs, 3);
        more.onRefreshStarted(more.getView());
        final ListView menu = (ListView) more.getView().findViewById(R.id.list);
        waitUntil("the More tab's menu", new Callable<Boolean>() {
            public Boolean call() {
                // More than two entries is taken as the menu being filled.
                return menu.getAdapter().getCount() > 2;
            }
        });
        // Scans every menu item and clicks each More whose title resource is the counseling entry;
        // the loop has no break.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item instanceof More && ((More) item).getTitle() == R.string.subnav_class_counseling) {
                menu.performItemClick(null, i, i);
            }
        }
        // nextStarted returns the intent the screen started, which must target
        // CounselingActivity_.
        assertEquals(CounselingActivity_.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void decliningAnInvitationOffersJoinAgain() throws Exception {
        String teacher = ClassFlows.account("decline-teacher@example.com", "Decline Teacher", "teacher");
        final String me = ClassFlows.signIn("decline@example.com", "Decline Student", "student");
        final String classId = ClassFlows.openClass(teacher, "Debate club", "KR");
        // The teacher invites the student to the class through the server.
        ClassFlows.post(teacher, "/invitations", "group_type", "class", "group_id", classId, "invitee", me);

        Intent intent = ClassActivity_.intent(RuntimeEnvironment.getApplication())
                .target(Target.convert(ClassFlows.clazz(me, classId))).get();
        final ClassActivity_ screen = Robolectric.buildActivity(ClassActivity_.class, intent).setup().get();
        // The footer's action container becomes visible once the screen shows the invitation's
        // accept and reject choices.
        waitUntil("the invitation buttons", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.class_footer_view).findViewById(R.id.action_container).getVisibility() == View.VISIBLE;
            }
        });

        // The reject handler is called directly with the class the presenter holds, instead of
        // tapping the button.
        screen.onClickedReject(screen.presenter.getClazz());
        waitUntil("the invitation declined on the server", new Callable<Boolean>() {
            public Boolean call() {
                // Polls the class as the student sees it until it no longer reports an invitation.
                return !ClassFlows.clazz(me, classId).isInvited();
            }
        });
        // Runs the main looper's pending tasks so the footer update that follows the decline is
        // applied before the Join button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.class_footer_view).findViewById(R.id.join).getVisibility());
    }
}
