package com.Lornetor.view.settings.user;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.view.main.TabActivity;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** The settings tab's notices link is resolved by the server and, being an outside page, opens in the browser; an expired invitation link in a post says so. */
@RunWith(RobolectricTestRunner.class)
public class OpenLinksTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void noticesOpenInBrowser() throws Exception {
        String me = MeFlows.signedIn("links@example.com", "Link Reader", "student");
        final TabActivity_ tab = Robolectric.buildActivity(TabActivity_.class).setup().get();
        ListView list = (ListView) tab.getFragment()[TabActivity.SETTINGS].getView().findViewById(R.id.list);
        while (shadowOf(tab).getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }

        MeFlows.clickRow(list, tab.getString(R.string.field_support_notices));
        final Intent[] next = new Intent[1];
        waitUntil("the browser", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(tab).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        String notices = Constants.Domain.get() + "/notices";
        assertEquals(notices, next[0].getDataString());
        // The app sends its API log on a thread of its own, after the answer it logs.
        waitUntil("the API log of the link lookup", new Callable<Boolean>() {
            public Boolean call() {
                for (com.google.gson.JsonObject entry : ApiServer.logs("api")) {
                    if (entry.toString().contains("/search")) {
                        return true;
                    }
                }
                return false;
            }
        });

        // A post's invitation link whose code no class has: the app's expired message.
        String post = PostFlows.ok(me, "POST", "/posts", "owner_type", "user", "owner_id", me, "postwall", "home",
                "message", "Join us", "s_type", "link", "s_ref", StartFlows.base() + "/web/!nosuchcode").get("id").getAsString();
        final MentActivity_ page = PostFlows.openPost(me, post);
        waitUntil("the link", new Callable<Boolean>() {
            public Boolean call() {
                return StartFlows.visible(page, R.id.link_container);
            }
        });
        page.findViewById(R.id.link_container).performClick();
        waitUntil("the expired message", new Callable<Boolean>() {
            public Boolean call() {
                return page.getString(R.string.modal_class_invitation_url_expired_title).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
