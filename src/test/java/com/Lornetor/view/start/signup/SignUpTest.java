/*
 * Robolectric tests walk the sign-up screens from the splash's teacher button: input, an optional
 * chooser of existing accounts, password, profile and, for a mobile number, the SMS code screen,
 * ending on the main tab screen. Each step fills a field with done and takes the next screen with
 * expect, so the order of screens is what the tests pin down. inputFromSplash and
 * existingAccountPassword share the opening steps between tests. Failure cases turn ApiServer down
 * or take an e-mail in the meantime, then check through toast counts, menu state or the lack of a
 * started activity that the screen stays usable. SMSSDK.SENT holds the codes sent.
 */
package com.Lornetor.view.start.signup;

import static com.Lornetor.view.start.StartFlows.done;
import static com.Lornetor.view.start.StartFlows.expect;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.splashWithEntryButtons;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.session.Session;
import com.Lornetor.view.hybrid.PrivacyPolicyActivity_;
import com.Lornetor.view.hybrid.TermsOfServiceActivity_;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.start.signup.certification.SignUpCertifyMobileActivity_;
import com.Lornetor.view.start.signup.input.InputActivity_;
import com.Lornetor.view.start.signup.password.PasswordActivity_;
import com.Lornetor.view.start.signup.profile.ProfileActivity_;
import com.Lornetor.view.start.signup.select.SignUpUsersActivity_;
import com.Lornetor.view.start.splash.SplashActivity_;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.Callable;

import cn.smssdk.SMSSDK;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Signing up from the splash by e-mail (with the terms pages), as an existing account, and by mobile with the SMS code (a made-up one refused). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Runs once for the class, so all tests share the server set up by StartFlows.ensureServer.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    /**
     * Each test starts from a reset session and the granted permissions, so a user left by an
     * earlier test cannot change the flow.
     */
    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
        // The user allows what the screens ask for (reading the SMS code, the account's number).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The teacher button must put Constants.TEACHER in the "role" extra before the input screen is
     * opened from that intent.
     */
    private static InputActivity_ inputFromSplash() throws Exception {
        SplashActivity_ splash = splashWithEntryButtons();
        splash.findViewById(R.id.sign_up_teacher).performClick();
        Intent input = nextStarted(splash);
        assertEquals(Constants.TEACHER, input.getStringExtra("role"));
        return open(input);
    }

    /** Opens a policy link of the input screen and returns the page the web view loads. */
    /** The e-mail of an existing account offers it, and picking it asks for its password. */
    private static PasswordActivity_ existingAccountPassword(String email) throws Exception {
        // Switches the input to e-mail with the toggle, submits an address already on the server,
        // waits for exactly one listed account and picks it; an address with two accounts would
        // never reach a count of 1.
        InputActivity_ input = inputFromSplash();
        input.findViewById(R.id.toggle).performClick();
        done(input, R.id.email, email);
        SignUpUsersActivity_ chooser = expect(SignUpUsersActivity_.class, input);
        final ListView list = (ListView) chooser.findViewById(R.id.list);
        waitUntil("the existing account", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        shadowOf(list).performItemClick(0);
        return expect(PasswordActivity_.class, chooser);
    }

    /**
     * Clicks the policy text's span at the given index and returns the URL the page's web view
     * last loaded; the unchecked cast lets expect open whichever page class the caller names.
     */
    private static String policyPage(InputActivity_ input, int index, Class<?> expected) throws Exception {
        TextView policy = (TextView) input.findViewById(R.id.policy);
        // Spans are gathered over the whole text, and the index picks one in the order getSpans
        // returns them.
        ClickableSpan[] spans = ((Spanned) policy.getText()).getSpans(0, policy.getText().length(), ClickableSpan.class);
        // Calling the span's onClick directly triggers the link without a touch event.
        spans[index].onClick(policy);
        Activity page = expect((Class<Activity>) expected, input);
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void signUpByEmailAsExistingAccountAndByMobile() throws Exception {
        // Span 0 must open the terms page and span 1 the privacy page, both served under the stub
        // server's base URL.
        InputActivity_ input = inputFromSplash();
        assertEquals(StartFlows.base() + "/web/terms", policyPage(input, 0, TermsOfServiceActivity_.class));
        assertEquals(StartFlows.base() + "/web/privacy", policyPage(input, 1, PrivacyPolicyActivity_.class));

        // A new e-mail: password, then name, then the main screen.
        input.findViewById(R.id.toggle).performClick();
        // A new address goes through password, then profile, then main; at no point is an account
        // chooser shown.
        done(input, R.id.email, "newteacher@example.com");
        PasswordActivity_ password = expect(PasswordActivity_.class, input);
        done(password, R.id.password, "secret1");
        ProfileActivity_ profile = expect(ProfileActivity_.class, password);
        done(profile, R.id.name, "New Teacher");
        expect(TabActivity_.class, profile);
        // The id the server created for this e-mail must also be the session user's id.
        String id = ApiServer.userId("newteacher@example.com");
        assertNotNull(id);
        assertEquals(id, Session.sharedManager().getUser().getId());

        // The same e-mail again: the existing account is offered and signed in to.
        StartFlows.resetSession();
        // An existing account asks only for its password, with no profile step, and the session
        // ends on the same id as before.
        password = existingAccountPassword("newteacher@example.com");
        done(password, R.id.password, "secret1");
        expect(TabActivity_.class, password);
        assertEquals(id, Session.sharedManager().getUser().getId());

        // A mobile number: the SMS code completes the sign-up.
        StartFlows.resetSession();
        input = inputFromSplash();
        // No toggle this time, so the phone number field is used; password and profile come first
        // and the SMS code last.
        done(input, R.id.phone_number, "2015550123");
        password = expect(PasswordActivity_.class, input);
        done(password, R.id.password, "secret1");
        profile = expect(ProfileActivity_.class, password);
        done(profile, R.id.name, "Mobile Teacher");
        final SignUpCertifyMobileActivity_ certify = expect(SignUpCertifyMobileActivity_.class, profile);
        // The code is sent asynchronously, so the wait keeps the list from being read while it is
        // still empty.
        waitUntil("the SMS code", new Callable<Boolean>() {
            public Boolean call() {
                return !SMSSDK.SENT.isEmpty();
            }
        });
        List<SMSSDK.Sms> sent = SMSSDK.SENT;
        // The last entry is the most recently sent code.
        String code = sent.get(sent.size() - 1).code;
        // A made-up code is refused as a wrong code; the one sent completes the sign-up.
        ((EditText) certify.findViewById(R.id.pincode)).setText(code.equals("0000") ? "1111" : "0000");
        // No button is pressed: setting the pincode text is enough to submit, and the typed code
        // differs from the sent one, because "1111" is used whenever the sent code is "0000", so
        // the _00002 toast must appear.
        waitUntil("the wrong-code message", new Callable<Boolean>() {
            public Boolean call() {
                return certify.getString(R.string._00002).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((EditText) certify.findViewById(R.id.pincode)).setText(code);
        // The sent code replaces the wrong one in the same field and leads to the main screen.
        expect(TabActivity_.class, certify);
        String mobileId = Session.sharedManager().getUser().getId();
        // The server's own record is read, so the check does not rely on the app's view of the
        // user.
        JsonObject mobile = ApiServer.query(mobileId, "GET", "/users/" + mobileId).getAsJsonObject("body")
                .getAsJsonObject("data").getAsJsonObject("mobile");
        // endsWith lets the stored number carry a prefix before the digits typed, and has_verified
        // must be true after the code.
        assertTrue(mobile.get("phone_number").getAsString().endsWith("2015550123"));
        assertTrue(mobile.get("has_verified").getAsBoolean());
        assertEquals("Mobile Teacher", Session.sharedManager().getUser().getName());
    }

    @Test
    public void signInStaysEnabledAfterAWrongPassword() throws Exception {
        // The account exists before the flow starts, so existingAccountPassword reaches its
        // password screen.
        StartFlows.signUpByEmail("retry@example.com", "secret1", "Retry Teacher", Constants.TEACHER);
        final PasswordActivity_ password = existingAccountPassword("retry@example.com");
        // A wrong password for that account; the wait below accepts any error on the field.
        done(password, R.id.password, "wrong12");
        waitUntil("the wrong-password error", new Callable<Boolean>() {
            public Boolean call() {
                return ((EditText) password.findViewById(R.id.password)).getError() != null;
            }
        });
        // The failed attempt rebuilt the menu; the field still holds the password, so Sign in stays enabled.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) password.findViewById(R.id.toolbar);
        // The sign-in button sits inside the action view of the action_done menu item, so it is
        // reached through the toolbar's menu.
        assertTrue(toolbar.getMenu().findItem(R.id.action_done).getActionView().findViewById(R.id.sign_in).isEnabled());
    }

    /** When the existing account's user cannot be loaded, the password screen stays with the error instead of opening the main screen. */
    @Test
    public void passwordStaysWhenTheUserCannotBeLoaded() throws Exception {
        StartFlows.signUpByEmail("unloaded@example.com", "secret1", "Unloaded Teacher", Constants.TEACHER);
        final PasswordActivity_ password = existingAccountPassword("unloaded@example.com");
        // The toast count is taken before the outage; the wait below needs a toast beyond it.
        final int toasts = ShadowToast.shownToastCount();
        // The password screen is already open, so only the sign-in and the user load after done
        // meet the outage.
        ApiServer.setApiDown(true);
        try {
            done(password, R.id.password, "secret1");
            waitUntil("the error", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.shownToastCount() > toasts;
                }
            });
        } finally {
            // Reset in finally, so a timed-out wait leaves the API up for later tests.
            ApiServer.setApiDown(false);
        }
        // No started activity and no finishing show that the password screen stayed open with the
        // error.
        assertNull(shadowOf(password).getNextStartedActivity());
        assertFalse(password.isFinishing());
    }

    /** When the new user cannot be loaded after the SMS code, the main screen opens once, not again and again. */
    @Test
    public void mobileSignUpOpensTheMainScreenOnceWhenTheUserCannotBeLoaded() throws Exception {
        InputActivity_ input = inputFromSplash();
        done(input, R.id.phone_number, "2015550177");
        PasswordActivity_ password = expect(PasswordActivity_.class, input);
        done(password, R.id.password, "secret1");
        ProfileActivity_ profile = expect(ProfileActivity_.class, password);
        // SENT keeps codes sent earlier, so its size is taken before this sign-up and the wait
        // looks for a new entry rather than any entry.
        final int sms = SMSSDK.SENT.size();
        done(profile, R.id.name, "Unloaded Mobile");
        final SignUpCertifyMobileActivity_ certify = expect(SignUpCertifyMobileActivity_.class, profile);
        waitUntil("the SMS code", new Callable<Boolean>() {
            public Boolean call() {
                return SMSSDK.SENT.size() > sms;
            }
        });
        List<SMSSDK.Sms> sent = SMSSDK.SENT;
        String code = sent.get(sent.size() - 1).code;
        // The API goes down only after the code has been read, so the SMS step succeeds and the
        // outage hits loading the new user.
        ApiServer.setApiDown(true);
        try {
            ((EditText) certify.findViewById(R.id.pincode)).setText(code);
            // Even though the user load fails, the main screen must be started once.
            assertEquals(TabActivity_.class.getName(), nextStarted(certify).getComponent().getClassName());
            // Any further attempt to load the user would answer at once while the API is down.
            long end = System.currentTimeMillis() + 2000;
            // For two seconds the main looper is idled about every 10 ms, giving any repeated
            // attempt time to start another activity.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A second start of the main screen would be reported here.
            assertNull(shadowOf(certify).getNextStartedActivity());
        } finally {
            ApiServer.setApiDown(false);
        }
    }

    @Test
    public void nextStaysEnabledAfterAFailedSignUp() throws Exception {
        InputActivity_ input = inputFromSplash();
        input.findViewById(R.id.toggle).performClick();
        // The e-mail is still free at this point, so the password and profile screens are reached.
        done(input, R.id.email, "late@example.com");
        PasswordActivity_ password = expect(PasswordActivity_.class, input);
        done(password, R.id.password, "secret1");
        ProfileActivity_ profile = expect(ProfileActivity_.class, password);
        // The e-mail is taken meanwhile, so the sign-up is refused.
        StartFlows.signUpByEmail("late@example.com", "secret1", "Early Teacher", Constants.TEACHER);
        // The name is submitted only after the e-mail was taken on the server, so this sign-up is
        // the one refused.
        done(profile, R.id.name, "Late Teacher");
        // Robolectric clears its toast record between tests, so any toast here is the refusal.
        waitUntil("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        // The failed attempt rebuilt the menu; the field still holds the name, so Next stays enabled.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) profile.findViewById(R.id.toolbar);
        // The Next button sits inside the action view of the action_next menu item, so it is
        // reached through the toolbar's menu.
        assertTrue(toolbar.getMenu().findItem(R.id.action_next).getActionView().findViewById(R.id.next).isEnabled());
    }
}
