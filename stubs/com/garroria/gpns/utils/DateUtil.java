/*
 * Stand-in for the push SDK's com.garroria.gpns.utils.DateUtil (SDK not served): millis formatted
 * with a pattern.
 */
package com.garroria.gpns.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String getStringByFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
