package com.Lornetor.view.mentors;

import static com.Lornetor.view.start.StartFlows.waitUntil;

import android.content.Intent;

import com.Lornetor.R;
import com.Lornetor.session.Session;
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

/** The friends list shows a received request, a friend and a sent request; accepting the request makes the two friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void acceptReceivedRequest() throws Exception {
        final String other = StartFlows.signUpByEmail("asker@example.com", "secret1", "Asker Park", "student");
        final String me = MeFlows.signedIn("asked@example.com", "Asked Choi", "student");
        ApiServer.query(other, "POST", "/users/" + other + "/friends/" + me);
        // a friend and a sent request as well: the list shows all three kinds while a request is pending
        String friend = StartFlows.signUpByEmail("buddy@example.com", "secret1", "Buddy Lee", "student");
        ApiServer.query(me, "POST", "/users/" + me + "/friends/" + friend);
        ApiServer.query(friend, "POST", "/users/" + friend + "/friends/" + me);
        String wanted = StartFlows.signUpByEmail("wanted@example.com", "secret1", "Wanted Kim", "student");
        ApiServer.query(me, "POST", "/users/" + me + "/friends/" + wanted);

        // as the More tab of the own profile opens it: the user extra
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MentorsActivity_.class)
                .putExtra("user", Session.sharedManager().getUser());
        MentorsActivity_ friends = Robolectric.buildActivity(MentorsActivity_.class, intent).setup().get();

        MeFlows.row(friends, R.id.list, "Buddy Lee");
        MeFlows.row(friends, R.id.list, "Wanted Kim");
        MeFlows.row(friends, R.id.list, "Asker Park").findViewById(R.id.accept).performClick();
        waitUntil("the two to be friends on the server", new Callable<Boolean>() {
            public Boolean call() {
                return ApiServer.query(me, "GET", "/users/" + me + "/friends").toString().contains(other);
            }
        });
    }
}
