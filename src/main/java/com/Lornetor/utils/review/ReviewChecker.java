/*
 * Decides when to show an app review prompt, using one ReviewPrompt object stored in Realm. The
 * constructor opens a Realm and loads that object, which can be absent on first run. Callers then
 * call update on each execution and must call close when they are done. update records the install
 * time once. From day 31 after install, each call adds a timestamp, makes the prompt visible when
 * enough recent stamps exist, and removes old ones.
 */
package com.Lornetor.utils.review;

import com.Lornetor.application.Apps;
import com.Lornetor.realm.RealmLong;
import com.Lornetor.realm.ReviewPrompt;
import com.Lornetor.utils.AppUtils;

import io.realm.Realm;
import io.realm.RealmList;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class ReviewChecker {

    private Realm realm;

    private ReviewPrompt reviewPrompt;

    private static final int STANDARD_DAYS = 30;
    private static final int PERIOD = 7;
    private static final int EXECUTION_COUNT = 5;

    public ReviewChecker() {
        realm = Realm.getInstance(Apps.RealmConf);
        reviewPrompt = realm.where(ReviewPrompt.class).findFirst();
    }

    public void close() {
        realm.close();
    }

    /**
     * A read on a deleted Realm object, or one whose Realm is closed, throws
     * IllegalStateException. This getter catches and logs it and returns false.
     */
    public boolean isVisible() {
        boolean visible = false;

        try {
            visible = reviewPrompt.isVisible();
        } catch (IllegalStateException e) {
            AppUtils.printStackTrace(e);
        }

        return visible;
    }

    private void setVisible() {
        try {
            realm.beginTransaction();
            reviewPrompt.setVisible(true);
            realm.commitTransaction();
        } catch (IllegalStateException e) {
            AppUtils.printStackTrace(e);
        }
    }

    public boolean isAnswered() {
        boolean visible = false;

        try {
            visible = reviewPrompt.isAnswered();
        } catch (IllegalStateException e) {
            AppUtils.printStackTrace(e);
        }

        return visible;
    }

    public void setAnswered() {
        try {
            realm.beginTransaction();
            reviewPrompt.setAnswered(true);
            realm.commitTransaction();
        } catch (IllegalStateException e) {
            AppUtils.printStackTrace(e);
        }
    }

    /**
     * Opens its own Realm, so it works without an instance. It deletes every RealmLong object in
     * the Realm, not only the execution timestamps, and closes the Realm in finally.
     */
    public static void clear() {
        Realm realm = Realm.getInstance(Apps.RealmConf);

        try {
            realm.beginTransaction();
            realm.delete(ReviewPrompt.class);
            realm.delete(RealmLong.class);
            realm.commitTransaction();
        } catch (IllegalStateException e) {
            AppUtils.printStackTrace(e);
        } finally {
            realm.close();
        }

    }


    /**
     * if before installed 30days
     *  => do nothing
     * after installed 30days
     *  => executed 5 times or more within the last 7 days
     *      => show review prompt
     *  => execution timestamps older than the last 7 days are removed
     */
    public void update() {
        try {
            if (needSetInstalledTime()) {
                setInstalledTime();
            }

            if (isAfter30days() && !isVisible()) {
                addExecutionTimeStamp();

                checkVisible();
            }

        } catch (IllegalStateException | IllegalArgumentException e) {
            AppUtils.printStackTrace(e);
        }

    }

    private boolean needSetInstalledTime() {
        return reviewPrompt == null || reviewPrompt.getInstalledTimeStamp() == 0;
    }

    /**
     * createObject must run inside the write transaction, which is why the null check comes after
     * beginTransaction.
     */
    private void setInstalledTime() {
        realm.beginTransaction();
        if (reviewPrompt == null) {
            reviewPrompt = realm.createObject(ReviewPrompt.class);
        }
        reviewPrompt.setInstalledTimeStamp(DateTime.now().getMillis());
        realm.commitTransaction();
    }

    /**
     * Both ends are cut to midnight, so this counts calendar days. With the strict greater-than,
     * an install on day 0 means stamps are first recorded on day 31.
     */
    private boolean isAfter30days() {
        int passedDays = Days.daysBetween(new DateTime(reviewPrompt.getInstalledTimeStamp()).withTimeAtStartOfDay(),
                DateTime.now().withTimeAtStartOfDay()).getDays();

        return passedDays > STANDARD_DAYS;
    }

    private void addExecutionTimeStamp() {
        RealmLong rl = new RealmLong();

        realm.beginTransaction();
        rl.setRealmLong(DateTime.now().getMillis());
        reviewPrompt.getExecutionTimeStamps().add(rl);
        realm.commitTransaction();
    }

    private void checkVisible() {
        // The window starts at midnight six days ago, so it covers today and the six calendar days
        // before it. Only stamps strictly after that instant count, and five of them make the
        // prompt visible.
        DateTime criteria = DateTime.now().minusDays(PERIOD-1).withTimeAtStartOfDay();

        int count = 0;
        for (RealmLong rl : reviewPrompt.getExecutionTimeStamps()) {
            count = criteria.isBefore(new DateTime(rl.getRealmLong())) ? count+1 : count;
        }

        if (count >= EXECUTION_COUNT) {
            setVisible();
        }

        removeUselessExecutionTimestamp();
    }

    private void removeUselessExecutionTimestamp() {
        DateTime criteria = DateTime.now().minusDays(PERIOD-1).withTimeAtStartOfDay();

        // Stamps are gathered first and deleted afterwards, so the managed list does not change
        // while it is being iterated. A stamp exactly at the window start is neither counted above
        // nor deleted here.
        RealmList<RealmLong> deleteList = new RealmList<>();
        for (RealmLong rl : reviewPrompt.getExecutionTimeStamps()) {
            if (criteria.isAfter(new DateTime(rl.getRealmLong()))) {
                deleteList.add(rl);
            }
        }

        realm.beginTransaction();
        for (RealmLong rl : deleteList) {
            rl.deleteFromRealm();
        }
        realm.commitTransaction();
    }



}
