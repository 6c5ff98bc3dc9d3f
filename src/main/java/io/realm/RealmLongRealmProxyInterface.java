/*
 * Accessor pair for the one long field that a RealmLong proxy implements.
 */
package io.realm;

public interface RealmLongRealmProxyInterface {
    public long realmGet$realmLong();
    public void realmSet$realmLong(long value);
}
