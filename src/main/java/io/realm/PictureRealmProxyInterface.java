/*
 * Declares the get and set pair for each of the four persisted fields, id, width, height and src,
 * that a Picture proxy implements.
 */
package io.realm;

public interface PictureRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public float realmGet$width();
    public void realmSet$width(float value);
    public float realmGet$height();
    public void realmSet$height(float value);
    public String realmGet$src();
    public void realmSet$src(String value);
}
