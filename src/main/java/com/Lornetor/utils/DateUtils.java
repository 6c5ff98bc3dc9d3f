/*
 * Formats and parses dates with Joda-Time; the two GMT methods share one English-locale pattern,
 * so text from parseToGMTPattern reads back through parseFromGMTPattern.
 */
package com.Lornetor.utils;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {

    public static String getFormattedToday(){
        DateTime dateTime = DateTime.now();
        // Today in the default time zone, with zero-padded month and day.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("YYYY-MM-dd");
        return fmt.print(dateTime);
    }

    public static String parseToGMTPattern(final DateTime dateTime){
        return dateTime.toString("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
    }

    public static DateTime parseFromGMTPattern(final String gmtDateTime){
        return DateTime.parse(gmtDateTime, DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss Z")
                .withLocale(Locale.ENGLISH));
    }
}
