/*
 * Checks that bookmarking a post reaches both the server and the favourites screen. It makes a new
 * account with an open class and a post, opens the post page and taps the bookmark menu item. It
 * then checks the server's favourites list for the account, and finally opens the favourites
 * screen for the session user and looks for the post's text.
 */
package com.Lornetor.view.ment.detail;

import static com.Lornetor.view.ment.PostFlows.list;
import static com.Lornetor.view.ment.PostFlows.shows;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;

import com.Lornetor.R;
import com.Lornetor.session.Session;
import com.Lornetor.view.favorites.FavoritesActivity_;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bookmark a post from its menu; it shows in the user's favourites list. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /**
     * JUnit runs this once, before any test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    /**
     * Runs before each test, so every test starts from a reset session.
     */
    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    @Test
    public void bookmarkShowsInFavourites() throws Exception {
        final String me = PostFlows.signedIn("saver@example.com", "Saver");
        final String postId = PostFlows.classPost(me, PostFlows.openClass(me, "Art 3"), "Museum tickets");

        MentActivity_ post = PostFlows.openPost(me, postId);
        // tapMenu rebuilds the toolbar menu and throws an AssertionError if the bookmark item is
        // not visible.
        PostFlows.tapMenu(post, R.id.action_bookmark_post);
        waitUntil("the bookmark on the server", new Callable<Boolean>() {
            public Boolean call() {
                // A size of exactly 1 expects the newly made account to hold only this one
                // bookmark.
                return list(me, "/users/" + me + "/favorites").size() == 1;
            }
        });

        final FavoritesActivity_ favourites = open(FavoritesActivity_.intent(RuntimeEnvironment.getApplication())
                .user(Session.sharedManager().getUser()).get());
        waitUntil("the bookmarked post in the favourites", new Callable<Boolean>() {
            public Boolean call() {
                // shows matches a substring against every text under the window's decor view.
                return shows(favourites, "Museum tickets");
            }
        });
    }
}
