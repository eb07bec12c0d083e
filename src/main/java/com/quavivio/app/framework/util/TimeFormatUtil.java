/*
 * Formats times and durations for display and parses time texts back. All patterns use `Locale.US`
 * and the device's default time zone. Formatting methods take milliseconds or a `Date`, while
 * `parseTime` and `toSeconds` return Unix seconds, so callers must convert between the two.
 * Durations are split into days, hours, minutes and seconds and joined with Chinese unit names.
 */
package com.quavivio.app.framework.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the track and monitor screens: date-time of a GPS fix and the length of a stay or
 * a trip ("1天2小时3分").
 */
public class TimeFormatUtil {

	/** seconds as "mm:ss" (minutes may pass 59), as the cut countdown shows them: 300 gives "05:00" */
	public static String formatSeconds(int seconds) {
		// Negative input is clamped to "00:00". Minutes are not wrapped into hours, so 3725 gives
		// "62:05".
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public static String formatDateTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	public static String formatDateTime(Date date) {
		return formatDateTime(date.getTime());
	}

	/** a time of day as "HH:mm" (the working-mode texts) */
	public static String format(long millis) {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(millis));
	}

	/** a date as "yyyy-MM-dd HH:mm:ss" (the alarm screens' time) */
	public static String format(Date date) {
		return formatDateTime(date.getTime());
	}

	/**
	 * A time text as seconds since the epoch: plain seconds, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd";
	 * 0 when it is none of them (e.g. empty).
	 */
	public static long parseTime(String text) {
		if (text == null || text.trim().isEmpty()) {
			return 0L;
		}
		String t = text.trim();
		try {
			// Plain numbers are tried first, so "120" returns 120 seconds without any date
			// parsing.
			return Long.parseLong(t);
		} catch (NumberFormatException ignored) {
		}
		// The date-time pattern comes first because parsing stops at the end of the pattern.
		// "yyyy-MM-dd" would also accept a date-time text and silently drop its time part.
		for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
			try {
				return new SimpleDateFormat(pattern, Locale.US).parse(t).getTime() / 1000L;
			} catch (java.text.ParseException ignored) {
			}
		}
		return 0L;
	}

	/** the day of a time, "yyyy-MM-dd" (expiry dates) */
	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
	}

	/** Whole duration, days down to seconds, leading zero units left out. */
	public static String formatDuration(long seconds) {
		return formatDuration(null, seconds, 4);
	}

	public static String formatDuration(Context context, long seconds) {
		return formatDuration(context, seconds, 4);
	}

	/**
	 * At most maxUnits units from the largest non-zero one: 93784 s with 2 gives "1天2小时".
	 * Under one second (or negative) gives "0秒".
	 */
	public static String formatDuration(Context context, long seconds, int maxUnits) {
		if (seconds <= 0) {
			return "0秒";
		}
		// 93784 splits into 1 day (86400), then 7384 % 86400 / 3600 = 2 hours, 184 / 60 = 3
		// minutes and 4 seconds, giving "1天2小时3分4秒".
		long[] values = {seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60};
		String[] units = {"天", "小时", "分", "秒"};
		StringBuilder sb = new StringBuilder();
		int used = 0;
		for (int i = 0; i < values.length && used < maxUnits; i++) {
			if (values[i] > 0) {
				sb.append(values[i]).append(units[i]);
				used++;
			} else if (used > 0) {
				used++;
			}
		}
		return sb.toString();
	}

	/** "yyyy-MM-dd HH:mm" (or with ":ss") as Unix seconds; 0 for a text that is no such time */
	public static long toSeconds(String text) {
		if (text == null) {
			return 0;
		}
		// The pattern is chosen by length. A 16-character "yyyy-MM-dd HH:mm" text uses the short
		// pattern, and anything longer is read with seconds.
		String pattern = text.trim().length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text.trim()).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}
}
