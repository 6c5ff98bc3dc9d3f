/*
 * Robolectric test of another user's profile screen. A second account is signed up on the stub
 * server and the visitor signs in. UserActivity_ is then opened with the other user as its target
 * extra. The test waits until the name and the add-friend button show and taps the button. It then
 * polls the server for the request and the footer for the sent state.
 */
package com.Lornetor.view.profile.user;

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

/** Another user's profile shows them, and "add friend" sends them a friend request. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void addFriendFromProfile() throws Exception {
        final String other = StartFlows.signUpByEmail("stranger@example.com", "secret1", "Stranger Kim", "student");
        // The visitor signs in after the other account is created, so the profile is viewed as the
        // visitor.
        final String me = MeFlows.signedIn("visitor@example.com", "Visitor Lee", "student");

        // as a post author tap or the user search opens it: the user as the target extra
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity_.class)
                .putExtra("target", Target.convert(MeFlows.me(other)));
        final UserActivity_ profile = Robolectric.buildActivity(UserActivity_.class, intent).setup().get();

        // Both parts load asynchronously: the name must be somewhere in the window's text and the
        // add_friend button must be visible.
        waitUntil("the profile header and footer", new Callable<Boolean>() {
            public Boolean call() {
                return MeFlows.texts(profile.getWindow().getDecorView()).contains("Stranger Kim")
                        && StartFlows.visible(profile, R.id.add_friend);
            }
        });

        profile.findViewById(R.id.add_friend).performClick();
        waitUntil("the request to reach the server", new Callable<Boolean>() {
            public Boolean call() {
                // The request counts as delivered once the other user's received-requests list
                // contains the visitor's id.
                return ApiServer.query(other, "GET", "/users/" + other + "/friends_received").toString().contains(me);
            }
        });
        waitUntil("the footer to show the sent request", new Callable<Boolean>() {
            public Boolean call() {
                return StartFlows.visible(profile, R.id.request_sent);
            }
        });
        // After the request is sent, the add-friend button must be hidden in favour of
        // request_sent.
        assertTrue(!StartFlows.visible(profile, R.id.add_friend));
    }
}
