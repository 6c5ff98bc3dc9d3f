/*
 * Process-wide observable carrying no data. showPreviews only sets the changed flag and notifies,
 * so observers receive a null argument and treat the call itself as the signal.
 */
package com.Lornetor.observer;

import java.util.Observable;

/**
 * Observable is thread safe
 * Use singleton for only one instance
 */
public class ShowPreviewsObservable extends Observable {
    private static volatile ShowPreviewsObservable instance;

    public synchronized static ShowPreviewsObservable getInstance() {
        if (instance == null) {
            instance = new ShowPreviewsObservable();
        }
        return instance;
    }

    public void showPreviews() {
        synchronized (this) {
            setChanged();
            notifyObservers();
        }
    }
}
