/*
 * Declares accessors for an install timestamp, a list of RealmLong timestamps, and the visible and
 * answered flags that the matching proxy implements.
 */
package io.realm;

public interface ReviewPromptRealmProxyInterface {
    public long realmGet$installedTimeStamp();
    public void realmSet$installedTimeStamp(long value);
    public RealmList<com.Lornetor.realm.RealmLong> realmGet$executionTimeStamps();
    public void realmSet$executionTimeStamps(RealmList<com.Lornetor.realm.RealmLong> value);
    public boolean realmGet$visible();
    public void realmSet$visible(boolean value);
    public boolean realmGet$answered();
    public void realmSet$answered(boolean value);
}
