/*
 * Robolectric tests launch the splash activity, with or without a link intent, and check where its
 * start sequence leads: the entry buttons, the recovery screen, an update dialog or the main tab
 * screen. Before each launch the server's state is set through ApiServer switches (API down,
 * everything down, an offered app update) and through a stored sign-in in the session. The After
 * hook clears both down switches, and updates added to the server are removed in finally blocks,
 * so one test's setup does not leak into the next. Constants.Url is read after a launch to see
 * whether the release API or the proxy is in use.
 */
package com.Lornetor.view.start.splash;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.visible;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.Environment;
import com.Lornetor.session.Session;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.main.invitation.InvitationView;
import com.Lornetor.view.recovery.RecoveryActivity_;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.update.AppUpdateActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** The launcher screen checks the server, offers updates, signs in by itself, keeps invitations. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Runs once for the class, so all tests share the server set up by StartFlows.ensureServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    /**
     * A reset session before each test means no stored sign-in unless the test stores one.
     */
    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    /**
     * Runs even when a test fails, so both outage switches are off before the next test.
     */
    @After
    public void serverUp() {
        ApiServer.setApiDown(false);
        ApiServer.setDown(false);
    }

    /**
     * setup() takes the splash through create, start and resume with the given intent, so its
     * views exist when it returns.
     */
    private static SplashActivity_ launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity_.class, intent).setup().get();
    }

    /**
     * The plain launch uses an explicit intent to the splash with no action or data.
     */
    private static SplashActivity_ launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity_.class));
    }

    /** With no one signed in the entry buttons appear; a failing API falls back to the proxy. */
    @Test
    public void startChecksTheServerThenShowsTheEntryButtons() throws Exception {
        // No one is signed in, so the start must end on the entry buttons with the message view
        // hidden.
        final SplashActivity_ splash = launch();
        waitUntil("entry buttons", new Callable<Boolean>() {
            public Boolean call() {
                return visible(splash, R.id.buttons_container);
            }
        });
        assertFalse(visible(splash, R.id.message));

        // Only the API is down while the proxy still answers, so the buttons still appear and
        // Constants.Url must switch to PROXY.
        ApiServer.setApiDown(true);
        final SplashActivity_ viaProxy = launch();
        waitUntil("entry buttons through the proxy", new Callable<Boolean>() {
            public Boolean call() {
                return visible(viaProxy, R.id.buttons_container);
            }
        });
        assertEquals(Environment.Env.PROXY, Constants.Url);

        // Server and proxy down while the ping answers: the recovery screen opens.
        StartFlows.resetSession();
        ApiServer.setDown(true);
        final SplashActivity_ down = launch();
        waitUntil("recovery screen", new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity reads without removing, so the polling does not consume
                // the started intent.
                Intent next = shadowOf(down).peekNextStartedActivity();
                return next != null && RecoveryActivity_.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // The entry buttons stay hidden once the recovery screen has been chosen.
        assertFalse(visible(down, R.id.buttons_container));
    }

    /** A health check that fails once is tried again on the API before the proxy is tried. */
    @Test
    public void failedHealthCheckIsTriedAgainBeforeTheProxy() throws Exception {
        // The IP was looked up today, so the health check is the start's only request.
        Session.sharedManager().setIPTimestamp();
        // A first full start ends on the buttons before the checks are run a second time on the
        // same activity.
        final SplashActivity_ splash = launch();
        waitUntil("entry buttons", new Callable<Boolean>() {
            public Boolean call() {
                return visible(splash, R.id.buttons_container);
            }
        });
        // The checks run again while the API fails; an update offered now shows when they end.
        ApiServer.addAppUpdate("99.0.1", "Version 99.0.1 is out", false);
        try {
            // The API goes down just before init, so the health check it starts fails.
            ApiServer.setApiDown(true);
            // init is given the activity's own intent to rerun the start checks without a new
            // launch.
            splash.presenter.init(splash.getIntent());
            // The failed answer waits for the main thread, which runs again once the API is back.
            Thread.sleep(1000);
            ApiServer.setApiDown(false);
            // The update dialog shows only when the checks have ended, so it marks the point at
            // which Constants.Url can be read.
            waitUntil("update dialog", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
                }
            });
            // RELEASE_API rather than PROXY shows that the health check was tried again on the API
            // and succeeded once the API came back.
            assertEquals(Environment.Env.RELEASE_API, Constants.Url);
        } finally {
            // Removed in finally, so the offered update does not appear in other tests' starts.
            StartFlows.removeAppUpdate("99.0.1");
        }
    }

    /** A mandatory update holds the start in an undismissable dialog; OK downloads it. */
    @Test
    public void mandatoryUpdateOffersTheDownload() throws Exception {
        // The last argument is true here and false in the test above; the mandatory case is this
        // one.
        ApiServer.addAppUpdate("99.0.0", "Version 99 is required", true);
        try {
            final SplashActivity_ splash = launch();
            waitUntil("update dialog", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
                }
            });
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Version 99 is required", dialog.getContentView().getText().toString());
            // The dialog cannot be cancelled, so back presses and outside taps leave the start
            // held.
            assertFalse(shadowOf((Dialog) dialog).isCancelable());
            // The value stored under key_update_check is asserted as the code sets it once the
            // dialog is up.
            assertEquals(2, Session.sharedManager().loadInt("key_update_check"));
            assertFalse(visible(splash, R.id.buttons_container));

            // Pressing the positive button must start the update screen and queue a download.
            dialog.getActionButton(DialogAction.POSITIVE).performClick();

            Intent next = nextStarted(splash);
            assertEquals(AppUpdateActivity_.class.getName(), next.getComponent().getClassName());
            DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            // The latest request in the shadowed DownloadManager must point to the APK named by
            // the version under /web/apk.
            DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
            assertEquals(Uri.parse(StartFlows.base() + "/web/apk/99.0.0.apk"), shadowOf(request).getUri());
        } finally {
            StartFlows.removeAppUpdate("99.0.0");
        }
    }

    /** A stored session loads the user and goes straight to the main screen. */
    @Test
    public void storedSessionOpensTheMainScreen() throws Exception {
        StartFlows.signUpByEmail("stored@example.com", "secret1", "Stored User", "teacher");
        // The stored sign-in lets the splash skip the entry buttons and go to the main screen.
        StartFlows.storeSignedIn("stored@example.com", "secret1");

        Intent next = nextStarted(launch());

        assertEquals(TabActivity_.class.getName(), next.getComponent().getClassName());
        // The name given at sign-up must be in the session's user once the splash has moved on.
        assertEquals("Stored User", Session.sharedManager().getUser().getName());
    }

    /** The invitation link's code is kept and the main screen shows the invitation card. */
    @Test
    public void invitationLinkShowsTheInvitationCard() throws Exception {
        String teacher = StartFlows.signUpByEmail("inviter@example.com", "secret1", "Inviter", "teacher");
        // The class is created by the teacher directly on the server and its code read back, so
        // the link carries a real class code.
        JsonObject created = ApiServer.query(teacher, "POST", "/classes", "class", "Invited Class", "is_openclass", "1").getAsJsonObject("body").getAsJsonObject("data");
        String code = ApiServer.query(teacher, "GET", "/classes/" + created.get("id").getAsString() + "/classcode")
                .getAsJsonObject("body").getAsJsonObject("data").get("code").getAsString();
        StartFlows.signUpByEmail("invited@example.com", "secret1", "Invited", "student");
        // The invited student, not the teacher, is the stored sign-in that opens the link.
        StartFlows.storeSignedIn("invited@example.com", "secret1");

        // The code is the URI's last path segment; setClass points the VIEW intent straight at the
        // splash.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("classtong://invitation/" + code));
        link.setClass(RuntimeEnvironment.getApplication(), SplashActivity_.class);
        Intent next = nextStarted(launch(link));
        // The splash keeps the code in the session before the main screen opens.
        assertEquals(code, Session.sharedManager().getInvitationCode());

        final TabActivity_ main = open(next);
        waitUntil("invitation card", new Callable<Boolean>() {
            public Boolean call() {
                return visible(main, R.id.invitation_view);
            }
        });
        TextView title = (TextView) main.findViewById(R.id.invitation_title);
        assertTrue(title.getText().toString().contains("Invited Class"));
        // Showing the card uses up the code, so the session then holds an empty string.
        assertEquals("", Session.sharedManager().getInvitationCode());
    }

    /** An invitation link without a code starts the app as usual, with no code kept. */
    @Test
    public void invitationLinkWithoutCodeStartsAsUsual() throws Exception {
        // Same scheme and host with no path segment, so there is no code to keep.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("classtong://invitation"));
        link.setClass(RuntimeEnvironment.getApplication(), SplashActivity_.class);
        final SplashActivity_ splash = launch(link);
        waitUntil("entry buttons", new Callable<Boolean>() {
            public Boolean call() {
                return visible(splash, R.id.buttons_container);
            }
        });
        // The kept code must equal the empty string after a link that has no code.
        assertEquals("", Session.sharedManager().getInvitationCode());
    }
}
