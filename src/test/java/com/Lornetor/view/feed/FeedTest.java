/*
 * Exercises the feed fragment on the main tab screen against the stub server. A class post that
 * leads the feed is hidden through its overflow menu, and the helper card then opens class
 * creation. The privacy picker, confirmed unchanged, leaves the post's privacy as it was. The
 * notices tab lists a class notice and is saved as the current tab. Each test creates its data by
 * direct API calls through ClassFlows, then builds TabActivity_ and polls with waitUntil until the
 * asynchronous load reaches the adapter. ClassFlows.reset runs before each test so that accounts
 * and posts don't carry over.
 */
package com.Lornetor.view.feed;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.session.Session;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.clazz.create.CreateClassActivity_;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.OverflowMenuListener;

/** The news feed and its notices tab on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    /**
     * Index 0 of the tab screen's fragment array is the feed, the same order TabTest asserts.
     */
    private static FeedFragment feedOf(TabActivity_ tab) {
        return (FeedFragment) tab.getFragment()[0];
    }

    /** The feed of the tab screen, once the given post leads it. */
    private static FeedFragment feedShowing(TabActivity_ tab, final String postId) throws Exception {
        final FeedFragment feed = feedOf(tab);
        // The count is checked before getItem(0), so an empty adapter makes the poll return false
        // instead of failing.
        waitUntil("the post in the feed", new Callable<Boolean>() {
            public Boolean call() {
                return feed.mAdapter.getCount() > 0 && postId.equals(feed.mAdapter.getItem(0).getId());
            }
        });
        return feed;
    }

    /** A class post is read in the feed, hidden through its menu, and the helper card starts a class. */
    @Test
    public void readHideAndHelperCard() throws Exception {
        final String me = ClassFlows.signIn("feed@example.com", "Feed Teacher", "teacher");
        String classId = ClassFlows.openClass(me, "Reading club", "KR");
        // The post's id is read from the server's response, so the feed is matched by id rather
        // than by message text.
        final String postId = ClassFlows.post(me, "/posts", "owner_type", "class", "owner_id", classId,
                "message", "Welcome to the club").get("id").getAsString();

        TabActivity_ tab = Robolectric.buildActivity(TabActivity_.class).setup().get();
        final FeedFragment feed = feedShowing(tab, postId);
        Ment ment = feed.mAdapter.getItem(0);
        assertEquals("Welcome to the club", ment.getMessageText());

        // The listener is driven directly with a menu item of id 2, which this test expects to be
        // the hide entry, so no popup menu has to be shown.
        new OverflowMenuListener(feed, ment).onMenuItemClick(new RoboMenuItem(2));
        waitUntil("the hide question", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // Confirming the alert sends the hide; the next wait requires both the server's newsfeed
        // and the local adapter to be empty, since either can lag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the post hidden on the server and in the feed", new Callable<Boolean>() {
            public Boolean call() {
                JsonArray posts = ClassFlows.call(me, "GET", "/users/" + me + "/newsfeed").getAsJsonArray();
                return posts.size() == 0 && feed.mAdapter.getCount() == 0;
            }
        });

        // With the feed now empty, the helper card's button is clicked and the class-creation
        // screen is expected as the next started activity.
        feed.getView().findViewById(R.id.helperCardView).findViewById(R.id.button).performClick();
        assertEquals(CreateClassActivity_.class.getName(), nextStarted(tab).getComponent().getClassName());
    }

    /** The class privacy picker, confirmed without a change, keeps the post's privacy. */
    @Test
    public void privacyPickerKeepsPrivacyOnOk() throws Exception {
        String me = ClassFlows.signIn("feed-privacy@example.com", "Privacy Teacher", "teacher");
        String classId = ClassFlows.schoolClass(me, "6-1", "Seoul Hanbit Elementary School", 6);
        final String postId = ClassFlows.post(me, "/posts", "owner_type", "class", "owner_id", classId,
                "message", "Quiz on Thursday").get("id").getAsString();

        TabActivity_ tab = Robolectric.buildActivity(TabActivity_.class).setup().get();
        final FeedFragment feed = feedShowing(tab, postId);
        Ment ment = feed.mAdapter.getItem(0);
        // The privacy is captured before the picker opens, so the final assert compares against
        // the value the post started with.
        String privacy = ment.getPrivacy();

        // Menu item id 5 opens the picker; the wait also requires the dialog to have list items,
        // so an earlier plain dialog doesn't satisfy it.
        new OverflowMenuListener(feed, ment).onMenuItemClick(new RoboMenuItem(5));
        waitUntil("the privacy picker", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                        && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null;
            }
        });
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // OK without picking another item must leave the same Ment object's privacy unchanged.
        assertEquals(privacy, ment.getPrivacy());
    }

    /** The notices tab lists the notices of my classes and is remembered. */
    @Test
    public void noticesTab() throws Exception {
        String me = ClassFlows.signIn("notices@example.com", "Notice Teacher", "teacher");
        String classId = ClassFlows.schoolClass(me, "4-2", "Seoul Hanbit Elementary School", 4);
        // The notice is created before the screen is built, so the first notices load can include
        // it.
        ClassFlows.call(me, "POST", "/classes/" + classId + "/noticeboard", "message", "Field trip on Friday");

        TabActivity_ tab = Robolectric.buildActivity(TabActivity_.class).setup().get();
        final FeedFragment feed = feedOf(tab);
        // The tab switch is clicked on the activity, but the rows are read from the feed
        // fragment's own list view.
        tab.findViewById(R.id.noticeboardButton).performClick();

        waitUntil("the notice listed", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) feed.getView().findViewById(R.id.list_view);
                // The list is treated as loaded once it holds more than two rows; the loop below
                // then checks every row, because rows of other types share the adapter.
                return list.getAdapter().getCount() > 2;
            }
        });
        ListView list = (ListView) feed.getView().findViewById(R.id.list_view);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.Lornetor.model.Noticeboard) {
                found |= ((com.Lornetor.model.Noticeboard) item).getMessage().contains("Field trip");
            }
        }
        assertTrue(found);
        // A current_feed_tab of 1 shows that choosing the notices tab was remembered in the
        // session.
        assertEquals(1, Session.sharedManager().loadInt("current_feed_tab"));
    }
}
