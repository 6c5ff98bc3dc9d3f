/*
 * Realm model for one queued entry: a parsedIntent string, a notification id and a service type
 * string. Each is read and written through the realmGet$/realmSet$ pair, so managed proxies can
 * supply stored values.
 */
package com.Lornetor.realm;

import io.realm.RealmObject;
import io.realm.ServiceQueueRealmProxyInterface;

public class ServiceQueue extends RealmObject implements ServiceQueueRealmProxyInterface {
    private String parsedIntent;
    /**
     * No field is a primary key, so several rows may hold the same notification id or identical
     * contents.
     */
    private int notificationId;
    private String serviceType;

    public void setParsedIntent(String parsedIntent) {
        realmSet$parsedIntent(parsedIntent);
    }

    public String getParsedIntent() {
        return realmGet$parsedIntent();
    }

    public void setNotificationId(int notificationId) {
        realmSet$notificationId(notificationId);
    }

    public int getNotificationId() {
        return realmGet$notificationId();
    }

    public void setServiceType(String serviceType) {
        realmSet$serviceType(serviceType);
    }

    public String getServiceType() {
        return realmGet$serviceType();
    }

    public String realmGet$parsedIntent() {
        return parsedIntent;
    }

    public void realmSet$parsedIntent(String value) {
        this.parsedIntent = value;
    }

    public int realmGet$notificationId() {
        return notificationId;
    }

    public void realmSet$notificationId(int value) {
        this.notificationId = value;
    }

    public String realmGet$serviceType() {
        return serviceType;
    }

    public void realmSet$serviceType(String value) {
        this.serviceType = value;
    }
}
