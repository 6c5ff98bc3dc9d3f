/*
 * Getters and setters for stickerSetName and usable, which the proxy code calls on model objects.
 */
package io.realm;

public interface StickerAccessRealmProxyInterface {
    public String realmGet$stickerSetName();
    public void realmSet$stickerSetName(String value);
    public boolean realmGet$usable();
    public void realmSet$usable(boolean value);
}
