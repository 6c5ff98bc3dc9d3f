/*
 * Robolectric tests drive the sign-in screens against a stub API server: StartFlows.ensureServer
 * runs once for the class, and StartFlows.resetSession runs before each test. Each test creates
 * accounts through StartFlows or ApiServer, then steps from screen to screen by reading the intent
 * a screen started and opening it. waitUntil polls for answers that arrive asynchronously, such as
 * field errors, toasts and list counts. The Session singleton is shared state: tests put a
 * remembered user or stored tokens into it to steer the splash and restart screens, then assert
 * which user id it holds afterwards. ApiServer switches (API down, expired tokens) are set just
 * before the request they must break.
 */
package com.Lornetor.view.start.signin;

import static com.Lornetor.view.start.StartFlows.done;
import static com.Lornetor.view.start.StartFlows.expect;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.splashWithEntryButtons;
import static com.Lornetor.view.start.StartFlows.visible;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.request_client.service.UserService_;
import com.Lornetor.session.Session;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.restart.RestartActivity_;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.start.signin.select.SelectUsersActivity_;
import com.Lornetor.view.start.splash.SplashActivity_;
import com.Lornetor.view.users.UsersActivity;
import com.Lornetor.view.users.UsersActivity_;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Signing in from the splash, the account chooser, token expiry and the restart screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Runs once per class, so every test here shares the server set up by StartFlows.ensureServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    /**
     * Runs before every test, so a user or token left in the shared Session by an earlier test
     * cannot change where the splash or restart screen leads.
     */
    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    /** After a wrong password the restart screen's sign-in button still sends the kept password again. */
    @Test
    public void restartSignInUsableAfterWrongPassword() throws Exception {
        // The account exists on the server, but only its id and name go into the session below;
        // the restart screen works from this remembered user and has no stored token.
        String id = StartFlows.signUpByEmail("restart.retry@example.com", "secret1", "Retry", "teacher");
        User remembered = new User();
        remembered.setId(id);
        remembered.setName("Retry");
        Session.sharedManager().setUser(remembered);

        // setup() takes the activity through create, start and resume, so its views can be found
        // right away.
        RestartActivity_ restart = Robolectric.buildActivity(RestartActivity_.class).setup().get();
        final EditText password = (EditText) restart.findViewById(R.id.password);
        password.setText("secret2");
        // The keyboard's done action is the first way to submit; the menu button below is the
        // second, and both must send the field's current text.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Shared by both waits: any error set on the password field counts as a refusal.
        Callable<Boolean> refused = new Callable<Boolean>() {
            public Boolean call() {
                return password.getError() != null;
            }
        };
        waitUntil("the wrong password message", refused);

        // The error is cleared first, otherwise the second wait would pass at once on the old
        // error and prove nothing about the second attempt.
        password.setError(null);
        // The field still holds "secret2", so this sends the wrong password a second time through
        // the menu's sign-in button, and it must be refused again.
        StartFlows.clickMenuAction(restart, R.id.action_done, R.id.sign_in);
        waitUntil("the second try refused", refused);
    }

    /**
     * Clicks the splash's sign-in button once the entry buttons are showing, then opens the
     * activity that click started.
     */
    private static SignInActivity_ signInFromSplash() throws Exception {
        SplashActivity_ splash = splashWithEntryButtons();
        splash.findViewById(R.id.sign_in).performClick();
        return open(nextStarted(splash));
    }

    /**
     * The id is set as plain text; the password goes through done last, which is the step the
     * tests wait on for an answer, so the id must be in place before it.
     */
    private static void submit(SignInActivity_ screen, String id, String password) {
        ((EditText) screen.findViewById(R.id.id)).setText(id);
        done(screen, R.id.password, password);
    }

    /** An unknown id reads as the server's text; a wrong password is shown on the field; the right one opens the main screen; a shared id asks which account. */
    @Test
    public void signInWithIdAndPasswordAndChooseTheAccount() throws Exception {
        // The returned account id is compared with the session's user once the correct password is
        // accepted.
        String id = StartFlows.signUpByEmail("signin@example.com", "secret1", "Sign In", "parent");

        final SignInActivity_ screen = signInFromSplash();
        // A well-formed e-mail that has no account, so the refusal comes from the server and not
        // from field validation.
        submit(screen, "nobody@example.com", "secret1");
        waitUntil("the server's no-account message", new Callable<Boolean>() {
            public Boolean call() {
                return "No account matches this id.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Right id and wrong password: the error lands on the password field and must equal the
        // app's error_password_incorrect string exactly.
        submit(screen, "signin@example.com", "wrong99");
        waitUntil("password error", new Callable<Boolean>() {
            public Boolean call() {
                return ((EditText) screen.findViewById(R.id.password)).getError() != null;
            }
        });
        assertEquals(screen.getString(R.string.error_password_incorrect),
                ((EditText) screen.findViewById(R.id.password)).getError().toString());

        submit(screen, "signin@example.com", "secret1");
        // Only one account matches this id, so the main tab screen opens directly and no chooser
        // appears.
        Intent main = nextStarted(screen);
        assertEquals(TabActivity_.class.getName(), main.getComponent().getClassName());
        assertEquals(id, Session.sharedManager().getUser().getId());

        // The session is reset so the user signed in above does not carry into the shared-number
        // scenario.
        StartFlows.resetSession();
        // Two accounts on the same mobile number and password make the id ambiguous; only the
        // second one's id is kept, to check which account gets picked.
        StartFlows.signUpByMobile("01055550000", "secret1", "Kim First", "student");
        String second = StartFlows.signUpByMobile("01055550000", "secret1", "Kim Second", "student");
        SignInActivity_ shared = signInFromSplash();
        submit(shared, "01055550000", "secret1");
        Intent chooser = nextStarted(shared);
        assertEquals(SelectUsersActivity_.class.getName(), chooser.getComponent().getClassName());

        final SelectUsersActivity_ select = open(chooser);
        final ListView list = (ListView) select.findViewById(R.id.list);
        // The chooser fills its list asynchronously, so the count is polled until both accounts
        // are there.
        waitUntil("both accounts", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // The list order is not fixed, so the position is found by id: if item 0 is the second
        // account it is clicked at 0, otherwise at 1.
        int position = second.equals(((User) list.getAdapter().getItem(0)).getId()) ? 0 : 1;
        shadowOf(list).performItemClick(position);
        assertEquals(TabActivity_.class.getName(), nextStarted(select).getComponent().getClassName());
        // The session user must be the account that was picked, not the other one sharing the
        // number.
        assertEquals(second, Session.sharedManager().getUser().getId());
    }

    /** When the chosen account's user cannot be loaded, the chooser stays with the error instead of opening the main screen. */
    @Test
    public void chooserStaysWhenTheUserCannotBeLoaded() throws Exception {
        // Two accounts on one number make the chooser appear after sign-in.
        StartFlows.signUpByMobile("01055551111", "secret1", "Lee First", "student");
        StartFlows.signUpByMobile("01055551111", "secret1", "Lee Second", "student");
        SignInActivity_ shared = signInFromSplash();
        submit(shared, "01055551111", "secret1");
        final SelectUsersActivity_ select = expect(SelectUsersActivity_.class, shared);
        final ListView list = (ListView) select.findViewById(R.id.list);
        waitUntil("both accounts", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });

        // The toast count is taken before the outage, so the wait below needs a new toast even if
        // an earlier one had the same text.
        final int toasts = ShadowToast.shownToastCount();
        // The account list is already loaded, so the outage hits only the request made after an
        // account is picked.
        ApiServer.setApiDown(true);
        try {
            shadowOf(list).performItemClick(0);
            waitUntil("the error", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.shownToastCount() > toasts;
                }
            });
        } finally {
            // Restored in finally, so a timed-out wait does not leave the API down for later
            // tests.
            ApiServer.setApiDown(false);
        }
        // No started activity and no finishing together show the chooser stayed open with the
        // error.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());
    }

    /**
     * An expired token is refreshed once; when both are dead, a screen's request opens the restart screen for the
     * remembered user, which signs in again; on a new start the splash leads back to sign-in.
     */
    @Test
    public void expiredTokenIsRefreshedElseSignInAgain() throws Exception {
        String id = StartFlows.signUpByEmail("expiry@example.com", "secret1", "Expiry", "teacher");
        // The token pair kept for this user; its access token is compared after the refresh to
        // show that a new one was issued.
        Token old = StartFlows.storeSignedIn("expiry@example.com", "secret1");
        User remembered = new User();
        remembered.setId(id);
        remembered.setName("Expiry");
        Session.sharedManager().setUser(remembered);
        // Only the access token is expired, so the splash's request can still succeed after a
        // single refresh.
        ApiServer.expireAccessToken(id);

        Intent main = nextStarted(Robolectric.buildActivity(SplashActivity_.class).setup().get());
        assertEquals(TabActivity_.class.getName(), main.getComponent().getClassName());
        // A different access token in the session shows the refresh happened, rather than the old
        // token being reused.
        assertNotEquals(old.getAccessToken(), Session.sharedManager().getAccessToken());

        // Both tokens die while the app is in use: the next request (who lit up a post) asks for the password.
        String postId = ClassFlows.post(id, "/posts", "owner_type", "user", "owner_id", id, "postwall", "home",
                "message", "Lights", "privacy", "public").get("id").getAsString();
        // A post exists first so the users screen has a target; then both access and refresh
        // tokens die, so its request cannot refresh and must hand over to the restart screen.
        ApiServer.expireAllTokens(id);
        // The users screen opens for those who lit up the post, and its first request is the one
        // that meets the dead tokens.
        Intent users = UsersActivity_.intent(RuntimeEnvironment.getApplication())
                .type(UsersActivity.Op.LIGHT_UP).targetType(ClientOp.TARGET_POST).id(postId).get();
        // The restart screen must be the activity started by the users screen after that failed
        // request.
        final RestartActivity_ restart = expect(RestartActivity_.class, Robolectric.buildActivity(UsersActivity_.class, users).setup().get());
        EditText password = (EditText) restart.findViewById(R.id.password);
        password.setText("secret1");
        // The correct password, sent through the keyboard's done action, signs the remembered user
        // in again.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("restart screen done", new Callable<Boolean>() {
            public Boolean call() {
                return restart.isFinishing();
            }
        });
        // The restart screen must finish with result code 119, checked as the code sets it.
        assertEquals(119, shadowOf(restart).getResultCode());
        // isAlive and a 200 answer for /users/me with the new access token show that the new
        // sign-in stored a working token.
        assertTrue(Session.sharedManager().isAlive());
        assertEquals(200, StartFlows.statusWithToken("/users/me", Session.sharedManager().getAccessToken()));
        // The new token's own expiry is refreshed again (one retry, as RequestUtils.apply makes), not cancelled in silence.
        ApiServer.expireAccessToken(id);
        // toBlocking().first() blocks until the user arrives, and its id must be the remembered
        // account.
        assertEquals(id, UserService_.getInstance_(RuntimeEnvironment.getApplication()).me().retry(1).toBlocking().first().getId());

        // With both tokens dead at a fresh launch, the splash cannot refresh and must show the
        // entry buttons instead of the main screen.
        ApiServer.expireAllTokens(id);
        final SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        waitUntil("entry buttons after the refresh failed", new Callable<Boolean>() {
            public Boolean call() {
                return visible(splash, R.id.buttons_container);
            }
        });
    }
}
