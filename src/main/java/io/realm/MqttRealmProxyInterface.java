/*
 * Accessors for status and channels that the copy code uses on both managed and plain Mqtt
 * objects.
 */
package io.realm;

public interface MqttRealmProxyInterface {
    public boolean realmGet$status();
    public void realmSet$status(boolean value);
    public RealmList<com.Lornetor.realm.Channel> realmGet$channels();
    public void realmSet$channels(RealmList<com.Lornetor.realm.Channel> value);
}
