/*
 * Opens the privacy settings screen as a signed-in student and then polls three separate records
 * of that visit: the server's page log, the server's API log and the analytics tracker's list of
 * sent hits. Each check waits rather than asserting at once, since all three are written after the
 * screen has been set up.
 */
package com.Lornetor.tracker;

import static com.Lornetor.view.start.StartFlows.waitUntil;

import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.settings.privacy.PrivacySettingsActivity_;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.piwik.sdk.Tracker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/**
 * Opening a screen records the page view with the analytics tracker and in the server's page
 * log, and the screen's request is written to the API log.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void pageViewAndApiCallAreLogged() throws Exception {
        MeFlows.signedIn("tracked@example.com", "Tracked User", "student");
        // setup() runs the activity through its whole start-up, which triggers the page view and
        // the settings request.
        Robolectric.buildActivity(PrivacySettingsActivity_.class).setup();

        waitUntil("the page log", new Callable<Boolean>() {
            public Boolean call() {
                return logged("page", "Settings Privacy");
            }
        });
        waitUntil("the API log of the settings request", new Callable<Boolean>() {
            public Boolean call() {
                return logged("api", "/privacy_settings");
            }
        });
        waitUntil("the analytics screen view", new Callable<Boolean>() {
            public Boolean call() {
                // The list is locked while it is walked, so a hit added from another thread cannot
                // disturb the loop.
                synchronized (Tracker.SENT) {
                    for (String hit : Tracker.SENT) {
                        // The screen name is URL-encoded inside the hit, so the space appears as
                        // %20.
                        if (hit.contains("action_name=Settings%20Privacy")) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Matches against the whole JSON text of each entry, so the text may sit in any field of it.
     */
    private static boolean logged(String sink, String text) {
        for (JsonObject entry : ApiServer.logs(sink)) {
            if (entry.toString().contains(text)) {
                return true;
            }
        }
        return false;
    }
}
