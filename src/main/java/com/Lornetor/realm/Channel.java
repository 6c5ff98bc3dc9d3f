/*
 * A Realm-stored topic string. The public setter and getter go through realmSet$ and realmGet$,
 * which a managed Realm proxy overrides to read and write the database instead of the field.
 */
package com.Lornetor.realm;

import io.realm.RealmObject;
import io.realm.ChannelRealmProxyInterface;

/**
 * One MQTT topic the app subscribes to, e.g. "/users/42" or "/classes/7/students".
 */
public class Channel extends RealmObject implements ChannelRealmProxyInterface {
    private String channel;

    public void setChannel(String channel) {
        realmSet$channel(channel);
    }

    public String getChannel() {
        return realmGet$channel();
    }

    public String realmGet$channel() {
        return channel;
    }

    public void realmSet$channel(String value) {
        this.channel = value;
    }
}
