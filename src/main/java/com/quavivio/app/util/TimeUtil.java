/*
 * Chooses the format by comparing the calendar fields of now and of the date, in the default time
 * zone.
 */
package com.quavivio.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time of a notice as the lists show it: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year,
 * else "yyyy-MM-dd".
 */
public class TimeUtil {

    public static String formatTime(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        }
        // Both dates fall in the same year here, so the day-of-year difference counts calendar
        // days: a time of 14:30 yesterday gives 1, which prints "昨天 14:30". A future date gives a
        // negative difference and falls through to "MM-dd HH:mm".
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (days == 0) {
            return hm;
        } else if (days == 1) {
            return "昨天 " + hm;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
