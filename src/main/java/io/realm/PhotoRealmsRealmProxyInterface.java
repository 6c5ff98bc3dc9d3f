/*
 * Declares the accessors the proxy code uses for id and photos, both on managed proxies and on
 * plain PhotoRealms objects it casts.
 */
package io.realm;

public interface PhotoRealmsRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public RealmList<com.Lornetor.realm.PhotoRealm> realmGet$photos();
    public void realmSet$photos(RealmList<com.Lornetor.realm.PhotoRealm> value);
}
