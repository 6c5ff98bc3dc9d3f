/*
 * Signs in a teacher and opens UserActivity_ on the session's own user. It then changes data on
 * the server directly and sends the app's user-update and class-update broadcasts by hand. After
 * each broadcast, waitUntil polls the texts in the screen's view tree until the new name, and then
 * the new class, appear.
 */
package com.Lornetor.observer;

import static com.Lornetor.view.start.StartFlows.waitUntil;

import android.content.Intent;

import com.Lornetor.model.Target;
import com.Lornetor.session.Session;
import com.Lornetor.view.profile.user.UserActivity_;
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

/**
 * The user and class update broadcasts the presenters send after a change reach the
 * manifest receivers, and the open own profile page reloads its header and its classes tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UserUpdateBroadcastTest {

    @BeforeClass
    public static void server() throws Exception {
        // Makes sure the shared API server is running before the test signs in.
        StartFlows.ensureServer();
    }

    @Test
    public void openProfileFollowsUserAndClassUpdates() throws Exception {
        String me = MeFlows.signedIn("broadcast@example.com", "Before Edit", "teacher");

        // Building the target from the session's user makes the page the signed-in user's own
        // profile.
        Intent own = new Intent(RuntimeEnvironment.getApplication(), UserActivity_.class)
                .putExtra("target", Target.convert(Session.sharedManager().getUser()));
        final UserActivity_ profile = Robolectric.buildActivity(UserActivity_.class, own).setup().get();
        // Waits for the first load to finish before anything changes, so the later waits can only
        // pass by reloading.
        waitUntil("the profile header", new Callable<Boolean>() {
            public Boolean call() {
                return MeFlows.texts(profile.getWindow().getDecorView()).contains("Before Edit");
            }
        });

        // as ProfileSettingsPresenter does after a rename
        ApiServer.query(me, "PUT", "/users/" + me, "name", "After Edit");
        // The extras mark the change (update 1) as one to the signed-in user.
        profile.sendBroadcast(new Intent("com.classtong.observe.user_update_receiver").putExtra("update", 1).putExtra("me", true));
        waitUntil("the header to show the new name", new Callable<Boolean>() {
            public Boolean call() {
                return MeFlows.texts(profile.getWindow().getDecorView()).contains("After Edit");
            }
        });

        // as the class screens do after a class is created or joined
        MeFlows.classOf(me, "Chess Club");
        // The class broadcast carries only the update flag.
        profile.sendBroadcast(new Intent("com.classtong.observe.class_update_receiver").putExtra("update", 1));
        waitUntil("the classes tab to list the new class", new Callable<Boolean>() {
            public Boolean call() {
                // The class name can only appear after the classes tab reloads.
                return MeFlows.texts(profile.getWindow().getDecorView()).contains("Chess Club");
            }
        });
    }
}
