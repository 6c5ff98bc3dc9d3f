/*
 * Process-wide observable for the last user-update value, set by updateValue and read by observers
 * through getUpdate.
 */
package com.Lornetor.observer;

import java.util.Observable;

/**
 * Observable is thread safe
 * Use singleton for only one instance
 */
public class UserUpdateObservable extends Observable {
    private static volatile UserUpdateObservable instance;

    private int update;

    public synchronized static UserUpdateObservable getInstance() {
        if (instance == null) {
            instance = new UserUpdateObservable();
        }
        return instance;
    }

    public void updateValue(int value) {
        // The value is stored before notifying, so observers that call getUpdate during
        // notification see the new value.
        update = value;

        synchronized (this) {
            setChanged();
            notifyObservers();
        }
    }

    public int getUpdate() {
        return update;
    }
}
