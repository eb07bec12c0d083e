/*
 * Static helpers convert between date strings, Date objects, epoch milliseconds and epoch seconds,
 * and shift dates by Calendar fields. They also build relative labels such as today, yesterday or
 * minutes ago; the taxis values are epoch seconds, multiplied by 1000 before use. Most methods
 * build a fresh SimpleDateFormat per call, while isSameDay and isHourAtLeast share the static
 * dayFormat and hourFormat. The relative labels rest on daysBetween(now, t), which is positive
 * when t lies in the past; hoursBetween and minutesBetween are built on it. Failures are mostly
 * caught and become null, -1 or the unchanged input, and some labels read string resources through
 * a Context or the application singleton.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtil2 {
	public final static String FULL_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public final static String SHORT_DATE_TIME_FORMAT = "MM-dd HH:mm";
	public final static String CHINESE_MONTH_DAY_TIME_FORMAT = "MM月dd日 HH:mm";
	public final static String CHINESE_FULL_DATE_TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
	public final static String DATE_FORMAT = "yyyy-MM-dd";
	public final static String YEAR_MONTH_FORMAT = "yyyy-MM";
	public final static String DATE_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
	public final static String MONTH_DAY_FORMAT = "MM/dd";
	public final static String DAY_MONTH_YEAR_TIME_FORMAT = "dd/MM/yy HH:mm";
	public final static String TIME_FORMAT = "HH:mm:ss";
	public final static String HOUR_MINUTE_FORMAT = "HH:mm";

	/**
	 * Returned by getAmPm.
	 */
	public final static String AM_MARKER = "AM";
	public final static String PM_MARKER = "PM";
	public final static int SECONDS_PER_MINUTE = 60;
	public final static int SECONDS_PER_HOUR = 60 * 60;

	/**
	 * Returns null when the string does not match fmt, after printing the stack trace. Callers
	 * that chain getTime() therefore need a catch, as the day-boundary helpers below have; they
	 * return -1 instead.
	 */
	public static Date parseDate(String mDateStr, String fmt) {
		SimpleDateFormat sdf = new SimpleDateFormat(fmt);
		Date date = null;
		try {
			date = sdf.parse(mDateStr);
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return date;
	}

	/**
	 * The calendar starts at the current time. If setTime or add throws, for example on a null
	 * date, the exception is printed and the current time is returned instead of null.
	 */
	public static Date addFieldToDate(Date oldDate, int calendar_filed,
			int addFieldUpDown) {
		Calendar calendar = new GregorianCalendar();
		try {
			calendar.setTime(oldDate);
			calendar.add(calendar_filed, addFieldUpDown);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return calendar.getTime();
	}

	/**
	 * Parses and re-formats with the same pattern, so the output keeps the input's shape. For
	 * example "10:30" with pattern "HH:mm", field Calendar.MINUTE and value 45 gives "11:15".
	 * Returns null when the string does not parse.
	 */
	public static String shiftFormattedDate(String mDateStr, String fromat,
			int dateField, int value) {
		String mDateShifted = null;
		try {
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(fromat);
			calendar.setTime(sdf.parse(mDateStr));
			calendar.add(dateField, value);
			mDateShifted = sdf.format(calendar.getTime());
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mDateShifted;
	}

	/**
	 * Works like shiftFormattedDate but starts from a Date. Any exception inside the try, such as
	 * a null date or a bad pattern, yields null. A negative amount moves back.
	 */
	public static String formatShiftedDate(Date mDate, String fromat,
			int calender_filed, int subFieldDays) {
		String mDateShifted = null;
		try {
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(fromat);
			calendar.setTime(mDate);
			calendar.add(calender_filed, subFieldDays);
			mDateShifted = sdf.format(calendar.getTime());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mDateShifted;
	}

	/**
	 * Only the format call is guarded: an invalid pattern throws from the constructor, while a
	 * failure inside format returns null.
	 */
	public static String formatDate(Date mDate, String format) {
		String mReturnStr = null;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			mReturnStr = sdf.format(mDate);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mReturnStr;
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 形式的日期字符串转换为指定格式
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String reformatDateString(String date, String format) {
		// The input must be in FULL_DATE_TIME_FORMAT; it is parsed with that pattern and then
		// printed with the requested one. For example, an input whose time part is 14:05:09 gives
		// "14:05" with HOUR_MINUTE_FORMAT. Any failure returns null.
		String mReturnStr = null;
		String fmt = FULL_DATE_TIME_FORMAT;
		try {
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(fmt);
			calendar.setTime(sdf.parse(date));
			sdf = new SimpleDateFormat(format);
			mReturnStr = sdf.format(calendar.getTime());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mReturnStr;
	}

	/**
	 * DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the boxed
	 * long is formatted directly. Failures return null.
	 */
	public static String formatMillis(long millis, String format) {
		String mReturnStr = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);

			mReturnStr = sdf.format(millis);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mReturnStr;
	}

	public static String formatNow(String format) {
		String mReturnStr = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Calendar now = new GregorianCalendar();
			mReturnStr = sdf.format(now.getTime());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mReturnStr;
	}

	/**
	 * 当前日期
	 * 
	 * @param sdf
	 * @return String
	 */
	public static String formatCurrentTime(SimpleDateFormat sdf) {
		String mDateShifted = null;
		Calendar calendar = new GregorianCalendar();
		mDateShifted = sdf.format(calendar.getTime());
		return mDateShifted;
	}

	/**
	 * 当前"yyyy-MM-dd HH:mm:ss"形式日期
	 * 
	 * @return
	 */
	public static String getCurrentDateTime() {
		String mDateShifted = null;
		try {
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			mDateShifted = sdf.format(calendar.getTime());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mDateShifted;
	}

	/**
	 * Shifts the current time by the given Calendar field and amount before formatting. A negative
	 * amount gives a past moment; Calendar.DATE with -1 gives this time yesterday.
	 */
	public static String formatShiftedNow(String format, int calender_filed,
			int subFieldDays) {
		String mDateShifted = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Calendar now = new GregorianCalendar();
			now.add(calender_filed, subFieldDays);
			mDateShifted = sdf.format(now.getTime());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mDateShifted;
	}

	/**
	 * 获取这两个时间间隔了多少天
	 * 
	 * @param beingMillis
	 * @param endMillis
	 * @return 相差的天数
	 */
	public static int daysBetween(long beingMillis, long endMillis) {
		// The sign follows begin minus end, so a begin later than end gives a positive count; that
		// is why callers pass the current time first to count days into the past. For example,
		// begin Tuesday 09:00 and end the previous Sunday 23:00: begin becomes Tuesday 23:00, the
		// difference is exactly two days, and 2 is returned. The division truncates toward zero.
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.setTimeInMillis(beingMillis);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endMillis);

		// 设置时分秒为一样的，这样能保证相差的天数为整数
		beginCalendar.set(Calendar.HOUR_OF_DAY,
				endCalendar.get(Calendar.HOUR_OF_DAY));
		beginCalendar.set(Calendar.MINUTE, endCalendar.get(Calendar.MINUTE));
		beginCalendar.set(Calendar.SECOND, endCalendar.get(Calendar.SECOND));
		beginCalendar
				.set(Calendar.MILLISECOND, endCalendar.get(Calendar.MILLISECOND));

		long beginMillis = beginCalendar.getTimeInMillis();
		long endTimeMillis = endCalendar.getTimeInMillis();
		long diff = beginMillis - endTimeMillis;

		/**
		 * 直接用毫秒差算天数是有问题的，比如说：12月20号18:00 - 12月21号10：00这样算出来不是1天，而是零点几天，所以上面先把时分秒设为一样。
		 */
		return (int) (diff / MILLIS_PER_DAY);
	}

	/**
	 * 获取这两个时间间隔了多少个小时
	 * 
	 * @param beginMillis
	 *            第一个时间
	 * @param endMillis
	 *            第2个时间
	 * @return
	 */
	public static int hoursBetween(long beginMillis, long endMillis) {
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.setTimeInMillis(beginMillis);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endMillis);

		// Adds the hour-of-day difference to whole days times 24. For example, begin 10:00 and end
		// 18:00 the day before: daysBetween gives 1, so the result is 10 - 18 + 24 = 16. Minutes
		// are ignored, so 10:59 and 10:00 on the same day give 0.
		int hours = beginCalendar.get(Calendar.HOUR_OF_DAY)
				- endCalendar.get(Calendar.HOUR_OF_DAY) + daysBetween(beginMillis, endMillis) * 24;
		return hours;
	}

	/**
	 * 获取这两个时间间隔了多少分钟
	 * 
	 * @param beginMillis
	 *            第一个时间
	 * @param endMillis
	 *            第2个时间
	 * @return
	 */
	public static int minutesBetween(long beginMillis, long endMillis) {
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.setTimeInMillis(beginMillis);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endMillis);
		// Builds on hoursBetween the same way. Begin 10:05 and end 09:50 on the same day give 1
		// hour, so the result is 5 - 50 + 60 = 15 minutes. Seconds are ignored.
		return beginCalendar.get(Calendar.MINUTE) - endCalendar.get(Calendar.MINUTE) + hoursBetween(beginMillis, endMillis) * 60;
	}

	private final static long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

	/**
	 * 获取当前周的星期一
	 * 
	 * @param fromat
	 * @return String
	 */
	public static String formatMondayOfWeek(String fromat) {
		return formatWeekDay(fromat, Calendar.MONDAY);
	}

	/**
	 * 获取当前周的星期日
	 * 
	 * @param fromat
	 * @return String
	 */
	public static String formatSundayOfWeek(String fromat) {
		return formatWeekDay(fromat, Calendar.SUNDAY);
	}

	/**
	 * 获取周几
	 * 
	 * @param fromat
	 * @param where
	 *            周几[Calendar.MONDAY,Calendar.SUNDAY]
	 * @return
	 */
	private static String formatWeekDay(String fromat, int where) {
		String mDateShifted = null;
		try {
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(fromat);
			// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). The offsets below treat the week
			// as Monday to Sunday, so Monday looks back from today and Sunday looks forward.
			final int userDay = calendar.get(Calendar.DAY_OF_WEEK);
			if (userDay == where) {
				mDateShifted = sdf.format(calendar.getTime());
			} else {
				int modday = 0;
				// For Sunday the offset is 7 minus the distance from today. On Wednesday (4) it is
				// 7 - 3 = 4 days ahead; on Saturday (7) it is 7 - 6 = 1.
				if (where == Calendar.SUNDAY) {
					modday = where - userDay;
					modday = 7 - Math.abs(modday);
				} else {
					// For Monday the offset is normally zero or negative; Wednesday gives 2 - 4 =
					// -2. On Sunday, 2 - 1 = 1 would jump ahead, so 7 is subtracted to reach -6,
					// the Monday before.
					modday = where - userDay;
					if (userDay == Calendar.SUNDAY) {
						modday -= 7;
					}
				}
				calendar.add(Calendar.DATE, modday);
				mDateShifted = sdf.format(calendar.getTime());
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mDateShifted;
	}

	/**
	 * 获取当月第一天
	 * 
	 * @param fromat
	 * @return
	 */
	public static String formatFirstDayOfMonth(String fromat) {
		String mDateShifted = null;
		try {
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(fromat);
			// Only the day of month changes; the time of day stays at the current time.
			calendar.set(Calendar.DATE, 1);
			mDateShifted = sdf.format(calendar.getTime());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mDateShifted;
	}

	/**
	 * 获取当月最后一天
	 * 
	 * @param fromat
	 * @return
	 */
	public static String formatLastDayOfMonth(String fromat) {
		String mDateShifted = null;
		try {
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf = new SimpleDateFormat(fromat);
			calendar.set(Calendar.DATE, 1);
			// roll changes only the day field without carrying into the month. Going back one from
			// day 1 therefore wraps to that month's last day, from 28 to 31 depending on the
			// month.
			calendar.roll(Calendar.DATE, -1);
			mDateShifted = sdf.format(calendar.getTime());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return mDateShifted;
	}
	
	public static long getTodayStartMillis() {
		long result = -1;
		try {
			// Builds today's date string, appends midnight and parses it back, giving the start of
			// today in the device's default time zone. Any failure leaves -1.
			result = DateUtil2.parseDate(DateUtil2.formatNow(DateUtil2.DATE_FORMAT) + " 00:00:00", DateUtil2.FULL_DATE_TIME_FORMAT).getTime();
		} catch (Exception e) {}
		
		return result;
	}
	public static long getDayStartMillis(String dateStr) {
		long result = -1;
		try {
			// dateStr must be in DATE_FORMAT. If it does not parse, parseDate returns null, the
			// getTime call throws and -1 is returned.
			result = DateUtil2.parseDate(dateStr + " 00:00:00", DateUtil2.FULL_DATE_TIME_FORMAT).getTime();
		} catch (Exception e) {}
		
		return result;
	}
	public static long getDayEndMillis(String dateStr) {
		long result = -1;
		try {
			// Hour 24 is outside the HH range, but SimpleDateFormat parses leniently by default
			// and carries it into the next day. The result is midnight at the start of the
			// following day.
			result = DateUtil2.parseDate(dateStr + " 24:00:00", DateUtil2.FULL_DATE_TIME_FORMAT).getTime();
		} catch (Exception e) {}
		
		return result;
	}
	
	public static long getTodayEndMillis() {
		long result = -1;
		try {
			result = DateUtil2.parseDate(DateUtil2.formatNow(DateUtil2.DATE_FORMAT) + " 24:00:00", DateUtil2.FULL_DATE_TIME_FORMAT).getTime();
		} catch (Exception e) {}
		
		return result;
	}

	public static String formatDateTimeGmt8(long beijingMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(beijingMillis);
		return new SimpleDateFormat(FULL_DATE_TIME_FORMAT).format(calendar.getTime());
	}

	public static String formatTimestampString(String timestamp) {
		String result = timestamp;
		// The string is read as epoch seconds and multiplied by 1000. A value that isn't positive
		// is returned unchanged.
		long time = AppUtils.toLong(timestamp);
		if (time > 0) {
			result = ((time > 0) ? formatRelativeDayTime(time * 1000L) : timestamp);
		}
		return result;
	}
	
	/*
	 * 今天、昨天、前天显示前缀加时分，其余显示月日时分
	 */
	public static String formatRelativeDayTime(long beijingMillis) {
		String simpleDateFormat = "";
		String withoutDay = "HH:mm";
		String withDay = SHORT_DATE_TIME_FORMAT;

		String prefix = "";
		long now = System.currentTimeMillis();
		// day counts back from now. Counts 0, 1 and 2 get the today, yesterday and day-before
		// prefixes with only HH:mm. Older times, and any future day (whose count is negative), use
		// SHORT_DATE_TIME_FORMAT.
		int day = daysBetween(now, beijingMillis);
		if (day == 0) {
			prefix = "今天 ";
			simpleDateFormat = withoutDay;
		} else if (day == 1) {
			prefix = "昨天 ";
			simpleDateFormat = withoutDay;
		} else if (day == 2) {
			prefix = "前天 ";
			simpleDateFormat = withoutDay;
		} else {
			simpleDateFormat = withDay;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(beijingMillis);
		return prefix
				+ new SimpleDateFormat(simpleDateFormat).format(calendar.getTime());
	}

	public static String formatRelativeTime(String taxisTs) {
		
		long taxis = AppUtils.toLong(taxisTs);
		String result = taxisTs;
		if (taxis >= 0) {
			long taxisMillis = taxis * 1000;
			long now = System.currentTimeMillis();
			// seconds says how far back the moment lies. At most 60 gives the now string, which
			// also covers any future moment because its count is negative. Under 3600 gives whole
			// minutes and under 86400 whole hours, each using the singular string when the count
			// is exactly one. Beyond a day, the calendar-day count picks yesterday or the day
			// before, and anything older is shown as yyyy-MM-dd.
			long seconds = now / 1000 - taxis;
			int days = daysBetween(now, taxisMillis);
			if (seconds <= 60) {
				result = CarOnlineApp.mApp.getResources().getString(R.string.now);
			} else if (seconds < 3600) {
				if (seconds / (60) == 1) {
					result = CarOnlineApp.mApp.getResources().getString(R.string.before_min_single, seconds / 60);
				} else {
					result = CarOnlineApp.mApp.getResources().getString(R.string.before_min, seconds / 60);
				}
			} else if (seconds < 86400) {
				if (seconds / SECONDS_PER_HOUR == 1) {
					result = CarOnlineApp.mApp.getResources()
							.getString(R.string.before_hour_single, seconds / SECONDS_PER_HOUR);
				} else {
					result = CarOnlineApp.mApp.getResources().getString(R.string.before_hour,
							seconds / SECONDS_PER_HOUR);
				}
			} else if (days == 1) {
				result = CarOnlineApp.mApp.getResources().getString(R.string.date_yesterday);
			} else if (days == 2) {
				result = CarOnlineApp.mApp.getResources().getString(R.string.the_day_before_yesterday);
			} else {
				result = formatMillis(taxisMillis, DATE_FORMAT);
			}
		}
		return result;
	}

	/**
	 * 今天就只显示时分
	 * 昨天就显示昨天时分
	 * 同一周显示星期和时分
	 * 今年就显示月日时分
	 * 非今年要有年份
	 */
	public static String formatTodayOrYesterdayString(String taxisTs) {
		String result = null;
		long taxis = AppUtils.toLong(taxisTs);
		// Negative values return the original string; zero or more is treated as epoch seconds.
		if (taxis >= 0) {
			result = formatTodayOrYesterdayTime(taxis);
		} else {
			result = taxisTs;
		}
		return result;
	}
	
	public static String formatTodayOrYesterdayTime(long taxis) {
		String result = null;
		String simpleDateFormat = "";
		String withoutDay = "HH:mm";
		String withWeekdayMinute = "HH:mm";
		String withMonthDay = CHINESE_MONTH_DAY_TIME_FORMAT;
		String withMonthDayYear = CHINESE_FULL_DATE_TIME_FORMAT;

		String prefix = "";
		long taxisMillis = taxis * 1000;
		long now = System.currentTimeMillis();
		int day = daysBetween(now, taxisMillis);
		// A day count below 1 covers today and any future moment, both shown as bare HH:mm, and 1
		// adds the yesterday prefix. Older times in the same year show the weekday when they fall
		// in the same week, else month and day; other years add the year.
		if (day < 1) {
			simpleDateFormat = withoutDay;
			result = formatMillis(taxisMillis, simpleDateFormat);
		} else if (day == 1) {
			prefix = "昨天 ";
			simpleDateFormat = withoutDay;
			result = prefix + formatMillis(taxisMillis, simpleDateFormat);
		} else if (isSameYear(taxisMillis, now)) {
			if (isSameWeek(taxisMillis, now)) {
				prefix = getChineseWeekday(taxisMillis) + " ";
				simpleDateFormat = withWeekdayMinute;
				// The weekday text is placed inside the pattern itself. Its characters are not
				// ASCII letters, so SimpleDateFormat copies them literally instead of reading them
				// as fields.
				result = formatMillis(taxisMillis, prefix + simpleDateFormat);
			} else {
				simpleDateFormat = withMonthDay;
				result = formatMillis(taxisMillis, simpleDateFormat);
			}
		} else {
			simpleDateFormat = withMonthDayYear;
			result = formatMillis(taxisMillis, simpleDateFormat);
		}
		
		return result;
		
	}

	public static String getChineseWeekday(long millis) {
		String result = "";
		
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(millis);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		
		// DAY_OF_WEEK minus one maps SUNDAY (1) to 0 and SATURDAY (7) to 6, matching the cases
		// below. The day is read from the GMT+8 calendar.
		switch(day - 1) {
		case 1:
			result = "周一";
			break;
		case 2:
			result = "周二";
			break;
		case 3:
			result = "周三";
			break;
		case 4:
			result = "周四";
			break;
		case 5:
			result = "周五";
			break;
		case 6:
			result = "周六";
			break;
		case 0:
			result = "周日";
			break;
		}
		
		return result;
		
	}
	/**
	 * Two moments match only when their GMT+8 calendars share both YEAR and WEEK_OF_YEAR, so a
	 * week spanning New Year gives false. Where a week starts follows the first day of week of the
	 * default locale that Calendar.getInstance uses.
	 */
	public static boolean isSameWeek(long m1, long m2) {
		int day = DateUtil2.daysBetween(m1, m2);
		
		Calendar c1 = Calendar.getInstance();
		c1.clear();
		c1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c1.setTimeInMillis(m1);
		
		Calendar c2 = Calendar.getInstance();
		c2.clear();
		c2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c2.setTimeInMillis(m2);
		int year1 = c1.get(Calendar.YEAR);
		int year2 = c2.get(Calendar.YEAR);
		if (year1 == year2) {
			int weekOfYear1 = c1.get(Calendar.WEEK_OF_YEAR);
			int weekOfYear2 = c2.get(Calendar.WEEK_OF_YEAR);
			if (weekOfYear1 == weekOfYear2) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public static String formatDefaultDateTime(String millis) {
		return formatTimestampWithPattern(millis, FULL_DATE_TIME_FORMAT);
	}
	
	/**
	 * Here the string is already epoch milliseconds, not seconds. When the parsed value isn't
	 * positive, the input string is returned as is.
	 */
	public static String formatTimestampWithPattern(String millis, String pattern) {
		String result = millis;
		long timestamp = AppUtils.toLong(millis);
		if (AppUtils.toLong(millis) > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			calendar.setTimeInMillis(timestamp);
			result = new SimpleDateFormat(pattern).format(calendar.getTime());
		}
		return result;
	}

	public static String formatMillisGmt8(long millis, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(millis);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}
	
	public static boolean isLeapYear(int year) {
		boolean result = false;

		// Gregorian rule: years divisible by 4 are leap years except centuries, which must also
		// divide by 400. So 2000 is a leap year and 1900 is not.
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
			result = true;
		}

		return result;
	}

	public static String formatRelativeOrDate(final String dateTime, String format) {
		String result = dateTime;
		SimpleDateFormat formatter = new SimpleDateFormat(FULL_DATE_TIME_FORMAT);
		Calendar destCal = Calendar.getInstance();
		Calendar currentCal = Calendar.getInstance();
		try {
			// dateTime must be in FULL_DATE_TIME_FORMAT. If parsing fails, the empty catch leaves
			// result as the original string.
			destCal.setTime(formatter.parse(dateTime));
			currentCal.setTime(new Date());
			int day = DateUtil2.daysBetween(currentCal.getTimeInMillis(),
					destCal.getTimeInMillis());
			// On the same calendar day, finer counts decide the label. A positive hour count shows
			// today plus HH:mm, and zero hours falls through to minutes: positive gives N minutes
			// ago, zero gives just now. A negative count, meaning a later moment, shows the given
			// pattern, as do other days.
			if (day == 0) {
				int hour = DateUtil2.hoursBetween(currentCal.getTimeInMillis(),
						destCal.getTimeInMillis());
				if (hour > 0) {
					result = "今天" + DateUtil2.reformatDateString(dateTime, HOUR_MINUTE_FORMAT);
				} else if (hour < 0) {
					result = DateUtil2.reformatDateString(dateTime, format);
				} else if (hour == 0) {
					int minute = DateUtil2.minutesBetween(
							currentCal.getTimeInMillis(),
							destCal.getTimeInMillis());
					if (minute > 0) {
						result = minute + "分钟前";
					} else if (minute < 0) {
						result = DateUtil2.reformatDateString(dateTime, format);
					} else {
						result = "刚刚";
					}
				}
			} else {
				result = DateUtil2.reformatDateString(dateTime, format);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String getRelativeTimeLabel(Context context, long millis) {
		return getRelativeTimeLabelStyled(context, millis, false);
	}
	
	public static String getRelativeTimeLabelStyled(Context context, long millis, boolean withHour) {
		String result = "";
		String pattern = "yyyy-MM-dd";
		// millis arrives as epoch seconds and is scaled here. Both the day count and the minute
		// difference use the current time as the first operand.
		millis = millis * 1000;
		int day = daysBetween(System.currentTimeMillis(), millis);
		if (day == 0) {
			int minutes = (int) ((System.currentTimeMillis() - millis) / 60 / 1000);
			// A future moment on the same day gives a negative minute count, so it also shows the
			// now string. Sixty minutes or more switch to whole hours; 135 minutes gives 2.
			if (minutes < 1) {
				result = context.getString(R.string.now);
			} else if (minutes < 60) {
				if (minutes == 1) {
					result = String.format(context.getString(R.string.before_min_single), minutes);
				} else {
					result = String.format(context.getString(R.string.before_min), minutes);
				}
			} else {
				if (minutes / 60 < 24) {
					if (minutes / 60 == 1) {
						result = String.format(context.getString(R.string.before_hour_single), minutes / 60);
					} else {
						result = String.format(context.getString(R.string.before_hour), minutes / 60);
					}
				} else {
					result = DateUtil2.formatMillisGmt8(millis, "mm");
				}
			}
		} else if (day == 1) {
			result = context.getString(R.string.date_yesterday);
		} else if (day == 2) {
			result = context.getString(R.string.the_day_before_yesterday);
		} else {
			// For moments older than the day before, withHour swaps yyyy-MM-dd for
			// DAY_MONTH_YEAR_TIME_FORMAT.
			if (withHour) {
				pattern = DAY_MONTH_YEAR_TIME_FORMAT;
			}
			result = DateUtil2.formatMillisGmt8(millis, pattern);
		}

		return result;
	}
	
	public static String getAmPm(String destDateStr, String fullDateFormat) {
		String amPm = AM_MARKER;
		// parseDate returns null when the string does not match fullDateFormat, so callers must
		// pass a matching string before getHours is read. Hours 12 to 23 give PM.
		Date destDate = DateUtil2.parseDate(destDateStr, fullDateFormat);
		if (destDate.getHours() >= 12) {
			amPm = PM_MARKER;
		} else {
			amPm = AM_MARKER;
		}
		
		return amPm;
	}
	
	public static String formatDuration(long time) {
		String duration = "";
		// At or below 1000 ms, the raw milliseconds are shown. Above that, 2 minutes or more give
		// minutes and seconds (125000 ms gives 2分5秒); otherwise whole seconds are shown, so 90000
		// ms gives 90秒 rather than minutes.
		if(time>1000){
			if((time/1000/60)>1){
				duration = time / 1000 / 60 + "分" + (time/1000%60) + "秒";
			}else{
				duration = time / 1000 + "秒";
			}
    	}else{
    		duration = time + "毫秒";
    	}
		return duration;
	}
	
	public static String formatMinutesAsClock(int minutes) {
		// Splits into hours and minutes and pads each to two digits: 75 gives "01:15" and 605
		// gives "10:05". Hours of 100 or more keep all their digits.
		String h = ""+minutes / 60;
		String m = ""+minutes % 60;
		
		if (h.length() == 1) {
			h = "0" + h;
		}
		if (m.length() == 1) {
			m = "0" + m;
		}
		
		return h + ":" + m;
	}
	
	public static int parseClockMinutes(String time) {
		// Inverse of formatMinutesAsClock: "01:15" gives 60 + 15 = 75. The string must contain a
		// colon so that a second element exists.
		String[] lines = time.split(":");
		int h = AppUtils.toInt(lines[0]) * 60;
		int m = AppUtils.toInt(lines[1]);
		return h + m;
	}
	
	/**
	 * 09.23(周一)16:00
	 * @param context
	 * @param taxis
	 * @param weekDay
	 * @param withTime
	 * @return
	 */
	public static String formatDateWithWeekday(Context context, long taxis, String weekDay, boolean withTime) {
		String result = "";
		if (taxis > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			calendar.setTimeInMillis(taxis * 1000);
			result = new SimpleDateFormat("MM.dd").format(calendar.getTime());
			// A non-empty weekDay passed in is used as given; otherwise the name comes from
			// getWeekdayName. taxis is epoch seconds, and the HH:mm part is appended only when
			// withTime is set.
			if (TextUtils.isEmpty(weekDay)) {
				weekDay = getWeekdayName(context, calendar.get(Calendar.DAY_OF_WEEK) - 1);
			}
			result += "(" + weekDay + ")" + (withTime ? new SimpleDateFormat("HH:mm").format(calendar.getTime()) : "");
		}
		return result;
	}
	/**
	 * Gives the same output as formatDateWithWeekday, but always looks up the weekday name through
	 * getWeekdayName.
	 */
	public static String formatDateWithWeekdayLocalized(Context context, long taxis, boolean withTime) {
		String result = "";
		if (taxis > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			calendar.setTimeInMillis(taxis * 1000);
			result = new SimpleDateFormat("MM.dd").format(calendar.getTime());
			String weekDay = getWeekdayName(context, calendar.get(Calendar.DAY_OF_WEEK) - 1);
			result += "(" + weekDay + ")" + (withTime ? new SimpleDateFormat("HH:mm").format(calendar.getTime()) : "");
		}
		return result;
	}
	
	/**
	 * Expects DAY_OF_WEEK minus one, so 0 is Sunday and 6 is Saturday. Any value outside 1 to 6
	 * falls through to the default and gives Sunday.
	 */
	public static String getWeekdayName(Context context, int sundayFirstDay) {
		int dayOfWeek = sundayFirstDay;
		String result = null;
		switch(dayOfWeek) {
		case Calendar.MONDAY - 1:
			result = context.getString(R.string.monday);
			break;
		case Calendar.TUESDAY - 1:
			result = context.getString(R.string.tuesday);
			break;
		case Calendar.WEDNESDAY - 1:
			result = context.getString(R.string.wednesday);
			break;
		case Calendar.THURSDAY - 1:
			result = context.getString(R.string.thursday);
			break;
		case Calendar.FRIDAY - 1:
			result = context.getString(R.string.friday);
			break;
		case Calendar.SATURDAY - 1:
			result = context.getString(R.string.saturday);
			break;
		case Calendar.SUNDAY - 1:
		default:
			result = context.getString(R.string.sunday);
			break;
		}
		return result;
	}
	
	/**
	 * Shared by every isSameDay call instead of being built per call. The null check below
	 * recreates it only if it has been cleared.
	 */
	private static DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static boolean isSameDay(long millis1, long millis2) {
		boolean result = false;
		// Either value at zero or below gives false. Otherwise both moments are printed as
		// yyyy-MM-dd and the strings are compared, so two times on the same calendar date match
		// whatever their time of day.
		if (millis1 > 0 && millis2 > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			calendar.setTimeInMillis(millis1);
			if (dayFormat == null) {
				dayFormat = new SimpleDateFormat("yyyy-MM-dd");
			}
			String day = dayFormat.format(calendar.getTime());
			if (!TextUtils.isEmpty(day)) {
				calendar.clear();
				calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				calendar.setTimeInMillis(millis2);
				if (day.equals(dayFormat.format(calendar.getTime()))) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Compares only the YEAR fields of two GMT+8 calendars. The last moment of one year and the
	 * first of the next therefore differ, even a minute apart.
	 */
	public static boolean isSameYear(long millis1, long millis2) {
		boolean result = false;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(millis1);
		int year1 = calendar.get(Calendar.YEAR);
		
		calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(millis2);
		int year2 = calendar.get(Calendar.YEAR);
		if (year1 == year2) {
			result = true;
		}
		return result;
	}
	
	public static String formatCheckinDate(Context context, long taxis) {
		String result = "";
		// taxis is epoch seconds; zero or below returns the empty string.
		if (taxis <= 0) {
			return result;
		}
		long millis = taxis * 1000;
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(millis);
		int weekOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		String weekDay = getWeekdayName(context, weekOfWeek);
		
		// Today returns only the today string. Otherwise the checkin_date_string resource gets the
		// month (+1, since Calendar months start at 0), the day of month and a label. That label
		// is yesterday or the day before when they apply, else the weekday name.
		int day = daysBetween(System.currentTimeMillis(), millis);
		if (day == 0) {
			result = context.getString(R.string.date_today);
		} else {
			if (day == 1) {
				weekDay = context.getString(R.string.date_yesterday);
			} else if (day == 2) {
				weekDay = context.getString(R.string.the_day_before_yesterday);
			}
			result = String.format(context.getString(R.string.checkin_date_string), 
					calendar.get(Calendar.MONTH) + 1, 
					calendar.get(Calendar.DAY_OF_MONTH),
					weekDay);
		}
		
		
		return result;
	}
	
	
	public static String formatMillisGmt8WithPattern(long beijingMillis, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(beijingMillis);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}
	
	public static boolean isHourAtLeast(long millis, int hourOfDay) {
		boolean result = false;
		// Reads the hour of day by formatting with HH and parsing it back. A non-positive millis
		// or a negative hourOfDay gives false, while hourOfDay 0 is true for any positive millis.
		if (millis > 0 && hourOfDay >= 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			calendar.setTimeInMillis(millis);
			if (hourFormat == null) {
				hourFormat = new SimpleDateFormat("HH");
			}
			String hour = hourFormat.format(calendar.getTime());
			try {
				int h = Integer.parseInt(hour);
				if (h >= hourOfDay) {
					result = true;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * Created on first use by isHourAtLeast and kept for later calls.
	 */
	private static DateFormat hourFormat = null;
	
	public static String formatDateRange(Context context, long beginTaxis, long endTaxis, boolean withTime) {
		String result = null;
		// Both ends are epoch seconds, scaled to milliseconds only for the same-day test. A single
		// date is shown when both fall on one day, else "begin - end".
		if (isSameDay(beginTaxis * 1000, endTaxis * 1000)) {
			result = formatDateWithWeekdayLocalized(context, beginTaxis, withTime);
		} else {
			result = formatDateWithWeekdayLocalized(context, beginTaxis, withTime) + " - " + formatDateWithWeekdayLocalized(context, endTaxis, withTime);
		}
		return result;
	}
	public static String formatDateRangeWithWeekday(Context context, long beginTaxis, long endTaxis, String beginWeekday, String endWeekday, boolean withTime) {
		String result = null;
		// Follows formatDateRange, but each end may carry its own weekday text.
		if (isSameDay(beginTaxis * 1000, endTaxis * 1000)) {
			result = formatDateWithWeekday(context, beginTaxis, beginWeekday, withTime);
		} else {
			result = formatDateWithWeekday(context, beginTaxis, beginWeekday, withTime) + " - " + formatDateWithWeekday(context, endTaxis, endWeekday, withTime);
		}
		return result;
	}
	
	/**
	 * Gives hours and minutes, with leftover seconds rounded up to the next minute: 3661 s gives 1
	 * hour and 1 + 1 = 2 minutes. 3599 s gives 59 + 1 = 60 minutes, which carries into 1 hour and
	 * 0 minutes, so only the hour part is printed. Zero parts are omitted, so 0 gives an empty
	 * string.
	 */
	public static String formatDurationParts(int durationInSeconds, String hourSuffix, String minuteSuffix) {
		String result = "";
		int hours = durationInSeconds / 3600;
		int minutes = (durationInSeconds % 3600) / 60;
		if (durationInSeconds % 60 > 0) {
			minutes += 1;
		}
		if (minutes >= 60) {
			hours += 1;
			minutes -= 60;
		}
		if (hours > 0) {
			result += hours + hourSuffix;
		}
		if (minutes > 0) {
			result += minutes + minuteSuffix;
		}
		return result;
	}
}
