/*
 * Declares the getter and setter for the string json field of PhotoRealm proxies.
 */
package io.realm;

public interface PhotoRealmRealmProxyInterface {
    public String realmGet$json();
    public void realmSet$json(String value);
}
