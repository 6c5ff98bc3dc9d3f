/*
 * Realm model storing an installed timestamp, a list of execution timestamps held as RealmLong
 * rows, and visible and answered flags. Every public accessor goes through the realmGet$/realmSet$
 * pair, so a managed proxy can serve the stored values instead of the plain fields.
 */
package com.Lornetor.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ReviewPromptRealmProxyInterface;

public class ReviewPrompt extends RealmObject implements ReviewPromptRealmProxyInterface {
    private long installedTimeStamp;
    /**
     * There is no public setter, so callers add RealmLong entries to the returned list. For a
     * managed object that needs an open write transaction; an unmanaged object starts with an
     * empty list.
     */
    private RealmList<RealmLong> executionTimeStamps = new RealmList<>();
    private boolean visible;
    private boolean answered;

    public void setInstalledTimeStamp(long installedTimeStamp) {
        realmSet$installedTimeStamp(installedTimeStamp);
    }

    public long getInstalledTimeStamp() {
        return realmGet$installedTimeStamp();
    }

    public RealmList<RealmLong> getExecutionTimeStamps() {
        return realmGet$executionTimeStamps();
    }

    public void setVisible(boolean visible) {
        realmSet$visible(visible);
    }

    public boolean isVisible() {
        return realmGet$visible();
    }

    public void setAnswered(boolean answered) {
        realmSet$answered(answered);
    }

    public boolean isAnswered() {
        return realmGet$answered();
    }

    public long realmGet$installedTimeStamp() {
        return installedTimeStamp;
    }

    public void realmSet$installedTimeStamp(long value) {
        this.installedTimeStamp = value;
    }

    public RealmList<RealmLong> realmGet$executionTimeStamps() {
        return executionTimeStamps;
    }

    public void realmSet$executionTimeStamps(RealmList<RealmLong> value) {
        this.executionTimeStamps = value;
    }

    public boolean realmGet$visible() {
        return visible;
    }

    public void realmSet$visible(boolean value) {
        this.visible = value;
    }

    public boolean realmGet$answered() {
        return answered;
    }

    public void realmSet$answered(boolean value) {
        this.answered = value;
    }
}
