/*
 * Robolectric test of the class picker opened from a user's profile. A student account is signed
 * up and a teacher signs in with a class named "Robot Club". InviteSelectClassActivity_ is opened
 * with the student as its target extra. The test clicks that class's row, polls the student's
 * invitations on the server for the class id, and waits for the screen to finish.
 */
package com.Lornetor.view.profile.user.invite;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.Lornetor.R;
import com.Lornetor.model.Target;
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** From a user's profile, one of my classes is picked and the user is invited to it. */
@RunWith(RobolectricTestRunner.class)
public class InviteToClassTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void inviteUserToMyClass() throws Exception {
        final String other = StartFlows.signUpByEmail("invitee@example.com", "secret1", "Invitee Yoon", "student");
        String me = MeFlows.signedIn("inviter@example.com", "Inviter Han", "teacher");
        // Keeps the id of the teacher's "Robot Club" class so the invitation can be matched on the
        // server.
        final String classId = MeFlows.classOf(me, "Robot Club");

        // as the profile footer's "invite to class" opens it: the user as the target extra
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteSelectClassActivity_.class)
                .putExtra("target", Target.convert(MeFlows.me(other)));
        final InviteSelectClassActivity_ invite = Robolectric.buildActivity(InviteSelectClassActivity_.class, intent).setup().get();

        // Finds the list row by its text and clicks its ripple view rather than the row itself.
        MeFlows.row(invite, R.id.list, "Robot Club").findViewById(R.id.item_select_ripple).performClick();
        waitUntil("the invitation on the server", new Callable<Boolean>() {
            public Boolean call() {
                // The invitation is looked up as the invitee, whose invitation list must mention
                // the class id.
                return ApiServer.query(other, "GET", "/invitations").toString().contains(classId);
            }
        });
        // The picker finishes itself once the invitation is sent.
        waitUntil("the screen to close", new Callable<Boolean>() {
            public Boolean call() {
                return invite.isFinishing();
            }
        });
        assertTrue(invite.isFinishing());
    }
}
