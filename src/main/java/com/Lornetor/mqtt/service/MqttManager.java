package com.Lornetor.mqtt.service;

import com.Lornetor.model.Push;
import com.Lornetor.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.androidannotations.annotations.EBean;

import java.util.Locale;

/**
 * Reads the JSON payload of an MQTT message into a Push. A push whose type names a PushType
 * (e.g. "join_class") is internal: it changes the service's own subscriptions through the
 * listener and is not shown to the user.
 */
@EBean
public class MqttManager {

    public interface InternalPushListener {
        void onMqttManagerResult(PushType pushType, Push push);
    }

    /**
     * Internal push types; the payload's type is the constant's name in lower case.
     */
    public enum PushType {
        JOIN_CLASS,
        WITHDRAW_CLASS,
        CLOSE_CLASS,
        CHANGE_CLASS_ROLE,
        CLASS_NOTIFICATION_ON,
        CLASS_NOTIFICATION_OFF,
        INVITATION_NOTIFICATION_ON,
        INVITATION_NOTIFICATION_OFF,
        FRIEND_NOTIFICATION_ON,
        FRIEND_NOTIFICATION_OFF,
        MENTION_NOTIFICATION_ON,
        MENTION_NOTIFICATION_OFF,
        SUBSCRIBE_SCHOOL,
        UNSUBSCRIBE_SCHOOL,
        DELETE_ACCOUNT
    }

    private InternalPushListener listener;

    public void setListener(InternalPushListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the push to show, or null for an internal push or a payload that is not a push.
     */
    public Push parse(String message) {
        Push push;
        try {
            push = new Gson().fromJson(message, Push.class);
        } catch (JsonSyntaxException e) {
            AppUtils.printStackTrace(e);
            return null;
        }

        if (push == null || push.getType() == null) {
            return push;
        }

        PushType pushType;
        try {
            pushType = PushType.valueOf(push.getType().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            // not an internal type: a notification for the user
            return push;
        }

        listener.onMqttManagerResult(pushType, push);
        return null;
    }
}
