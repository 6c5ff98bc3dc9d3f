/*
 * Declares a getter and setter pair for a single string value named channel.
 */
package io.realm;

public interface ChannelRealmProxyInterface {
    public String realmGet$channel();
    public void realmSet$channel(String value);
}
