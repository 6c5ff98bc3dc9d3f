/*
 * Declares getter and setter pairs for an advertiser's id, name and profile image values.
 */
package io.realm;

public interface AdvertiserRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$profileImage();
    public void realmSet$profileImage(String value);
}
