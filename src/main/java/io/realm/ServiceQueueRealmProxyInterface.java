/*
 * Getter and setter pairs for three stored fields: a parsed intent string, an int notification id
 * and a service type string.
 */
package io.realm;

public interface ServiceQueueRealmProxyInterface {
    public String realmGet$parsedIntent();
    public void realmSet$parsedIntent(String value);
    public int realmGet$notificationId();
    public void realmSet$notificationId(int value);
    public String realmGet$serviceType();
    public void realmSet$serviceType(String value);
}
