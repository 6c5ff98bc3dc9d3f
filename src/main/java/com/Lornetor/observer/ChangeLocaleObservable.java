package com.Lornetor.observer;

import java.util.Observable;

import org.androidannotations.annotations.EBean;

/**
 * Observable is thread safe
 * Use singleton for only one instance
 */
@EBean(scope = EBean.Scope.Singleton)
public class ChangeLocaleObservable extends Observable {
    /**
     * setChanged must come first, or notifyObservers returns without calling anyone.
     */
    public void update() {
        synchronized (this) {
            setChanged();
            notifyObservers();
        }
    }
}
