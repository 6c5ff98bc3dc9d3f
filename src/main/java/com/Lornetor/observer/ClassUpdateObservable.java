/*
 * Process-wide observable holding the last class-update value. updateValue stores the value, then
 * sets the changed flag and notifies. Observers read the value back through getUpdate, because
 * notifyObservers passes them no argument.
 */
package com.Lornetor.observer;

import java.util.Observable;

/**
 * Observable is thread safe
 * Use singleton for only one instance
 */
public class ClassUpdateObservable extends Observable {
    private static volatile ClassUpdateObservable instance;

    private int update;

    public synchronized static ClassUpdateObservable getInstance() {
        if (instance == null) {
            instance = new ClassUpdateObservable();
        }
        return instance;
    }

    public void updateValue(int value) {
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
