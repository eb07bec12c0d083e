/*
 * Small static helpers: pattern-based parsing in the CHINA locale that returns null instead of
 * throwing, and differences between millisecond times in whole minutes.
 */
package com.zenvelia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and differences.
 */
public class DateUtils {
    /** the date of text in pattern, or null when it does not parse */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** whole minutes from start to end (millis) */
    public static long diffMinutes(long end, long start) {
        // Integer division truncates toward zero: 150000 ms gives 2, and -150000 gives -2.
        return (end - start) / 60000L;
    }
}
