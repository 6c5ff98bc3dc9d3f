package com.Lornetor.utils;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A scheduled notice travels as schedule_at in the GMT pattern: what the app writes it reads back. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void scheduleTimeSurvivesTheGmtPattern() {
        DateTime at = new DateTime(2026, 12, 24, 9, 30, 0, DateTimeZone.forOffsetHours(9));
        String text = DateUtils.parseToGMTPattern(at);
        assertEquals("Thu, 24 Dec 2026 09:30:00 +0900", text);
        assertEquals(at.getMillis(), DateUtils.parseFromGMTPattern(text).getMillis());
    }
}
