package com.Lornetor.realm;

import io.realm.RealmObject;

public class ServiceQueue extends RealmObject {
    /**
     * The intent is kept as a string, since Realm cannot store an Intent object.
     */
    private String parsedIntent;
    /**
     * Primitive int, so an unset id reads as 0.
     */
    private int notificationId;
    private String serviceType;

    public void setParsedIntent(String parsedIntent) {
        this.parsedIntent = parsedIntent;
    }

    public String getParsedIntent() {
        return parsedIntent;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceType() {
        return serviceType;
    }
}
