/*
 * Converts between second- or millisecond-based timestamps, Date, Calendar and formatted strings,
 * and builds Chinese display texts for elapsed or relative time. Most string entry points parse
 * the number, scale seconds to milliseconds, wrap the result in a Date or Calendar in the device's
 * default time zone, and then format it with one of the shared SimpleDateFormat fields. The
 * synchronized methods lock on the class, so calls among them use those shared formatter instances
 * one at a time. The relative-time methods first compare calendar dates and then fall back to a
 * day count from localDayNumber. getTimestampString instead tests the millisecond ranges built by
 * getTodayStartAndEndTime and getYesterdayStartAndEndTime.
 */
package com.peldadex.ysrjlapp.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DateUtils {

	/**
	 * Shared formatters in the default locale. SimpleDateFormat instances hold mutable state, and
	 * the formatting and parsing methods below that take them are synchronized on the class.
	 */
	public static final SimpleDateFormat md = new SimpleDateFormat("MM-dd",
			Locale.getDefault());

	public static final SimpleDateFormat ym = new SimpleDateFormat("yy.MM",
			Locale.getDefault());

	public static final SimpleDateFormat ymd = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());

	public static final SimpleDateFormat ymdhhmmss = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public static final SimpleDateFormat ymdhhmm = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.getDefault());

	public static final SimpleDateFormat mdhhmm = new SimpleDateFormat(
			"MM-dd HH:mm", Locale.getDefault());

	public static final SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm",
			Locale.getDefault());

	public static final SimpleDateFormat ymd1 = new SimpleDateFormat(
			"yyyy-MMdd", Locale.getDefault());// 出生日期格式

	public static final SimpleDateFormat launchApproveListTime = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm", Locale.getDefault());

	public static final SimpleDateFormat complainTime = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss", Locale.getDefault());

	public static final SimpleDateFormat answerTime = new SimpleDateFormat(
			"yyyy.MM.dd", Locale.getDefault());

	/**
	 * 获取该年第一天的起始时间
	 * 
	 * @param yyyy
	 *            4位年
	 * @return
	 */
	public static Date getYearFirst(int yyyy) {
		// clear() drops every field, including the current time of day, so setting only YEAR gives
		// 00:00 on January 1 of that year in the default zone.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, yyyy);
		return calendar.getTime();
	}

	/**
	 * 获取该年最后一天的起始时间
	 * 
	 * @param yyyy
	 *            4位年
	 * @return
	 */
	public static Date getYearLast(int yyyy) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, yyyy);
		// roll changes DAY_OF_YEAR without carrying into YEAR, so stepping back one day from
		// January 1 wraps to December 31 of the same year, at 00:00.
		calendar.roll(Calendar.DAY_OF_YEAR, -1);
		return calendar.getTime();
	}

	/**
	 * 对比时间 大于等于
	 * 
	 * @param timestamp
	 *            服务器时间戳
	 * @param timestamp1
	 *            要比较的时间戳
	 * @return
	 */
	public static boolean compareTimestamp(String timestamp, String timestamp1) {
		// Returns true only when timestamp is greater than or equal to timestamp1; anything thrown
		// during conversion or comparison is logged and yields false.
		try {
			BigDecimal time = StringUtils.strToBigDecimal(timestamp);
			BigDecimal time1 = StringUtils.strToBigDecimal(timestamp1);
			if (time.compareTo(time1) >= 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 比较时间戳
	 * 
	 * @param timestamp
	 * @param timestamp1
	 * @return compareTo 平常是 -1 0 1 大於该值，则返回 1；小於该值，则返回 -1；等于该值，则返回 0
	 */
	public static int compareTimestampInt(String timestamp, String timestamp1) {
		// Any exception is logged and reported as 0, the same result as two equal values.
		try {
			BigDecimal time = StringUtils.strToBigDecimal(timestamp);
			BigDecimal time1 = StringUtils.strToBigDecimal(timestamp1);
			return time.compareTo(time1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getYMDHM(long seconds) {
		// Input is in seconds and is scaled to milliseconds; 0 gives an empty string through
		// formatDate(long).
		return DateUtils.formatDate(seconds * 1000, launchApproveListTime);
	}

	public static Calendar getDateToCalendar(long seconds) {
		// Zero seconds is treated as no time and returns null rather than a Calendar at the epoch.
		if (seconds == 0) {
			return null;
		} else {
			return dataToCalendar(new Date(seconds * 1000));
		}

	}

	/**
	 * Seconds are scaled to milliseconds before formatting, and 0 gives an empty string.
	 */
	public static String getHHMM(long seconds) {
		return DateUtils.formatDate(seconds * 1000, DateUtils.hhmm);
	}

	public static String getMMDD(long seconds) {
		return DateUtils.formatDate(seconds * 1000, DateUtils.md);
	}

	/**
	 * Returns whole seconds since the epoch as a decimal string, with the milliseconds truncated.
	 */
	public synchronized static String getCurrentTime() {
		Date date = new Date();
		long timestamp = dataToTimestamp(date);
		return timestamp + "";
	}

	public synchronized static String formatLocalDate(String times,
			SimpleDateFormat simpleDateFormat) {
		if (TextUtils.isEmpty(times)) {
			return "";
		}
		// A string containing a dash is taken as already formatted and returned unchanged;
		// otherwise it must be a millisecond count, and a non-numeric string throws
		// NumberFormatException from Long.valueOf.
		if (times.contains("-")) {// 2015-06-22 00：00：00
			return times;
		} else {
			return DateUtils.formatDate(Long.valueOf(times), simpleDateFormat);
		}

	}

	/**
	 * 参数：秒 StringSeconds--毫秒 LongMills()
	 * 
	 * @param times
	 * @param simpleDateFormat
	 * @return
	 */
	public synchronized static String formatDate(String times,
			SimpleDateFormat simpleDateFormat) {
		if (TextUtils.isEmpty(times)) {
			return "";
		}
		// Same dash rule as formatLocalDate, but here the numeric string is in seconds and is
		// multiplied by 1000 before formatting.
		if (times.contains("-")) {// 2015-06-22 00：00：00
			return times;
		} else {
			return DateUtils.formatDate(Long.valueOf(times) * 1000,
					simpleDateFormat);
		}
	}

	public synchronized static String formatDate(long times,
			SimpleDateFormat simpleDateFormat) {
		// Zero milliseconds means no value and returns empty text instead of the epoch date.
		if (times == 0) {
			return "";
		}
		return simpleDateFormat.format(new Date(times));
	}

	public synchronized static String formatDate(Date date,
			SimpleDateFormat simpleDateFormat) {
		if (date == null) {
			return "";
		}
		return simpleDateFormat.format(date);
	}

	public synchronized static long parseDate(String str,
			SimpleDateFormat simpleDateFormat) throws ParseException {
		Date curDate = new Date();
		curDate = simpleDateFormat.parse(str);
		// Returns seconds. A string the formatter can't parse throws ParseException to the caller.
		return curDate.getTime() / 1000;
	}

	public synchronized static Calendar parse2Calendar(String times,
			SimpleDateFormat simpleDateFormat) {
		// A null from parse2Date, caused by empty input or a parse failure, comes back as a null
		// Calendar.
		Date startDate = parse2Date(times, simpleDateFormat);
		if (startDate != null) {
			return DateUtils.dataToCalendar(startDate);
		}
		return null;
	}

	public synchronized static Date parse2Date(String times,
			SimpleDateFormat simpleDateFormat) {
		if (TextUtils.isEmpty(times)) {
			return null;
		}
		Date date = null;
		// Parse failures are logged and give null, the same result as empty input.
		try {
			date = simpleDateFormat.parse(times);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return date;
	}

	public static Calendar getCalendarWithoutHms(Calendar cal) {
		// Mutates and returns the same Calendar that was passed in, so a caller that still needs
		// the original time must pass a copy.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/**
	 * Millisecond sizes of time units. MILLIS_FOR_DAY is 86,400,000, which still fits in an int.
	 */
	public static final int MILLIS_FOR_SECOND = 1000;
	public static final int MILLIS_FOR_MINUTE = 60 * MILLIS_FOR_SECOND;
	public static final int MILLIS_FOR_HOUR = 60 * MILLIS_FOR_MINUTE;
	public static final int MILLIS_FOR_DAY = 24 * MILLIS_FOR_HOUR;

	/**
	 * 根据不同时间段，转换相应时间格式 带秒
	 * 
	 * @param time
	 * @return
	 */
	public static String friendlyTimeForMillsSeconds(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		// The input here is already in milliseconds; a non-numeric string throws
		// NumberFormatException.
		return friendlyTimeForMillsSeconds(Long.valueOf(time));
	}

	/**
	 * 秒级时间戳转换为相应时间格式
	 * 
	 * @param time
	 * @return
	 */
	public static String friendlyTimeForSeconds(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		// The seconds string is scaled to milliseconds; a non-numeric string throws
		// NumberFormatException.
		return friendlyTimeForMillsSeconds(Long.valueOf(time) * 1000);
	}

	public static String friendlyTimeForSeconds(long time) {
		// Negative seconds return empty text; zero passes through and is formatted as the epoch.
		if (time < 0) {
			return "";
		}
		return friendlyTimeForMillsSeconds(time * 1000);
	}

	/**
	 * Builds a relative label in two stages: if the instant falls on today's calendar date it
	 * reports seconds, minutes or hours elapsed, otherwise the local day gap chooses 昨天 with the
	 * time or a full date and time for two or more days. A later date on another day gives a
	 * negative gap, which matches no branch and returns an empty string.
	 */
	private static String friendlyTimeForMillsSeconds(long time) {
		String ftime = "";
		Calendar cal = Calendar.getInstance();
		String curDate = DateUtils.ymd.format(cal.getTime());
		Date date = new Date(time);
		String paramsDate = DateUtils.ymd.format(date);
		// The same-day test compares the yyyy-MM-dd strings of now and of the instant.
		if (curDate.equals(paramsDate)) {
			int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
			int minute = (int) ((cal.getTimeInMillis() - date.getTime()) / 60000);
			// Under one minute shows seconds, floored at 1 so an instant equal to now reads 1秒前.
			// For example, 90 seconds ago gives minute 1 and hour 0, so 1分钟前, and 3.5 hours ago
			// gives 3小时前.
			if (minute == 0) {
				ftime = Math
						.max((cal.getTimeInMillis() - date.getTime()) / 1000, 1)
						+ "秒前";
			} else {
				if (hour == 0)
					ftime = Math
							.max((cal.getTimeInMillis() - date.getTime())
									/ 60000, 1)
							+ "分钟前";
				else
					ftime = hour + "小时前";
			}
			return ftime;
		}

		// Different calendar dates are counted on local midnight boundaries. For example, 23:50
		// yesterday viewed at 00:10 today is only 20 minutes earlier, yet it gives a gap of 1 and
		// so 昨天 23:50.
		long lt = localDayNumber(cal, date.getTime());
		long ct = localDayNumber(cal, cal.getTimeInMillis());
		int days = (int) (ct - lt);
		if (days == 0) {
			int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
			if (hour == 0)
				ftime = Math
						.max((cal.getTimeInMillis() - date.getTime()) / 60000,
								1)
						+ "分钟前";
			else
				ftime = hour + "小时前";
		} else if (days == 1) {
			ftime = "昨天 " + hhmm.format(date);
		} else if (days >= 2) {
			ftime = ymdhhmm.format(date);
		}
		return ftime;
	}

	/**
	 * 微信时间格式
	 * 
	 * @param time
	 * @return
	 */
	public static String beautyTimeFollowWx(String time) {
		// Uses the same today logic as friendlyTimeForMillsSeconds, but shows any other calendar
		// day as a count of days.
		if (TextUtils.isEmpty(time)) {
			return "";
		}

		Long timeL;
		try {
			timeL = Long.valueOf(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}

		// A 10-character string is treated as seconds and scaled; any other length is taken as
		// milliseconds. Non-numeric input has already returned empty text above.
		if (isUnixTime(time)) {
			timeL = timeL * 1000L;
		}

		String ftime = "";
		Calendar cal = Calendar.getInstance();
		String curDate = DateUtils.ymd.format(cal.getTime());
		Date date = new Date(timeL);
		String paramsDate = DateUtils.ymd.format(date);
		if (curDate.equals(paramsDate)) {
			int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
			int minute = (int) ((cal.getTimeInMillis() - date.getTime()) / 60000);
			if (minute == 0) {
				ftime = Math
						.max((cal.getTimeInMillis() - date.getTime()) / 1000, 1)
						+ "秒前";
			} else {
				if (hour == 0)
					ftime = Math
							.max((cal.getTimeInMillis() - date.getTime())
									/ 60000, 1)
							+ "分钟前";
				else
					ftime = hour + "小时前";
			}
			return ftime;
		}

		long lt = localDayNumber(cal, date.getTime());
		long ct = localDayNumber(cal, cal.getTimeInMillis());
		int days = (int) (ct - lt);
		if (days == 0) {
			int hour = (int) ((cal.getTimeInMillis() - date.getTime()) / 3600000);
			if (hour == 0)
				ftime = Math
						.max((cal.getTimeInMillis() - date.getTime()) / 60000,
								1)
						+ "分钟前";
			else
				ftime = hour + "小时前";
		} else {
			// Any nonzero day gap becomes N天前. For example, 23:50 yesterday viewed at 00:10 today
			// gives 1天前.
			String dd = days + "";
			ftime = dd + "天前";
		}
		return ftime;
	}

	/**
	 * 获取时间的某个字段和自然日期解析时间字段的字段对应起来了
	 * 
	 * @param timestamp
	 *            时间戳
	 * @param field
	 * @return
	 */
	public static int getTimeByFiled(String timestamp, int field) {
		// A non-numeric string makes timestampToDate return null, which the Date overload turns
		// into 0.
		Date date = DateUtils.timestampToDate(timestamp);
		return DateUtils.getTimeByFiled(date, field);
	}

	/**
	 * 获取时间的某个字段 和自然日期解析时间字段的字段对应起来了
	 * 
	 * @param date
	 * @param field
	 * @return
	 */
	public static int getTimeByFiled(Date date, int field) {
		if (date == null) {
			return 0;
		}
		Calendar calendar = Calendar.getInstance();

		calendar.setTime(date);
		// field is a Calendar constant such as Calendar.MONTH, read in the default zone. MONTH
		// comes back zero-based.
		return calendar.get(field);
	}

	// 生日在当前月份
	public static boolean isBirthdayOnMonth(String mouthString) {
		if (TextUtils.isEmpty(mouthString)) {
			return false;
		}
		// Compares only the month of a seconds timestamp with the current month, ignoring year and
		// day; a non-numeric string gives false.
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		Date date = DateUtils.timestampToDate(mouthString);
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int bjmonth = cal.get(Calendar.MONTH);
			if (month == bjmonth) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unix时间戳转换为Calendar
	 * 
	 * @param time
	 * @return
	 */
	public static Calendar getCalendarFromDate(String time) {
		// Empty input gives the current time. A non-numeric string is logged and also leaves the
		// calendar at the current time.
		if (TextUtils.isEmpty(time)) {
			return Calendar.getInstance();
		}

		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new Date(Long.valueOf(time) * 1000L));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/**
	 * 获取指定格式的当前日期
	 * 
	 * @param dateFormat
	 * @return
	 */
	public static String getCurrentDate(SimpleDateFormat dateFormat) {
		// Formats the current millisecond clock with the given formatter.
		return formatDate(System.currentTimeMillis(), dateFormat);
	}

	/**
	 * 获取生日月份数字
	 * 
	 * @param time
	 * @return
	 */
	public static String getBirthDayMonth(String time) {
		Date date = DateUtils.timestampToDate(time);
		if (date == null) {
			return "";
		}

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.MONTH is zero-based, so January yields "1" after adding 1.
		int month = c.get(Calendar.MONTH) + 1;
		return Integer.toString(month);

	}

	/**
	 * 获取生日日期数字
	 * 
	 * @param time
	 * @return
	 */
	public static String getBirthDayDate(String time) {
		Date date = DateUtils.timestampToDate(time);
		if (date == null) {
			return "";
		}

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Day of the month without padding, so the fifth day gives "5" and not "05".
		int day = c.get(Calendar.DATE);
		return Integer.toString(day);

	}

	/**
	 * 获取"M月d日"格式的月日
	 * 
	 * @param date
	 * @return
	 */
	public static String getMonthAndDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		// Builds M月d日 without zero padding; for example, month index 2 with day 7 gives 3月7日.
		return Integer.toString(month) + "月" + Integer.toString(day) + "日";
	}

	/**
	 * 秒级时间戳获取"M月"格式的月份
	 * 
	 * @param time
	 * @return
	 */
	public static String getMonth(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		// time is in seconds; non-numeric input throws NumberFormatException.
		c.setTime(new Date(Long.valueOf(time) * 1000L));
		int month = c.get(Calendar.MONTH) + 1;
		return Integer.toString(month) + "月";
	}

	/**
	 * Whole days since the epoch counted on local day boundaries of cal's zone, using the
	 * instant's own zone offset.
	 */
	private static long localDayNumber(Calendar cal, long millis) {
		// Adds the zone offset at that instant and then divides by one day. For example, with a +8
		// hour offset, millis 0 becomes 28,800,000 and day number 0, while 16:00 UTC on the same
		// day becomes 86,400,000 and day number 1.
		return (millis + cal.getTimeZone().getOffset(millis)) / 86400000L;
	}

	/**
	 * 判断是否是同一天
	 * 
	 * @param date
	 * @return
	 */
	private static boolean isSameDay(long date) {
		TimeInfo times = getTodayStartAndEndTime();
		// Both bounds are inclusive, so exactly 00:00:00.000 and 23:59:59.999 count. The
		// value is in milliseconds.
		if (date >= times.getStartTime() && date <= times.getEndTime()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否是昨天
	 * 
	 * @param date
	 * @return
	 */
	private static boolean isYesterday(long date) {

		TimeInfo times = getYesterdayStartAndEndTime();
		// Uses the same inclusive millisecond bounds as isSameDay, here for the previous calendar
		// day.
		if (date >= times.getStartTime() && date <= times.getEndTime()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 时间戳转化成日期
	 * 
	 * @param timestamp
	 * @return
	 */
	public static Date timestampToDate(String timestamp) {
		Date date = null;
		try {
			// Converts seconds to milliseconds. Non-numeric or null input is logged and returns
			// null.
			date = new Date(Long.parseLong(timestamp) * 1000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return date;
		}
		return date;
	}

	/**
	 * 日期转换成Calendar
	 * 
	 * @param date
	 * @return
	 */
	public static Calendar dataToCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	public static long dataToTimestamp(Date date) {
		// Truncates the milliseconds to whole seconds.
		return date.getTime() / 1000;
	}

	/**
	 * Holds the start and end instants of one day in epoch milliseconds, and both are used as
	 * inclusive bounds.
	 */
	static class TimeInfo {
		private long startTime;
		private long endTime;

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

	}

	/**
	 * 获得昨天开始时间和结束时间
	 * 
	 * @return
	 */
	public static TimeInfo getYesterdayStartAndEndTime() {
		// Two separate calendars are each moved back one day, which gives 00:00:00.000 and
		// 23:59:59.999 of yesterday in the default zone.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		c.set(Calendar.HOUR_OF_DAY, 0);// 设置为0
		c.set(Calendar.MINUTE, 0);// 设置为0
		c.set(Calendar.SECOND, 0);// 设置为0
		c.set(Calendar.MILLISECOND, 0);// 设置为0
		Date start = c.getTime();

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		cal.set(Calendar.HOUR_OF_DAY, 23);// 设置为23
		cal.set(Calendar.MINUTE, 59);// 设置为59
		cal.set(Calendar.SECOND, 59);// 设置为59
		cal.set(Calendar.MILLISECOND, 999);// 设置为999
		Date end = cal.getTime();
		TimeInfo info = new TimeInfo();
		info.setStartTime(start.getTime());
		info.setEndTime(end.getTime());
		return info;
	}

	/**
	 * 获得今天开始时间和结束时间
	 * 
	 * @return
	 */
	public static TimeInfo getTodayStartAndEndTime() {
		// Start and end of the current day. The end uses 999 ms so that the inclusive range leaves
		// no gap before the next midnight.
		Calendar c = Calendar.getInstance();

		c.set(Calendar.HOUR_OF_DAY, 0);// 设置为0
		c.set(Calendar.MINUTE, 0);// 设置为0
		c.set(Calendar.SECOND, 0);// 设置为0
		c.set(Calendar.MILLISECOND, 0);// 设置为0
		Date start = c.getTime();

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);// 设置为23
		cal.set(Calendar.MINUTE, 59);// 设置为59
		cal.set(Calendar.SECOND, 59);// 设置为59
		cal.set(Calendar.MILLISECOND, 999);// 设置为999
		Date end = cal.getTime();
		TimeInfo info = new TimeInfo();
		info.setStartTime(start.getTime());
		info.setEndTime(end.getTime());
		return info;
	}

	/**
	 * 获得时间戳对应的时间
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String getTimestampString(String timestamp) {
		Date date = timestampToDate(timestamp);

		String pattern = "";

		// Chooses a pattern by bucket: today is split by hour, yesterday shows 昨天 with a 24-hour
		// time, and anything else shows the month and day.
		if (isSameDay(date.getTime())) {
			Calendar cal = GregorianCalendar.getInstance();
			cal.setTime(date);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			// Hours 18 to 23 are evening, 0 to 6 early morning, 12 to 17 afternoon and 7 to 11
			// morning. hh is the 12-hour clock, so 19:05 prints 晚上 07:05.
			if (hour > 17) {
				pattern = "晚上 hh:mm";
			} else if (hour >= 0 && hour <= 6) {
				pattern = "凌晨 hh:mm";
			} else if (hour > 11 && hour <= 17) {
				pattern = "下午 hh:mm";
			} else {
				pattern = "上午 hh:mm";
			}

		} else if (isYesterday(date.getTime())) {
			pattern = "昨天 HH:mm";
		} else {
			pattern = "M月d日 HH:mm";
		}
		// A new formatter is built for each call because the pattern varies. Chinese characters
		// are not pattern letters, so they print literally.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
		return sdf.format(date);
	}

	/**
	 * 获得星期
	 * 
	 * @param date
	 * @param prefix
	 * @return
	 */
	public static String getWeekString(Calendar date, String prefix) {
		// Maps Calendar.DAY_OF_WEEK to a Chinese numeral, with Sunday as 日; an unknown value
		// leaves only the prefix.
		int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
		String week = "";
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			week = "日";
			break;
		case Calendar.MONDAY:
			week = "一";
			break;
		case Calendar.TUESDAY:
			week = "二";
			break;
		case Calendar.WEDNESDAY:
			week = "三";
			break;
		case Calendar.THURSDAY:
			week = "四";
			break;
		case Calendar.FRIDAY:
			week = "五";
			break;
		case Calendar.SATURDAY:
			week = "六";
			break;

		default:
			break;
		}
		return prefix + week;
	}

	/**
	 * Selectors for comparToday; any other value makes it return false.
	 */
	public final static int TODAY_COMPARE_BEFORE = 1;// 之前
	public final static int TODAY_COMPARE_TODAY = 2;// 当天
	public final static int TODAY_COMPARE_AFTER = 3;// 之后

	/**
	 * 判断传入的时间是在当天之前还是之后
	 * 
	 * @param time
	 * @param todayIndex
	 *            比较方式（之前、当天、之后）
	 * @param isContainFlag
	 *            是否包含当天
	 * @return
	 */
	public static boolean comparToday(long time, int todayIndex,
			boolean isContainFlag) {
		boolean isTime = false;

		Calendar calendar = Calendar.getInstance();
		// The reference point is today's local midnight in seconds, so time must also be in
		// seconds. TODAY matches only that exact second, not any moment later in the day.
		long longServiceTime = getTimeWithYMD(calendar);

		// isContainFlag makes the bound inclusive; for example, BEFORE with the flag set also
		// accepts a time equal to midnight.
		if (todayIndex == TODAY_COMPARE_BEFORE) {
			// 在当天之前
			isTime = (isContainFlag ? (time <= longServiceTime)
					: (time < longServiceTime));
		} else if (todayIndex == TODAY_COMPARE_TODAY) {
			// 在当天
			isTime = (time == longServiceTime);
		} else if (todayIndex == TODAY_COMPARE_AFTER) {
			// 在当天之后

			isTime = (isContainFlag ? (time >= longServiceTime)
					: (time > longServiceTime));
		}
		return isTime;
	}

	/**
	 * 判断传入的时间是在当天之前还是之后
	 * 
	 * @param time
	 * @param todayIndex
	 *            比较方式（之前、当天、之后）
	 * @param isContainFlag
	 *            是否包含当天
	 * @return
	 */
	public static boolean comparToday(String time, int todayIndex,
			boolean isContainFlag) {
		boolean isTime = false;

		try {
			// Non-numeric strings are logged and give false.
			long longTime = Long.valueOf(time);
			isTime = comparToday(longTime, todayIndex, isContainFlag);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return isTime;
	}

	/**
	 * 获取去掉时分秒后的时间戳（秒）
	 * 
	 * @param calendar
	 *            当前时间
	 * @return
	 */
	public static long getTimeWithYMD(Calendar calendar) {
		// Mutates the passed calendar to midnight before reading it.
		Calendar dateCalendar = getCalendarWithoutHms(calendar);
		Date date = dateCalendar.getTime();
		long timeWithYMD = date.getTime();
		return timeWithYMD / 1000;
	}

	/**
	 * 计算距今时长，格式化为 hh:mm 类型时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDurationTime(String time) {
		long timeL;
		if (TextUtils.isEmpty(time)) {
			return "";
		}

		try {
			timeL = Long.valueOf(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}

		// A 10-character string is treated as seconds and scaled; other lengths are taken as
		// milliseconds.
		if (isUnixTime(time)) {
			timeL = timeL * 1000L;
		}

		long now = System.currentTimeMillis();
		long diff = now - timeL;
		// Splits the elapsed milliseconds into hours, minutes and seconds, with hours not capped
		// at 24. For example, 3,725,000 ms gives 1 h 2 min 5 s and returns 01:02, while 27 hours
		// gives 27:00.
		int hour = (int) (diff / 3600000);
		diff -= hour * 3600000L;
		int minute = (int) (diff / 60000);
		diff -= minute * 60000;
		int second = (int) (diff / 1000);

		String strHour = "";
		String strMinute = "";
		String strSecond = "";

		// Pads single digits to two places, so 7 becomes 07.
		if (hour < 10) {
			strHour = "0" + hour;
		} else {
			strHour = hour + "";
		}

		if (minute < 10) {
			strMinute = "0" + minute;
		} else {
			strMinute = minute + "";
		}

		if (second < 10) {
			strSecond = "0" + second;
		} else {
			strSecond = second + "";
		}

		// 只返回时和分
		return strHour + ":" + strMinute;

	}

	// 长度为10位（或为空）时视为秒级unix时间戳
	public static boolean isUnixTime(String time) {
		// Empty input counts as seconds. Otherwise only the length is checked, not the digits, so
		// a 13-character string is treated as milliseconds.
		if (TextUtils.isEmpty(time)) {
			return true;
		}

		if (time.length() == 10) {
			return true;
		}
		return false;
	}

	/**
	 * 两个时间相差是否小于300
	 * 
	 * @param time
	 * @param time1
	 * @return
	 */
	public static boolean isCloseEnough(long time, long time1) {
		// Takes the absolute difference and tests it against 300 in whatever unit both arguments
		// share. For example, 1000 and 1299 pass, while 1000 and 1300 do not.
		long diff = time - time1;
		if (diff < 0) {
			diff = -diff;
		}
		return diff < 300;
	}

	public static String getCurrentYear() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	public static String getCurrentMonth() {
		return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
	}

	public static String getCurrentDay() {
		return String.valueOf(Calendar.getInstance().get(Calendar.DATE));
	}

	public static String getCurrentYM() {
		return new SimpleDateFormat("yyyy-MM").format(
				new Date(System.currentTimeMillis())).toString();
	}

	public static String dateFormat(String date, boolean isLast) {
		// Parses yyyy-MM and returns the month after (isLast) or the month before in the same
		// format; a December value moves into January of the next year.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		Date date2 = null;
		try {
			date2 = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);
		if (isLast)
			calendar2.add(Calendar.MONTH, 1);
		else {
			calendar2.add(Calendar.MONTH, -1);
		}
		return format.format(calendar2.getTime());
	}

	public static Map<String, List<String>> getDateMap() {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		String year;
		// Keys are the years 1970 through 2070 inclusive, 101 entries kept in ascending order by
		// the LinkedHashMap, and each has its own list from "1" to "12".
		for (int i = 1970; i < 2071; i++) {
			List<String> list = new ArrayList<String>();
			for (int j = 1; j < 13; j++) {
				list.add(String.valueOf(j));
			}
			year = String.valueOf(i);
			map.put(year, list);
		}
		return map;
	}

	/**
	 * 当前日期前N的日期
	 * 
	 * @param n
	 * @return
	 */
	public static List<String> getLastMMS(int n) {
		List<String> results = new LinkedList<String>();
		// Counting n down to 0 adds n+1 entries, oldest first and ending with the current month in
		// yy.MM. For example, n=2 gives two months ago, last month and this month, and a negative
		// n gives an empty list.
		while (n >= 0) {
			Calendar cal = Calendar.getInstance(Locale.CHINESE);
			cal.add(Calendar.MONTH, -n);
			results.add(ym.format(cal.getTime()));
			n--;
		}
		return results;
	}

}
