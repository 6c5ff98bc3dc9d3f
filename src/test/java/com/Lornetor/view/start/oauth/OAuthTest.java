/*
 * Drives the outside-app authorization screen through three cases. With no one signed in, it sends
 * the user to sign-in. With a signed-in user, it shows the partner's consent and returns a code on
 * confirm. Once access is authorized, it answers again without asking. Each request is a browsable
 * VIEW URI resolved through the manifest, as the system would resolve it.
 */
package com.Lornetor.view.start.oauth;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.visible;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.start.signin.SignInActivity_;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An outside app asks for access; the user confirms and the app gets a code back. */
@RunWith(RobolectricTestRunner.class)
public class OAuthTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        // The first request needs an empty session, so that it goes to sign-in and not to the
        // consent.
        StartFlows.resetSession();
    }

    /** The URI an outside app opens, resolved through the manifest as the system would. */
    private static OAuthActivity_ request() throws Exception {
        // The data parameter is URI-encoded JSON naming the client and the redirect URI.
        Uri data = Uri.parse("classtong://oauth?data=" + Uri.encode("{\"client_id\":\"sample_partner\",\"redirect_uri\":\"partner://done\"}"));
        Intent view = new Intent(Intent.ACTION_VIEW, data).addCategory(Intent.CATEGORY_BROWSABLE);
        // If no activity matched, resolveActivity would return null and reading activityInfo would
        // fail the test here.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        // open builds the activity from the intent's explicit class name, which is why the
        // resolved class is set on the intent first.
        return open(view.setClassName(target.packageName, target.name));
    }

    @Test
    public void consentReturnsACodeToTheOutsideApp() throws Exception {
        Intent signIn = nextStarted(request());
        assertEquals(SignInActivity_.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("justSignIn", false));

        String id = StartFlows.signUpByEmail("consent@example.com", "secret1", "Consent", "teacher");
        StartFlows.storeSignedIn("consent@example.com", "secret1");
        User me = new User();
        me.setId(id);
        me.setName("Consent");
        // Only the id and name are set on this locally built user, while the token stored just
        // before comes from the server.
        Session.sharedManager().setUser(me);

        final OAuthActivity_ consent = request();
        waitUntil("the consent", new Callable<Boolean>() {
            public Boolean call() {
                return visible(consent, R.id.action_container);
            }
        });
        assertTrue(((TextView) consent.findViewById(R.id.app_info)).getText().toString().contains("Sample Partner App"));

        consent.findViewById(R.id.confirm).performClick();
        waitUntil("the answer to the outside app", new Callable<Boolean>() {
            public Boolean call() {
                return consent.isFinishing();
            }
        });
        // The result code must be 4000, and the "code" extra is only checked to contain the text
        // "code".
        assertEquals(4000, shadowOf(consent).getResultCode());
        assertTrue(shadowOf(consent).getResultIntent().getStringExtra("code").contains("code"));

        // Authorized now: the next request answers at once, without asking.
        final OAuthActivity_ again = request();
        // Nothing is tapped this time, so the screen finishing shows the earlier confirmation is
        // remembered for this client.
        waitUntil("the answer without asking", new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertEquals(4000, shadowOf(again).getResultCode());
    }
}
