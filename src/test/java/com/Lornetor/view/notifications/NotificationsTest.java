/*
 * Robolectric tests drive the notifications screen and the main tab screen against the stub API
 * server. The first test has a second account send a friend request straight through the server.
 * It then clicks that notification's row and polls for the activity the click starts. The second
 * test sends the push broadcast to the tab activity and waits for the count to appear in the
 * notifications page title. It then taps that tab and checks that the count is gone.
 */
package com.Lornetor.view.notifications;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.view.main.TabActivity;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.profile.user.UserActivity_;
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * The notifications list shows a friend request; tapping it opens the sender's profile. The
 * tab's badge counts pushes while another tab shows and clears when the tab opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of the class; both tests call the stub server through
        // ApiServer and the flow helpers.
        StartFlows.ensureServer();
    }

    @Test
    public void listAndOpenWhatItPointsTo() throws Exception {
        final String other = StartFlows.signUpByEmail("sender@example.com", "secret1", "Sender Jung", "student");
        final String me = MeFlows.signedIn("receiver@example.com", "Receiver Oh", "student");
        // The request is posted with the sender's credentials directly on the server, so only the
        // receiver's side of the app is driven through the UI.
        ApiServer.query(other, "POST", "/users/" + other + "/friends/" + me);

        // the notifications screen takes no extras
        NotificationsActivity_ notifications = Robolectric.buildActivity(NotificationsActivity_.class).setup().get();
        MeFlows.clickRow(notifications, R.id.list, "Sender Jung wants to be your friend.");

        // A one-element array lets the anonymous Callable hand the found intent back out, since a
        // captured local must be effectively final.
        final Intent[] next = new Intent[1];
        waitUntil("the sender's profile to open", new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the poll keeps the
                // first non-null one rather than asking again afterwards.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(UserActivity_.class.getName(), next[0].getComponent().getClassName());
        // The profile is opened with a Target extra whose id must be the sender's, not the
        // receiver's.
        assertEquals(other, ((Target) next[0].getSerializableExtra("target")).getId());
    }

    @Test
    public void badgeCountsPushesUntilTheTabOpens() throws Exception {
        MeFlows.signedIn("badge@example.com", "Badge Kim", "student");
        final TabActivity_ tab = Robolectric.buildActivity(TabActivity_.class).setup().get();
        final ViewPager pager = (ViewPager) tab.findViewById(R.id.pager);

        // what MqttService broadcasts when a push arrives while the app is in front (the feed tab shows)
        tab.sendBroadcast(new Intent("com.classtong.observe.notification_update_receiver").putExtra("update", 1));
        // The broadcast's update extra of 1 is expected to show as "(1)" in the title of the page
        // at index TabActivity.NOTIFICATIONS.
        waitUntil("the badge on the notifications tab", new Callable<Boolean>() {
            public Boolean call() {
                return "Notifications (1)".equals(pager.getAdapter().getPageTitle(TabActivity.NOTIFICATIONS));
            }
        });

        // tap the notifications tab
        ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(TabActivity.NOTIFICATIONS).performClick();
        // Opening the tab both sets the activity title and strips the count from the page title.
        assertEquals("Notifications", tab.getTitle().toString());
        assertEquals("Notifications", pager.getAdapter().getPageTitle(TabActivity.NOTIFICATIONS));
    }
}
