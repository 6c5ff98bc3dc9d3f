package com.Lornetor.view.main.deactivated;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.visible;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** J11: a deactivated account signs in to its own home, opens its settings and logs out. */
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

    private static <T extends Activity> T expect(Class<T> type, Activity from) throws Exception {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void deactivatedHomeAndSettingsLogOut() throws Exception {
        String id = StartFlows.signUpByEmail("resting@example.com", "secret1", "Resting", "parent");
        assertEquals(200, ApiServer.query(id, "DELETE", "/users/" + id + "?pw=secret1").get("status").getAsInt());

        final SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        waitUntil("entry buttons", new Callable<Boolean>() {
            public Boolean call() {
                return visible(splash, R.id.buttons_container);
            }
        });
        splash.findViewById(R.id.sign_in).performClick();
        SignInActivity_ signIn = expect(SignInActivity_.class, splash);
        ((EditText) signIn.findViewById(R.id.id)).setText("resting@example.com");
        EditText password = (EditText) signIn.findViewById(R.id.password);
        password.setText("secret1");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);

        DeactivatedActivity_ home = expect(DeactivatedActivity_.class, signIn);
        assertEquals(home.getString(R.string.message_deactivated_account),
                ((TextView) home.findViewById(R.id.message)).getText().toString());
        String token = Session.sharedManager().getAccessToken();

        home.findViewById(R.id.settings).performClick();
        final DeactivatedUserSettingsActivity_ settings = expect(DeactivatedUserSettingsActivity_.class, home);
        waitUntil("the settings rows", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) settings.findViewById(R.id.list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });

        settings.findViewById(R.id.button).performClick();
        assertEquals(SplashActivity_.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(!Session.sharedManager().isAlive());
        assertEquals(401, StartFlows.statusWithToken("/users/me", token));
    }
}
