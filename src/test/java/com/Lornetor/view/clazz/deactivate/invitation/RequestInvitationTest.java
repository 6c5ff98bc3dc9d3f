/*
 * Opens the request-invitation screen as a signed-in student. It checks that the message field
 * starts with the hint text, and that the action button starts a chooser wrapping an ACTION_SEND
 * share. The shared text must begin with the student's name.
 */
package com.Lornetor.view.clazz.deactivate.invitation;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.start.StartFlows;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A student with no class to join asks for an invitation through the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class RequestInvitationTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    @Test
    public void askForAnInvitation() throws Exception {
        // The name given here is what the shared text must start with.
        ClassFlows.signIn("ask@example.com", "Asking Student", "student");

        RequestInvitationActivity_ screen = Robolectric.buildActivity(RequestInvitationActivity_.class).setup().get();
        // Before anything is typed, the message field shows the request hint string.
        assertEquals(screen.getString(R.string.message_request_class_hint),
                ((TextView) screen.findViewById(R.id.message)).getText().toString());

        screen.findViewById(R.id.action_button).performClick();
        // The chooser intent is the one the screen started; the share intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Asking Student"));
    }
}
