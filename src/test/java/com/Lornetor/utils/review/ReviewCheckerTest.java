/*
 * Checks when the review prompt turns visible, using a fixed Joda clock: launchOnDay sets the
 * current time to a number of days after installation and runs one update as a launch would. In
 * the first test the launch on day 0 sets the install time, four launches on days 31 to 34 are not
 * enough, and the fifth on day 35 shows the prompt. The second test shows that launches more than
 * a week old are removed, down to their Realm rows. restoreClock puts the system clock back after
 * each test.
 */
package com.Lornetor.utils.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Lornetor.application.Apps;
import com.Lornetor.realm.RealmLong;
import com.Lornetor.realm.ReviewPrompt;

import io.realm.Realm;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The review prompt's state lives in Realm: install time, launch times, and the visible and answered flags. */
@RunWith(RobolectricTestRunner.class)
public class ReviewCheckerTest {

    /**
     * Every launch time is an offset from this fixed moment.
     */
    private final DateTime installed = new DateTime(2024, 1, 1, 10, 0);

    @After
    public void restoreClock() {
        // Without this the fixed time would leak into later tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private void launchOnDay(int day) {
        DateTimeUtils.setCurrentMillisFixed(installed.plusDays(day).getMillis());
        // A fresh checker per launch, closed afterwards so its Realm is released.
        ReviewChecker checker = new ReviewChecker();
        checker.update();
        checker.close();
    }

    @Test
    public void theFifthLaunchInAWeekAfterDayThirtyShowsThePrompt() {
        launchOnDay(0);
        for (int day = 31; day <= 34; day++) {
            launchOnDay(day);
        }
        ReviewChecker checker = new ReviewChecker();
        // Four launches within the week are not yet enough.
        assertFalse(checker.isVisible());
        checker.close();

        launchOnDay(35);
        checker = new ReviewChecker();
        assertTrue(checker.isVisible());
        assertFalse(checker.isAnswered());
        checker.setAnswered();
        checker.close();

        Realm realm = Realm.getInstance(Apps.RealmConf);
        ReviewPrompt prompt = realm.where(ReviewPrompt.class).findFirst();
        assertEquals(installed.getMillis(), prompt.getInstalledTimeStamp());
        // Five stored launches are days 31 to 35; day 0's launch is not among them.
        assertEquals(5, prompt.getExecutionTimeStamps().size());
        assertTrue(prompt.isAnswered());
        realm.close();
    }

    @Test
    public void launchesOlderThanTheWeekAreDeleted() {
        launchOnDay(0);
        launchOnDay(31);
        launchOnDay(32);
        // Days 31 and 32 are 14 and 13 days before day 45, so only the day-45 launch remains.
        launchOnDay(45);

        Realm realm = Realm.getInstance(Apps.RealmConf);
        ReviewPrompt prompt = realm.where(ReviewPrompt.class).findFirst();
        assertFalse(prompt.isVisible());
        assertEquals(1, prompt.getExecutionTimeStamps().size());
        assertEquals(installed.plusDays(45).getMillis(), prompt.getExecutionTimeStamps().get(0).getRealmLong());
        // The old timestamps are removed from Realm itself, not only from the prompt's list.
        assertEquals(1, realm.where(RealmLong.class).findAll().size());
        realm.close();
    }
}
