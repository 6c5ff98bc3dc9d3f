/*
 * Parses a body shaped like the /users/me answer with User.fromJson and checks the getters derived
 * from it. It then stores the user in the Session singleton and rebuilds that singleton to show
 * the user comes back from storage. Two smaller tests check that an https profile image keeps its
 * scheme in the derived sizes, and that Clazz.fromJson keeps the class access sections given
 * before an absent one. Session's static "session" field is cleared by reflection so that
 * Session.with builds a fresh instance bound to this test's application.
 */
package com.Lornetor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Lornetor.session.Session;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * The fixture nests mobile, access, privacy and school objects the way the server sends them;
     * privacy options arrive as bracketed, slash-separated strings.
     */
    private static final String ME = "{\"data\":{\"id\":\"u7\",\"url_id\":\"kim\",\"name\":\"Kim\",\"profile\":\"hi\","
            + "\"profile_image\":\"http://h/img/u7.png\",\"role\":\"teacher\",\"t_grade\":8,\"notifications_count\":3,"
            + "\"relation\":\"friend_sent\",\"deactivated\":false,"
            + "\"mobile\":{\"country_code\":\"82\",\"phone_number\":\"01012345678\",\"has_verified\":true},"
            + "\"access\":{\"home\":{\"can_read\":true,\"can_write\":true},\"friends\":{\"can_read\":false}},"
            + "\"available_privacy_setting\":{\"home\":\"[public/friends/private]\",\"photo_album\":\"[friends/private]\"},"
            + "\"default_privacy_setting\":\"friends\",\"school\":{\"id\":\"s1\",\"name\":\"Hill\"},"
            + "\"notification_setting_for_friend\":true,\"notification_setting_for_mention\":false}}";

    /** GET /users/me as the server answers it: read by User.fromJson, stored in the session, read back after a restart. */
    @Test
    public void meIsReadFromServerJsonAndSurvivesTheSession() throws Exception {
        User me = User.fromJson(new JsonParser().parse(ME).getAsJsonObject().getAsJsonObject("data"));

        assertEquals("u7", me.getId());
        assertEquals("Kim", me.getName());
        assertEquals("hi", me.getDescription());
        assertEquals("http://h/img/u7.png", me.getUrl());
        assertTrue(me.isTeacher());
        assertEquals(3, me.getNotificationCount());
        assertTrue(me.isRequestSent());
        assertEquals("01012345678", me.getPhoneNumber());
        assertTrue(me.getAccess().getHome().isWritable());
        assertFalse(me.getAccess().getFriends().isReadable());
        // hasSchoolGrade holds with school s1 and t_grade 8, and isSameSchoolGrade matches exactly
        // that pair.
        assertTrue(me.hasSchoolGrade());
        assertTrue(me.isSameSchoolGrade("s1", 8));
        assertTrue(me.isNotificationSettingForFriend());
        // "[public/friends/private]" is split into three tags in order; the photo album string
        // yields two.
        assertEquals(Arrays.asList("public", "friends", "private"), me.getPrivacyTags(Privacy.PostWall.HOME));
        assertEquals(Arrays.asList("friends", "private"), me.getPrivacyTags(Privacy.PostWall.PHOTO_ALBUM));
        // The label is asserted to give index 2, the position of "private" in the home tags.
        assertEquals(2, me.getPrivacyIndex(Privacy.PostWall.HOME, "only you"));

        // The session is a process-wide singleton: one left by an earlier test in this sandbox holds that test's application.
        Field field = Session.class.getDeclaredField("session");
        field.setAccessible(true);
        // Clearing the field first makes Session.with build an instance for this application
        // rather than reuse one from an earlier test.
        field.set(null, null);
        Session.with(RuntimeEnvironment.getApplication()).setUser(me);
        // Clearing it again after setUser forces a new instance, so the user read back must come
        // from stored state and not from the object held in memory.
        field.set(null, null);
        Session session = Session.with(RuntimeEnvironment.getApplication());

        assertEquals(me, session.getUser());
        assertEquals("u7", session.getUserId());
        assertEquals(8, session.getGrade());
        assertEquals("teacher", session.getUser().getRole());
        assertEquals("friends", session.getUser().getDefaultPrivacy());
        assertEquals("[friends/private]", session.getUser().getPrivacy().getPhotoAlbum());
    }

    /** A profile image served over https is fetched over https. */
    @Test
    public void secureProfileImageStaysSecure() {
        // Only id and profile_image are given; every other field is absent.
        User user = User.fromJson(new JsonParser().parse("{\"id\":\"u8\",\"profile_image\":\"https://h/img/u8_640.png\"}").getAsJsonObject());

        // Both the medium and the small URLs derived from the image keep the https scheme.
        assertTrue(user.getMediumUrl().startsWith("https://"));
        assertTrue(user.getSmallUrl().startsWith("https://"));
    }

    /** A class whose access lacks a later section keeps the sections that came before it. */
    @Test
    public void classAccessWithoutASectionKeepsTheEarlierOnes() {
        // Only home and noticeboard are given, and every section after them is missing from the
        // access object.
        Clazz clazz = Clazz.fromJson(new JsonParser().parse("{\"id\":\"c1\",\"access\":{"
                + "\"home\":{\"can_read\":true,\"can_write\":true},"
                + "\"noticeboard\":{\"can_read\":true,\"can_write\":false,\"can_notify\":false}}}").getAsJsonObject());

        assertTrue(clazz.getClassAccess().getHome().isWritable());
        // Noticeboard's can_write false is kept even though later sections are absent.
        assertFalse(clazz.getClassAccess().getNoticeboard().isWritable());
    }
}
