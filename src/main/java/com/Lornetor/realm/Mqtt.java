/*
 * Stored push state, kept by Realm. As in Channel, the public accessors go through realmGet$ and
 * realmSet$, so a managed object reads and writes the database, while an unmanaged one uses the
 * plain fields.
 */
package com.Lornetor.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.MqttRealmProxyInterface;

/**
 * The stored push state: whether push is on, and the channels to subscribe to.
 */
public class Mqtt extends RealmObject implements MqttRealmProxyInterface {
    private boolean status;
    /**
     * Starts as an empty unmanaged list, so getChannels on a new object never returns null.
     */
    private RealmList<Channel> channels = new RealmList<>();

    public void setStatus(boolean status) {
        realmSet$status(status);
    }

    /**
     * False until it is set, the Java default for the field.
     */
    public boolean getStatus() {
        return realmGet$status();
    }

    public RealmList<Channel> getChannels() {
        return realmGet$channels();
    }

    public boolean realmGet$status() {
        return status;
    }

    public void realmSet$status(boolean value) {
        this.status = value;
    }

    public RealmList<Channel> realmGet$channels() {
        return channels;
    }

    public void realmSet$channels(RealmList<Channel> value) {
        this.channels = value;
    }
}
