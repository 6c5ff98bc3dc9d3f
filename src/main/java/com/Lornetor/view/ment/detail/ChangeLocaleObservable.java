/*
 * Application-wide observable that, on each updateSticker call, marks itself changed and
 * synchronously notifies every registered observer.
 */
package com.Lornetor.view.ment.detail;

import java.util.Observable;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ChangeLocaleObservable extends Observable {

    public void updateSticker() {

        synchronized (this) {

            setChanged();
            notifyObservers();
        }
    }
}
