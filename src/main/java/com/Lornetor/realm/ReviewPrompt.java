package com.Lornetor.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Holds the install time, a list of execution times, and visible and answered flags.
 */
public class ReviewPrompt extends RealmObject {
    private long installedTimeStamp;
    /**
     * Starts empty and has no setter, so callers add entries to this list in place.
     */
    private RealmList<RealmLong> executionTimeStamps = new RealmList<>();
    private boolean visible;
    private boolean answered;

    public void setInstalledTimeStamp(long installedTimeStamp) {
        this.installedTimeStamp = installedTimeStamp;
    }

    public long getInstalledTimeStamp() {
        return installedTimeStamp;
    }

    public RealmList<RealmLong> getExecutionTimeStamps() {
        return executionTimeStamps;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public boolean isAnswered() {
        return answered;
    }
}
