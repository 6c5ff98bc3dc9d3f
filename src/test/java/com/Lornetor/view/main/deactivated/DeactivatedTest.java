/*
 * Follows a deactivated account from sign-in to log-out. The account signs up by email and is
 * deleted through the API with its password. It then signs in from the splash screen and is
 * expected on the deactivated home. From there the settings screen is opened and its button used
 * to log out. The test then checks that splash is started again, the session is no longer alive
 * and the token saved at sign-in gets 401 from the server. Each screen is reached through expect,
 * which takes the activity the previous one started.
 */
package com.Lornetor.view.main.deactivated;

import static com.Lornetor.view.start.StartFlows.done;
import static com.Lornetor.view.start.StartFlows.expect;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.splashWithEntryButtons;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.session.Session;
import com.Lornetor.view.settings.deactivated.DeactivatedUserSettingsActivity_;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.start.signin.SignInActivity_;
import com.Lornetor.view.start.splash.SplashActivity_;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** A deactivated account signs in to its own home, opens its settings and logs out. */
@RunWith(RobolectricTestRunner.class)
public class DeactivatedTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    @Test
    public void deactivatedHomeAndSettingsLogOut() throws Exception {
        String id = StartFlows.signUpByEmail("resting@example.com", "secret1", "Resting", "parent");
        // The DELETE carries the account's password and must return status 200; the account is
        // then expected to sign in as deactivated.
        assertEquals(200, ApiServer.query(id, "DELETE", "/users/" + id + "?pw=secret1").get("status").getAsInt());

        SplashActivity_ splash = splashWithEntryButtons();
        splash.findViewById(R.id.sign_in).performClick();
        SignInActivity_ signIn = expect(SignInActivity_.class, splash);
        ((EditText) signIn.findViewById(R.id.id)).setText("resting@example.com");
        done(signIn, R.id.password, "secret1");

        DeactivatedActivity_ home = expect(DeactivatedActivity_.class, signIn);
        assertEquals(home.getString(R.string.message_deactivated_account),
                ((TextView) home.findViewById(R.id.message)).getText().toString());
        // The token is saved now, before log-out, so the last assert can test this exact token
        // against the server.
        String token = Session.sharedManager().getAccessToken();

        home.findViewById(R.id.settings).performClick();
        final DeactivatedUserSettingsActivity_ settings = expect(DeactivatedUserSettingsActivity_.class, home);
        // More than one row is taken as the sign that the settings list has loaded.
        waitUntil("the settings rows", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) settings.findViewById(R.id.list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });

        settings.findViewById(R.id.button).performClick();
        assertEquals(SplashActivity_.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(!Session.sharedManager().isAlive());
        // A 401 for the old token shows that log-out ended it on the server as well as in the
        // local session.
        assertEquals(401, StartFlows.statusWithToken("/users/me", token));
    }
}
