/*
 * Process-wide observable for the last notification value. updateValue stores the value and
 * notifies, and observers fetch it with getUpdate.
 */
package com.Lornetor.observer;

import java.util.Observable;

/**
 * Observable is thread safe
 * Use singleton for only one instance
 */
public class NotificationObservable extends Observable {
    private static volatile NotificationObservable instance;

    private int update;

    public synchronized static NotificationObservable getInstance() {
        if (instance == null) {
            instance = new NotificationObservable();
        }
        return instance;
    }

    public void updateValue(int value) {
        update = value;

        synchronized (this) {
            // Without setChanged first, notifyObservers would return without calling anyone.
            setChanged();
            notifyObservers();
        }
    }

    public int getUpdate() {
        return update;
    }
}
