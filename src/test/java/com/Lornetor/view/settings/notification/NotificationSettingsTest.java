/*
 * Switches friend-request notifications off from the notification settings screen, then picks a
 * notification sound from the settings tab of the main screen. The account starts with the setting
 * on, and the toggle in the row with the friend-request title turns it off. The test then polls
 * the server until /users/me reports it off. The sound choice is checked in the session, which
 * holds the sound as an enum ordinal.
 */
package com.Lornetor.view.settings.notification;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.model.Sound;
import com.Lornetor.session.Session;
import com.Lornetor.view.main.TabActivity;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A notification type is switched off on the server; the settings tab picks the sound. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void switchOffFriendRequestsAndPickSound() throws Exception {
        final String id = MeFlows.signedIn("notify@example.com", "Notified", "student");
        // Confirms the starting state so the later poll proves the toggle changed it.
        assertTrue(MeFlows.me(id).isNotificationSettingForFriend());

        // as the settings tab starts it: no extras
        NotificationSettingsActivity_ settings = Robolectric.buildActivity(NotificationSettingsActivity_.class).setup().get();
        String title = settings.getString(R.string.field_notification_friend_request_title);
        MeFlows.row(settings, R.id.list, title).findViewById(R.id.toggle).performClick();
        waitUntil("the server to turn friend-request notifications off", new Callable<Boolean>() {
            public Boolean call() {
                return !MeFlows.me(id).isNotificationSettingForFriend();
            }
        });

        // the device plays the preview: the media player knows the sound's resource
        Uri sound3 = Uri.parse("android.resource://" + settings.getPackageName() + "/" + R.raw.sound3);
        // Registers info for this data source so the shadow media player can handle the preview:
        // 500 ms long and ready with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(settings, sound3), new ShadowMediaPlayer.MediaInfo(500, 0));

        TabActivity_ tab = Robolectric.buildActivity(TabActivity_.class).setup().get();
        ListView list = (ListView) tab.getFragment()[TabActivity.SETTINGS].getView().findViewById(R.id.list);
        MeFlows.clickRow(list, tab.getString(R.string.field_settings_sound));
        MaterialDialog sounds = MeFlows.dialog(MaterialDialog.class);
        // Laying out the recycler view creates its rows, so getChildAt can reach them.
        sounds.getRecyclerView().measure(0, 0);
        sounds.getRecyclerView().layout(0, 0, 1000, 2000);
        // The third row is expected to be SOUND3, as the assertion below checks.
        sounds.getRecyclerView().getChildAt(2).performClick();
        sounds.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Sound.NotificationSound.SOUND3.ordinal(), Session.sharedManager().getSoundType());
    }
}
