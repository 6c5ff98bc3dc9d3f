/*
 * Walks the forgot-password path from the launcher to a new password twice. The first run uses an
 * e-mail account, whose pincode the server records. The second uses a mobile number shared by two
 * accounts, where the user picks one and gets the code by SMS. Each step is checked through the
 * next screen the app starts. The outcome is checked through the session user and by signing in
 * with the new password.
 */
package com.Lornetor.view.start.reset_password;

import static com.Lornetor.view.start.StartFlows.done;
import static com.Lornetor.view.start.StartFlows.expect;
import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.splashWithEntryButtons;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.start.StartFlows;
import com.Lornetor.view.start.reset_password.certification.CertifyMobileActivity_;
import com.Lornetor.view.start.reset_password.confirm.ConfirmActivity_;
import com.Lornetor.view.start.reset_password.select.ResetUsersActivity_;
import com.Lornetor.view.start.signin.SignInActivity_;
import com.Lornetor.view.start.splash.SplashActivity_;

import java.util.concurrent.Callable;

import cn.smssdk.SMSSDK;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** "Forgot password" from sign-in: find the account, choose it, the pincode (e-mailed or by SMS; a made-up one refused), a new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        // Granted after the reset, so the screens that ask for these permissions find them already
        // allowed.
        StartFlows.resetSession();
        // The user allows what the screens ask for (reading the SMS code, the account's number).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Each expect asserts the class of the started screen before opening it, so a wrong step fails
     * at the screen where it went wrong.
     */
    private static ResetActivity_ resetFromSignIn() throws Exception {
        SplashActivity_ splash = splashWithEntryButtons();
        splash.findViewById(R.id.sign_in).performClick();
        SignInActivity_ signIn = expect(SignInActivity_.class, splash);
        signIn.findViewById(R.id.forgot).performClick();
        return expect(ResetActivity_.class, signIn);
    }

    /** Enters the code, then "newsecret" on the new-password screen; returns that screen. */
    private static ConfirmActivity_ newPassword(CertifyMobileActivity_ certify, String code) throws Exception {
        done(certify, R.id.pincode, code);
        ConfirmActivity_ confirm = expect(ConfirmActivity_.class, certify);
        ((EditText) confirm.findViewById(R.id.password)).setText("newsecret");
        confirm.findViewById(R.id.confirm).performClick();
        // Returned without waiting, so the caller decides whether to expect the main screen or a
        // wrong-code error.
        return confirm;
    }

    @Test
    public void resetThePasswordByEmailAndChooseAmongSharedNumbers() throws Exception {
        String id = StartFlows.signUpByEmail("forgot@example.com", "secret1", "Forgetful", "teacher");

        ResetActivity_ reset = resetFromSignIn();
        done(reset, R.id.identity, "forgot@example.com");
        // This address has a single account, so the app goes straight to the pincode screen
        // without the chooser.
        final CertifyMobileActivity_ certify = expect(CertifyMobileActivity_.class, reset);
        waitUntil("the e-mailed pincode", new Callable<Boolean>() {
            public Boolean call() {
                // The pincode arrives through a background request, so the server is polled until
                // it has recorded one for this address.
                return ApiServer.lastPincode("forgot@example.com") != null;
            }
        });
        ConfirmActivity_ confirm = newPassword(certify, ApiServer.lastPincode("forgot@example.com"));
        expect(TabActivity_.class, confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(id, Session.sharedManager().getUser().getId());
        // Signing in on the server with the new password proves the server changed it.
        assertNotNull(StartFlows.storeSignedIn("forgot@example.com", "newsecret").getAccessToken());

        // Clears only the app's state. Accounts made earlier stay on the server.
        StartFlows.resetSession();
        // Two accounts on one number make the app show the chooser. signUpByMobile asks the server
        // for a pincode and reads it back to complete each sign-up.
        String first = StartFlows.signUpByMobile("2015550145", "secret1", "Lee One", "parent");
        StartFlows.signUpByMobile("2015550145", "secret1", "Lee Two", "parent");
        reset = resetFromSignIn();
        done(reset, R.id.identity, "2015550145");
        ResetUsersActivity_ chooser = expect(ResetUsersActivity_.class, reset);
        ListView list = (ListView) chooser.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Row order is not assumed: if row 0 is not the first account, position 1 is clicked.
        int position = first.equals(((User) list.getAdapter().getItem(0)).getId()) ? 0 : 1;
        shadowOf(list).performItemClick(position);
        Intent pincode = nextStarted(chooser);
        assertEquals(CertifyMobileActivity_.class.getName(), pincode.getComponent().getClassName());
        assertEquals(first, ((User) pincode.getSerializableExtra("user")).getId());

        // The SMS code resets that account's password; a made-up code is refused as a wrong code.
        CertifyMobileActivity_ bySms = open(pincode);
        waitUntil("the SMS code", new Callable<Boolean>() {
            public Boolean call() {
                // The list may hold earlier sends, so only the latest entry is checked for this
                // number.
                return !SMSSDK.SENT.isEmpty() && SMSSDK.SENT.get(SMSSDK.SENT.size() - 1).phone.contains("2015550145");
            }
        });
        String code = SMSSDK.SENT.get(SMSSDK.SENT.size() - 1).code;
        // The wrong code is 1111 if the real one is 0000, and 0000 otherwise, so it always differs
        // from the real code.
        final ConfirmActivity_ wrong = newPassword(bySms, code.equals("0000") ? "1111" : "0000");
        waitUntil("the wrong-code message", new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a missing error into "null", which never matches the
                // message, so the wait continues until the error is set.
                return wrong.getString(R.string._00002).equals(String.valueOf(((EditText) wrong.findViewById(R.id.password)).getError()));
            }
        });
        // The same pincode screen is used again with the real code, which must reach the main
        // screen signed in as the chosen account.
        expect(TabActivity_.class, newPassword(bySms, code));
        assertEquals(first, Session.sharedManager().getUser().getId());
    }
}
