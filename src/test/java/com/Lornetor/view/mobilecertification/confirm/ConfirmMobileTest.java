/*
 * Checks the mobile confirmation screen against the test server for a signed-up teacher. Building
 * the screen with only a number should send exactly one SMS through the SMSSDK test double, with
 * the default country code. Entering that SMS's code and pressing done should finish the screen
 * with the number as its result and mark the number verified on the server.
 */
package com.Lornetor.view.mobilecertification.confirm;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** A new mobile number gets an SMS code as the screen opens and is confirmed with it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmMobileTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is started once; the session reset before each test runs against it.
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    @Test
    public void smsCodeConfirmsTheNumber() throws Exception {
        String id = StartFlows.signUpByEmail("confirm@example.com", "secret1", "Confirm", "teacher");
        StartFlows.storeSignedIn("confirm@example.com", "secret1");
        User me = new User();
        me.setId(id);
        me.setName("Confirm");
        // The session user carries only the id and name from sign-up, enough for the screen to
        // address this user on the server.
        Session.sharedManager().setUser(me);

        // As Account settings opens it for a user without a mobile yet: no country code.
        Intent intent = ConfirmMobileActivity_.intent(RuntimeEnvironment.getApplication())
                .mobileNumber("01099990000").get();
        // The SENT list is counted first because it can already hold messages sent earlier in the
        // run; with 3 before, the new SMS is at index 3 and the size becomes 4.
        int before = SMSSDK.SENT.size();
        final ConfirmMobileActivity_ screen = Robolectric.buildActivity(ConfirmMobileActivity_.class, intent).setup().get();
        // Exactly one SMS must go out during setup, when the screen opens, before anything is
        // typed.
        assertEquals(before + 1, SMSSDK.SENT.size());
        SMSSDK.Sms sms = SMSSDK.SENT.get(before);
        assertEquals("01099990000", sms.phone);
        assertEquals("86", sms.country); // the sign-up screens' default: the current country (CountryCache: cn)
        EditText code = (EditText) screen.findViewById(R.id.confirmation_code);
        // The code the double recorded is typed back as the user would and submitted with the
        // keyboard's done action.
        code.setText(sms.code);
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);

        waitUntil("the number confirmed", new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // The result intent must return the confirmed number under the mobile key.
        assertEquals(104, shadowOf(screen).getResultCode());
        assertEquals("01099990000", shadowOf(screen).getResultIntent().getStringExtra("mobile"));
        JsonObject mobile = ApiServer.query(id, "GET", "/users/" + id).getAsJsonObject("body")
                .getAsJsonObject("data").getAsJsonObject("mobile");
        // On the server the number, its country code 86 and the verified flag must all be stored.
        assertEquals("01099990000", mobile.get("phone_number").getAsString());
        assertEquals("86", mobile.get("country_code").getAsString());
        assertTrue(mobile.get("has_verified").getAsBoolean());
    }
}
