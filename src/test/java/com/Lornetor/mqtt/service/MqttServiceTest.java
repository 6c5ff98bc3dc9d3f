/*
 * Signs up one user and signs in another through the StartFlows and MeFlows helpers, then starts
 * MqttService under Robolectric with the start intent the app sends and waits for it to connect. A
 * friend request the other user posts to the server must produce a notification with id
 * MQTT_NOTIFICATION_UPDATE. That notification's content intent must open TabActivity_, which in
 * turn starts UserActivity_ for the sender. Every wait polls through waitUntil rather than
 * sleeping for a fixed time, and the service is destroyed once the notification has appeared.
 */
package com.Lornetor.mqtt.service;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.Target;
import com.Lornetor.view.main.TabActivity_;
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
import org.robolectric.android.controller.ServiceController;

import stubserver.ApiServer;

/**
 * The push service connects to the broker (mosquitto on localhost:1883); the server's push for
 * a friend request becomes a system notification, and tapping it opens the sender's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest {

    @BeforeClass
    public static void server() throws Exception {
        // Makes sure the shared API server is running before any test in the class.
        StartFlows.ensureServer();
    }

    @Test
    public void pushBecomesNotificationThatOpensItsTarget() throws Exception {
        // other is the sender's user id returned by sign-up, and me is the signed-in user who
        // receives the push.
        final String other = StartFlows.signUpByEmail("pusher@example.com", "secret1", "Pusher Seo", "student");
        String me = MeFlows.signedIn("pushed@example.com", "Pushed Ahn", "student");
        final Application app = RuntimeEnvironment.getApplication();

        // what MyClassesPresenter.startMqtt hands to MqttServiceDelegate.startService
        Intent start = new Intent("com.classtong.mqtt.topic_receiver")
                .putExtra("user_id", me).putExtra("joined_classes", "[]").putExtra("subscribe_schools", "[]")
                .setClass(app, MqttService.class);
        // create runs onCreate, then startCommand delivers the intent with flags 0 and start id 1.
        final ServiceController<MqttService> service = Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1);
        // Polls until the service reports CONNECTED.
        waitUntil("the broker connection", new Callable<Boolean>() {
            public Boolean call() {
                return service.get().getConnectionStatus() == MqttService.ConnectionStatus.CONNECTED;
            }
        });
        // The topics are subscribed right after connecting, before the service's start (which holds
        // the service's lock throughout) returns: wait for that instead of a guessed time.
        synchronized (service.get()) {
        }

        // The sender posts a friend request to the receiver's friends list on the server, which
        // triggers the push.
        ApiServer.query(other, "POST", "/users/" + other + "/friends/" + me);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification[] shown = new Notification[1];
        waitUntil("the system notification", new Callable<Boolean>() {
            public Boolean call() {
                // Looks the notification up by the service's id; the lookup returns null until the
                // notification has been posted.
                shown[0] = shadowOf(nm).getNotification(MqttService.MQTT_NOTIFICATION_UPDATE);
                return shown[0] != null;
            }
        });
        service.destroy();
        // The content text is the sender's name followed by "wants to be your friend.".
        assertEquals("Pusher Seo wants to be your friend.", shadowOf(shown[0]).getContentText().toString());

        // getSavedIntent returns the intent wrapped by the PendingIntent that a tap would fire.
        Intent tapped = shadowOf(shown[0].contentIntent).getSavedIntent();
        assertEquals(TabActivity_.class.getName(), tapped.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the tapped intent.
        Robolectric.buildActivity(TabActivity_.class, tapped).setup();
        final Intent[] next = new Intent[1];
        waitUntil("the sender's profile", new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes one intent from the queue on each call, so
                // polling skips past any other started activities until UserActivity_ appears.
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null && UserActivity_.class.getName().equals(next[0].getComponent().getClassName());
            }
        });
        // The target extra must carry the sender's id.
        assertEquals(other, ((Target) next[0].getSerializableExtra("target")).getId());
    }
}
