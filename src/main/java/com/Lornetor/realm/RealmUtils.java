/*
 * Builds and maintains the push-channel topic strings kept on the first Mqtt Realm row.
 * updateChannels deletes all stored Mqtt and Channel rows, then rebuilds the list in one
 * transaction from intent extras and the session user's notification settings, and returns
 * unmanaged copies. The find methods return the index of a push's class, school or typed channel
 * in such a list. isExistChannel and isGlobalStatus open and close their own Realm from
 * Apps.RealmConf, while the other methods use the Realm their caller passes and leave it open.
 */
package com.Lornetor.realm;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.application.Apps;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Push;
import com.Lornetor.model_list.Classes;
import com.Lornetor.session.Session;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;

public class RealmUtils {

    /**
     * Copies each element into a new unmanaged list in the same order; an empty input gives an
     * empty list.
     */
    public static RealmList<Channel> copy(RealmList<Channel> channels) {
        RealmList<Channel> copies = new RealmList<>();
        for (Channel channel : channels) {
            copies.add(copy(channel));
        }

        return copies;
    }

    /**
     * Builds an unmanaged Channel with only the channel string copied, so the result stays
     * readable after the source Realm is closed or its rows are deleted.
     */
    public static Channel copy(Channel channel) {
        Channel copy = new Channel();

        copy.setChannel(channel.getChannel());

        return copy;
    }

    /**
     * Unlike copy, this creates a managed Channel in the given Realm, so it must run inside a
     * write transaction, as it does in updateChannels.
     */
    public static Channel getChannel(Realm realm, String channel) {
        Channel channelRealm = realm.createObject(Channel.class);
        channelRealm.setChannel(channel);

        return channelRealm;
    }

    /**
     * Concatenates the prefix, class id, a slash and the role; for example, prefix "/classes/",
     * class "7" and role "student" give "/classes/7/student". The result is unmanaged.
     */
    public static Channel getClassChannel(String channelType, Push push) {
        Channel channel = new Channel();
        channel.setChannel(channelType + push.getClassId() + "/" + push.getRole());

        return channel;
    }

    /**
     * Concatenates the prefix, school id and suffix exactly as given; "/schools/", "3" and
     * "/notice" give "/schools/3/notice".
     */
    public static Channel getSchoolChannel(String schoolType, String noticeType, Push push) {
        Channel channel = new Channel();
        channel.setChannel(schoolType + push.getSchoolId() + noticeType);

        return channel;
    }

    /**
     * Returns the first index whose channel contains "/classes/[class_id]/", or -1 when none
     * matches or the push has no class id.
     */
    public static int findClassChannel(RealmList<Channel> realmList, Push push) {
        int index = -1;

        for (int i = 0; i < realmList.size(); i++) {
            Channel channel = realmList.get(i);
            if (Validation.isNotEmpty(push.getClassId()) && channel.getChannel().contains("/classes/" + push.getClassId() + "/")) {
                return i;
            }
        }

        return index;
    }

    /**
     * Unlike findClassChannel, this needs an exact match with "/schools/[school_id]/notice". It
     * returns the first matching index, or -1 when nothing matches or the push has no school id.
     */
    public static int findSchoolChannel(RealmList<Channel> realmList, Push push) {
        int index = -1;

        for (int i = 0; i < realmList.size(); i++) {
            Channel channel = realmList.get(i);
            if (Validation.isNotEmpty(push.getSchoolId()) && channel.getChannel().equals("/schools/" + push.getSchoolId() + "/notice")) {
                return i;
            }
        }

        return index;
    }

    /**
     * Returns the index of the first channel that contains channelType as a substring, or -1. When
     * the push has no type, no channel qualifies and the result is -1.
     */
    public static int findChannel(String channelType, RealmList<Channel> realmList, Push push) {
        int index = -1;

        for (int i = 0; i < realmList.size(); i++) {
            Channel channel = realmList.get(i);
            if (Validation.isNotEmpty(push.getType()) && channel.getChannel().contains(channelType)) {
                return i;
            }
        }

        return index;
    }

    /**
     * Returns true only when the first Mqtt row has at least one channel, and false when there is
     * no Mqtt row; the Realm it opens is closed before returning.
     */
    public static boolean isExistChannel(Context context) {
        boolean isChannels = false;

        Realm realm = Realm.getInstance(Apps.RealmConf);
        Mqtt mqtt = realm.where(Mqtt.class).findFirst();

        if (mqtt != null) {
            isChannels = !mqtt.getChannels().isEmpty();
        }

        realm.close();

        return isChannels;
    }

    /**
     * to check for push setting
     *
     * @return true: enabled, false: disabled
     */
    public static boolean isGlobalStatus(Context context) {
        // Defaults to enabled when no Mqtt row has been stored yet.
        boolean status = true;
        Realm realm = Realm.getInstance(Apps.RealmConf);
        Mqtt mqtt = realm.where(Mqtt.class).findFirst();

        if (mqtt != null) {
            status = mqtt.getStatus();
        }

        realm.close();

        return status;
    }

    /**
     * Returns detached copies of the first Mqtt row's channels, or an empty list when no Mqtt row
     * exists; the caller's Realm stays open.
     */
    public static RealmList<Channel> getChannels(Realm realm) {
        Mqtt mqtt = realm.where(Mqtt.class).findFirst();

        return mqtt != null ? copy(mqtt.getChannels()) : new RealmList<Channel>();
    }

    /**
     * Gson parses the joined_classes and subscribe_schools extras as Classes JSON. Old rows are
     * deleted in their own transaction first because Realm cannot begin a transaction while
     * another is open on the same instance. For example, user "u1" with a joined certified-school
     * class yields "/users/u1", then any enabled setting channels, then the class channel, then
     * "/schools/[school_id]/notice".
     */
    public static RealmList<Channel> updateChannels(Realm realm, Intent intent) {
        // delete all channels
        deleteAllChannels(realm);

        // get extras
        Gson gson = new Gson();
        String user_id = intent.getStringExtra("user_id");
        String joined_classes = intent.getStringExtra("joined_classes");
        String subscribe_schools = intent.getStringExtra("subscribe_schools");

        realm.beginTransaction();

        // After deleteAllChannels no Mqtt row remains, so this lookup finds none and a new row is
        // created.
        Mqtt mqtt = realm.where(Mqtt.class).findFirst();

        if (mqtt == null) {
            mqtt = realm.createObject(Mqtt.class);
        }

        // Rebuilding re-enables push, so isGlobalStatus then reports true.
        mqtt.setStatus(true);

        mqtt.getChannels().clear();

        // channel - /users/[user_id]
        if (Validation.isNotEmpty(user_id)) {
            String user_channel = "/users/" + user_id;
            mqtt.getChannels().add(getChannel(realm, user_channel));

			/* 클래스 설정 */
            if (Session.sharedManager().getUser().isNotificationSettingForClassInvitation()) {    // 클래스 초대 수신
                String user_channel_invitation = "/users/" + user_id + "/invitation";
                mqtt.getChannels().add(getChannel(realm, user_channel_invitation));
            }

			/* 친구 설정 */
            if (Session.sharedManager().getUser().isNotificationSettingForFriend()) {    // 친구 초대 수신
                String user_channel_friend = "/users/" + user_id + "/friend_request";
                mqtt.getChannels().add(getChannel(realm, user_channel_friend));
            }

			/* 멘션 설정 */
            if (Session.sharedManager().getUser().isNotificationSettingForMention()) {    // 멘션 수신
                String user_channel_mention = "/users/" + user_id + "/mention";
                mqtt.getChannels().add(getChannel(realm, user_channel_mention));
            }
        }

        // channel - /classes/[class_id]/[role]s
        if (Validation.isNotEmpty(joined_classes)) {
            Classes joinedClasses = gson.fromJson(joined_classes, Classes.class);
            for (Clazz clazz : joinedClasses) {
                // channel - /classes/[class_id]/[role]s
                Channel channel = realm.createObject(Channel.class);
                // The role gets an "s" appended, so role "teacher" for class "c9" gives
                // "/classes/c9/teachers".
                String class_channel = "/classes/" + clazz.getId() + "/" + clazz.getRole() + "s";
                channel.setChannel(class_channel);
                mqtt.getChannels().add(channel);

                // channel - /schools/[room_id]/notice
                if (clazz.getSchool() != null && clazz.getSchool().isCertified()) {
                    // Matches the school notice channel added so far, so a school reached
                    // through several classes is added once.
                    if (isDuplicate(mqtt.getChannels(), clazz.getSchool().getId()) == false) {
                        Channel schoolChannel = realm.createObject(Channel.class);
                        String school_channel = "/schools/" + clazz.getSchool().getId() + "/notice";
                        schoolChannel.setChannel(school_channel);
                        mqtt.getChannels().add(schoolChannel);
                    }
                }
            }
        }

        // channel - /schools/[room_id]/notice
        if (Validation.isNotEmpty(subscribe_schools)) {
            // Parsed with the same Classes type as joined_classes; only each entry's school id is
            // used.
            Classes subscribeSchools = gson.fromJson(subscribe_schools, Classes.class);
            for (Clazz school : subscribeSchools) {
                // Each entry here must have a school; schools whose notice channel is already
                // present are skipped.
                if (isDuplicate(mqtt.getChannels(), school.getSchool().getId()) == false) {
                    Channel channel = realm.createObject(Channel.class);
                    String school_channel = "/schools/" + school.getSchool().getId() + "/notice";
                    channel.setChannel(school_channel);
                    mqtt.getChannels().add(channel);
                }
            }
        }

        realm.commitTransaction();

        // Copied after the commit so the caller gets unmanaged channels that do not depend on this
        // Realm.
        return copy(mqtt.getChannels());
    }

    /**
     * Deletes every Mqtt and Channel row, not only those linked from the first Mqtt, and opens no
     * transaction when no Mqtt row exists.
     */
    private static void deleteAllChannels(Realm realm) {
        Mqtt mqtt = realm.where(Mqtt.class).findFirst();
        if (mqtt != null) {
            realm.beginTransaction();
            realm.delete(Mqtt.class);
            realm.delete(Channel.class);
            realm.commitTransaction();
        }
    }

    /**
     * True if any channel equals the notice channel of the school with this id.
     */
    private static boolean isDuplicate(RealmList<Channel> channels, String id) {
        // Linear scan that stops at the first match; an empty list gives false.
        boolean duplicate = false;

        for (Channel channel : channels) {
            if (channel.getChannel().equals("/schools/" + id + "/notice")) {
                duplicate = true;
                break;
            }
        }

        return duplicate;
    }

}
