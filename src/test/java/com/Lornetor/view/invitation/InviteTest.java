/*
 * Walks through the class invitation flow. The invitation screen for a school class shows the
 * class code held by the server, and its second grid item opens the friend picker. A friend picked
 * there is invited to the class on the server, and the picker's toolbar menu leads on to SMS
 * invitation. Data is set up by direct API calls through ClassFlows. Each screen after the first
 * is opened from the intent that the previous one started, through nextStarted and open.
 */
package com.Lornetor.view.invitation;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Mentor;
import com.Lornetor.view.clazz.ClassFlows;
import com.Lornetor.view.clazz.invitation.ClassInvitationActivity_;
import com.Lornetor.view.invitation.address.InviteSMSActivity_;
import com.Lornetor.view.invitation.mentors.InviteMemberActivity_;
import com.Lornetor.view.start.StartFlows;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The class invitation screen shows the class code; a friend picked from my friends is invited. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        ClassFlows.reset();
    }

    @Test
    public void classCodeAndInviteAFriend() throws Exception {
        final String me = ClassFlows.signIn("invite@example.com", "Invite Teacher", "teacher");
        final String friend = ClassFlows.account("invitee@example.com", "Invitee Teacher", "teacher");
        // Each account posts a friend request to the other, so the friendship is mutual before the
        // picker loads.
        ClassFlows.post(me, "/users/" + me + "/friends/" + friend);
        ClassFlows.post(friend, "/users/" + friend + "/friends/" + me);
        final String classId = ClassFlows.schoolClass(me, "4-4", "Seoul Hanbit Elementary School", 4);
        // The expected code is read from the server, so the screen's text can be compared with it
        // exactly.
        final String code = ClassFlows.get(me, "/classes/" + classId + "/classcode").get("code").getAsString();

        Intent intent = ClassInvitationActivity_.intent(RuntimeEnvironment.getApplication()).clazz(ClassFlows.clazz(me, classId)).get();
        final ClassInvitationActivity_ invitation = Robolectric.buildActivity(ClassInvitationActivity_.class, intent).setup().get();
        // The code loads after setup returns, so the test polls the text view until it matches.
        waitUntil("the class code", new Callable<Boolean>() {
            public Boolean call() {
                return code.equals(((TextView) invitation.findViewById(R.id.class_code)).getText().toString());
            }
        });

        GridView grid = (GridView) invitation.findViewById(R.id.invitation_grid);
        // Grid position 1 is the friends entry; its view is built from the adapter and its
        // container clicked.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_container).performClick();
        Intent next = nextStarted(invitation);
        assertEquals(InviteMemberActivity_.class.getName(), next.getComponent().getClassName());

        final InviteMemberActivity_ friends = open(next);
        final ListView list = (ListView) friends.findViewById(R.id.list);
        waitUntil("my friend listed", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter can hold rows that aren't Mentor, so the wait passes as soon as any
                // Mentor row is present.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i) instanceof Mentor) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Every Mentor row is clicked; only one friendship was made above, so this is expected to
        // select just the invitee.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Mentor) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // The action button sends the invitation, and the wait then reads the class as the friend
        // and expects the relation "invited".
        friends.findViewById(R.id.action_button).performClick();
        waitUntil("the invitation on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "invited".equals(ClassFlows.get(friend, "/classes/" + classId).get("relation").getAsString());
            }
        });

        // The SMS invitation from the phone's contacts is one menu step away.
        Toolbar toolbar = (Toolbar) friends.findViewById(R.id.toolbar);
        // Toolbar menu id 1 is performed directly, and the SMS invitation screen is expected next.
        toolbar.getMenu().performIdentifierAction(1, 0);
        assertEquals(InviteSMSActivity_.class.getName(), nextStarted(friends).getComponent().getClassName());
    }
}
