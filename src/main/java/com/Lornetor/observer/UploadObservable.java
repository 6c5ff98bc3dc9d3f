/*
 * Process-wide observable for the outcome of a post upload. update records the State and the post
 * string and notifies, and observers query isUploadComplete, isCancelUpload and getPost.
 */
package com.Lornetor.observer;

import java.util.Observable;

/**
 * Observable is thread safe
 * Use singleton for only one instance
 */
public class UploadObservable extends Observable {
    private static volatile UploadObservable instance;

    public static enum State {
        UPLOAD_COMPLETE,
        CANCEL_UPLOAD
    }

    private State state;
    private String post;

    public synchronized static UploadObservable getInstance() {
        if (instance == null) {
            instance = new UploadObservable();
        }
        return instance;
    }

    public void update(final State state, final String post) {
        this.state = state;
        this.post = post;

        synchronized (this) {
            setChanged();
            notifyObservers();
        }
    }

    public String getPost() {
        return post;
    }

    /**
     * Comparing with == means a null state makes both isUploadComplete and isCancelUpload return
     * false.
     */
    public boolean isUploadComplete() {
        return state == State.UPLOAD_COMPLETE;
    }

    public boolean isCancelUpload() {
        return state == State.CANCEL_UPLOAD;
    }
}
