/*
 * Pauses and resumes a sign-in screen with the application's wasInBackground flag set, while the
 * stub API server offers a new app update. It then checks that the update dialog appears with the
 * update's text and that the session stored the update check. The server is started once per class
 * and the session is reset before each test. The update entry is removed in a finally block, so
 * later tests on the same server don't see it.
 */
package com.Lornetor.view.defaults;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Lornetor.application.Apps;
import com.Lornetor.session.Session;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.start.signin.SignInActivity_;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** A screen resumed after the app was in the background checks the server again. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundCheckTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    @Test
    public void resumingFromTheBackgroundOffersANewUpdate() throws Exception {
        ActivityController<SignInActivity_> screen = Robolectric.buildActivity(SignInActivity_.class).setup();
        ApiServer.addAppUpdate("98.0.0", "Version 98 is out", false);
        try {
            screen.pause();
            ((Apps) RuntimeEnvironment.getApplication()).wasInBackground = true;
            screen.resume();

            // The dialog can appear after resume returns, so the test polls for it instead of
            // asserting at once.
            waitUntil("the update dialog", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
                }
            });
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Version 98 is out", dialog.getContentView().getText().toString());
            // A stored check count of 1 and a stored update naming 98.0.0 show that the result was
            // saved in the session, not only shown.
            assertEquals(1, Session.sharedManager().loadInt("key_update_check"));
            assertTrue(Session.sharedManager().loadString("key_update").contains("98.0.0"));
        } finally {
            // This runs even when an assertion fails, so the shared stub server never keeps
            // offering version 98 to other tests.
            StartFlows.removeAppUpdate("98.0.0");
        }
    }
}
