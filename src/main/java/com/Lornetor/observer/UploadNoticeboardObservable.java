/*
 * Process-wide observable for noticeboard upload progress. updateValue overwrites all five fields
 * in one call and then notifies. Observers pull percent, current, total, completion and
 * noticeboard through the getters, since no argument is passed.
 */
package com.Lornetor.observer;

import java.util.Observable;

/**
 * Observable is thread safe
 * Use singleton for only one instance
 */
public class UploadNoticeboardObservable extends Observable {
    private static volatile UploadNoticeboardObservable instance;

    private int percent;
    private int current;
    private int total;
    private String noticeboard;
    private boolean complete;

    public synchronized static UploadNoticeboardObservable getInstance() {
        if (instance == null) {
            instance = new UploadNoticeboardObservable();
        }
        return instance;
    }

    /**
     * Every field is replaced on each call, so no value from an earlier upload lingers. For
     * example, (40, 2, 5, false, id) leaves isComplete false even after a completed upload.
     */
    public void updateValue(int percent, int current, int total, boolean complete, String noticeboard) {
        this.percent = percent;
        this.current = current;
        this.total = total;
        this.complete = complete;
        this.noticeboard = noticeboard;

        synchronized (this) {
            setChanged();
            notifyObservers();
        }
    }

    public int getPercent() {
        return percent;
    }

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public String getNoticeboard() {
        return noticeboard;
    }

    public boolean isComplete() {
        return complete;
    }
}
