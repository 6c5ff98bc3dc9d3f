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
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** J65: the settings tab's notices link is resolved by the server and, being an outside page, opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class OpenLinksTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void noticesOpenInBrowser() throws Exception {
        MeFlows.signedIn("links@example.com", "Link Reader", "student");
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
    }
}
