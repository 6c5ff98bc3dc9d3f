/*
 * Builds push channel topics with RealmUtils.updateChannels from an intent's user_id and
 * joined_classes JSON, which stores them in Realm. It reads them back with getChannels and checks
 * the context-based isExistChannel and isGlobalStatus. The names helper maps channels to their
 * topic strings so whole lists can be compared in order. A second update without joined_classes
 * shows that the stored set is replaced rather than extended.
 */
package com.Lornetor.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.application.Apps;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push channels are rebuilt in Realm from the user's classes and read back from there. */
@RunWith(RobolectricTestRunner.class)
public class RealmUtilsTest {

    /**
     * Topic strings in the order the channels are given, so assertEquals checks both content and
     * order.
     */
    private static List<String> names(List<Channel> channels) {
        List<String> names = new ArrayList<>();
        for (Channel channel : channels) {
            names.add(channel.getChannel());
        }
        return names;
    }

    @Test
    public void channelsAreRebuiltFromTheJoinedClassesAndFoundAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // No channel is stored before the first update in this sandbox.
        assertFalse(RealmUtils.isExistChannel(context));
        // notification_setting_for_mention set to true is what adds the /users/42/mention channel.
        Session.with(context).setUser(new Gson().fromJson("{\"id\":\"42\",\"notification_setting_for_mention\":true}", User.class));
        Intent intent = new Intent()
                .putExtra("user_id", "42")
                .putExtra("joined_classes", "[{\"id\":\"7\",\"role\":\"student\",\"school\":{\"id\":\"3\",\"is_certified\":true}},"
                        + "{\"id\":\"8\",\"role\":\"teacher\",\"school\":{\"id\":\"3\",\"is_certified\":true}}]");

        Realm realm = Realm.getInstance(Apps.RealmConf);
        // Order: the user channel, the mention channel, then each class's role channel. The notice
        // channel for certified school 3 follows the first class only, so the second class in the
        // same school adds no second notice.
        List<String> expected = Arrays.asList("/users/42", "/users/42/mention", "/classes/7/students", "/schools/3/notice", "/classes/8/teachers");
        assertEquals(expected, names(RealmUtils.updateChannels(realm, intent)));
        realm.close();

        assertTrue(RealmUtils.isExistChannel(context));
        // Both context checks hold once channels have been stored.
        assertTrue(RealmUtils.isGlobalStatus(context));
        realm = Realm.getInstance(Apps.RealmConf);
        assertEquals(expected, names(RealmUtils.getChannels(realm)));

        // Without joined_classes only the two user channels remain, and the table holds exactly 2
        // Channel rows, so the earlier class and school rows were removed.
        RealmUtils.updateChannels(realm, new Intent().putExtra("user_id", "42"));
        assertEquals(Arrays.asList("/users/42", "/users/42/mention"), names(RealmUtils.getChannels(realm)));
        assertEquals(2, realm.where(Channel.class).findAll().size());
        realm.close();
    }

    @Test
    public void aSchoolWhoseIdIsPartOfTheUserIdStillGetsItsNoticeChannel() {
        Context context = RuntimeEnvironment.getApplication();
        // This user has no mention setting, so no mention channel is expected.
        Session.with(context).setUser(new Gson().fromJson("{\"id\":\"42\"}", User.class));
        Intent intent = new Intent()
                .putExtra("user_id", "42")
                .putExtra("joined_classes", "[{\"id\":\"7\",\"role\":\"student\",\"school\":{\"id\":\"4\",\"is_certified\":true}}]");

        Realm realm = Realm.getInstance(Apps.RealmConf);
        // School id 4 is contained in user id "42", yet its notice channel is still listed after
        // the class channel.
        assertEquals(Arrays.asList("/users/42", "/classes/7/students", "/schools/4/notice"), names(RealmUtils.updateChannels(realm, intent)));
        realm.close();
    }
}
