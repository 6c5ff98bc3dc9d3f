/*
 * Declares getter and setter pairs for a campaign's id and name values.
 */
package io.realm;

public interface CampaignRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
