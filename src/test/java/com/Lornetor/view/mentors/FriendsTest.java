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

/** J59: the friends list shows a received request; accepting it makes the two friends. */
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

        // as the More tab of the own profile opens it: the user extra
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MentorsActivity_.class)
                .putExtra("user", Session.sharedManager().getUser());
        MentorsActivity_ friends = Robolectric.buildActivity(MentorsActivity_.class, intent).setup().get();

        MeFlows.row(friends, R.id.list, "Asker Park").findViewById(R.id.accept).performClick();
        waitUntil("the two to be friends on the server", new Callable<Boolean>() {
            public Boolean call() {
                return ApiServer.query(me, "GET", "/users/" + me + "/friends").toString().contains(other);
            }
        });
    }
}
