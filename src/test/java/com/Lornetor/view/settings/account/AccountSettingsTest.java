/*
 * Runs the account settings screen against the stub server as a freshly signed-up teacher. The
 * e-mail row is edited through an input dialog, and the change is checked on both the list and the
 * server. Only then is the account deactivated after entering the password. Afterwards the screen
 * must start the splash screen, finish with result 118 and leave the session dead. The server must
 * mark the user deactivated and reject the token that was saved beforehand.
 */
package com.Lornetor.view.settings.account;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.session.Session;
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.start.splash.SplashActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** Account settings change the e-mail, then deactivate the account after the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void changeEmailThenDeactivate() throws Exception {
        final String id = MeFlows.signedIn("account@example.com", "Account Owner", "teacher");
        // Kept before deactivation so the old token can be tried against the server at the end.
        String token = Session.sharedManager().getAccessToken();

        // as UserSettingsFragment starts it: no extras, for result 10
        AccountSettingsActivity_ settings = Robolectric.buildActivity(AccountSettingsActivity_.class).setup().get();

        // The row is found by the current e-mail text, and tapping it opens the input dialog.
        MeFlows.clickRow(settings, R.id.list, "account@example.com");
        AlertDialog input = MeFlows.dialog(AlertDialog.class);
        ((EditText) input.findViewById(R.id.input)).setText("renamed@example.com");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        MeFlows.row(settings, R.id.list, "renamed@example.com");
        waitUntil("the server to hold the new e-mail", new Callable<Boolean>() {
            public Boolean call() {
                return "renamed@example.com".equals(MeFlows.me(id).getEmail());
            }
        });

        settings.findViewById(R.id.button).performClick();
        MaterialDialog password = MeFlows.dialog(MaterialDialog.class);
        // This must match the password MeFlows.signedIn uses for sign-up.
        password.getInputEditText().setText("secret1");
        password.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(SplashActivity_.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertEquals(118, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        assertFalse(Session.sharedManager().isAlive());
        JsonObject body = ApiServer.query(id, "GET", "/users/" + id + "?fields=deactivated").getAsJsonObject("body");
        assertTrue(body.getAsJsonObject("data").get("deactivated").getAsBoolean());
        // A 401 shows the server no longer accepts the token issued before deactivation.
        assertEquals(401, StartFlows.statusWithToken("/users/me", token));
    }
}
