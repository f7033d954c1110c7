/*
 * Formats, parses and shifts calendar dates held as strings, mostly in the "yyyy-MM-dd",
 * "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd HH:mm" patterns. Each method builds its own
 * SimpleDateFormat, so no formatter state is shared between calls. The parsers turn a
 * ParseException into an IllegalArgumentException. The shifting helpers reuse them: they parse,
 * add or subtract a fixed count of milliseconds, and format the result with the same pattern.
 * getNewDateFormSysDate is the exception, moving days with Calendar.add instead.
 */
package com.welvatra.shop.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static final String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	public static final String DATE_FORMAT_YYYYMMDD = "yyyyMMdd";
	private static final String TAG = "DateUtil";

	/**
	 * 获取系统日期(指定格式)
	 * 
	 * @param dateFormatStr
	 *            日期格式
	 * @return 当前日期字符串(指定格式)
	 */
	public static String getSysDate(String dateFormatStr) {
		String systemDate = "";

		// A null pattern skips formatting, and the method returns "" instead of throwing.
		if (null != dateFormatStr) {
			Calendar date = Calendar.getInstance();
			// This constructor uses the default locale and time zone, so the same pattern can
			// render differently on different devices.
			SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);

			systemDate = dateFormat.format(date.getTime());
		}

		return systemDate;
	}

	/**
	 * 获取系统日期(指定格式)
	 * 
	 * @return 当前日期字符串(yyyy-MM-dd)
	 */
	public static String getSysDate() {
		return getSysDate(DEFAULT_DATE_FORMAT);
	}

	/**
	 * 获取系统某天(指定格式)
	 * 
	 * @param dateFormatStr
	 *            日期格式
	 * @param amount
	 *            之前(amount < 0) 或之后(amount > 0)
	 * @return 指定日期的字符串(指定格式)
	 */
	public static String getNewDateFormSysDate(String dateFormatStr, int amount) {
		String newDate = "";

		if (null != dateFormatStr) {
			Calendar date = Calendar.getInstance();
			// 之前或之后的时间
			date.add(Calendar.DATE, amount);
			SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);

			newDate = dateFormat.format(date.getTime());
		}

		return newDate;
	}

	/**
	 * Builds a yyyyMMdd string by hand. Calendar.MONTH is zero-based, so the padding test is "< 9"
	 * before adding 1: MONTH 8 appends "0" then 9, giving "09", while MONTH 9 gives "10". The year
	 * is not padded.
	 */
	public static String getPromotionDate(Calendar cal) {
		StringBuffer sb = new StringBuffer();

		sb.append(cal.get(Calendar.YEAR));
		if (cal.get(Calendar.MONTH) < 9) {
			sb.append("0");
		}
		sb.append(cal.get(Calendar.MONTH) + 1);
		if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
			sb.append("0");
		}
		sb.append(cal.get(Calendar.DAY_OF_MONTH));

		return sb.toString();
	}

	/**
	 * Same steps as getPromotionDate with "-" separators, matching DEFAULT_DATE_FORMAT for
	 * four-digit years.
	 */
	public static String getTextDate(Calendar cal) {
		StringBuffer sb = new StringBuffer();

		sb.append(cal.get(Calendar.YEAR));
		sb.append("-");
		if (cal.get(Calendar.MONTH) < 9) {
			sb.append("0");
		}
		sb.append(cal.get(Calendar.MONTH) + 1);
		sb.append("-");
		if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
			sb.append("0");
		}
		sb.append(cal.get(Calendar.DAY_OF_MONTH));

		return sb.toString();
	}

	/**
	 * Hours are taken from positions 0-1 and minutes from 3-4, so "08:30:00" becomes "0830". The
	 * separator at index 2 is skipped by position and never checked. Requiring length > 4 keeps
	 * substring(3, 5) in range; null or shorter input returns "".
	 */
	public static String switchTime(String timeStr) {
		String time = "";
		// HH:MM:SS 转 HHMM
		if (timeStr != null && timeStr.length() > 4) {
			String hour = timeStr.substring(0, 2);// HH
			String minutes = timeStr.substring(3, 5);// MM
			time = hour + minutes;
		}
		return time;
	}

	// 将字符串转为时间格式
	public static Calendar StringToCalendar(String dateString) {
		// Locale.CHINA applies only to the Calendar; the parser still uses the default locale.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range month such as 13 rolls
			// into the next year instead of failing.
			Date date = sdf.parse(dateString);
			calendar.setTime(date);
		} catch (ParseException e) {
			Log.e(TAG, " StringToCalendar is error : ", e);
			// Logs, then rethrows as unchecked with the ParseException kept as the cause.
			throw new IllegalArgumentException("Unparseable date: " + dateString, e);
		}
		return calendar;
	}

	// 时间转字符串
	public static String getDateStr(Calendar c) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

		String dateStr = dateFormat.format(c.getTime());

		return dateStr;
	}

	/**
	 * 将短时间格式字符串 YYYY-MM-DD 转换为 DATE 类型
	 * 
	 * @param dstr
	 *            日期字符串
	 * @return 解析出的日期，格式有误时抛出 IllegalArgumentException
	 */
	public static Date StringToDate(String dstr) {
		// This initial value is replaced on success and never returned on failure, because the
		// catch block throws.
		java.util.Date mdate = new java.util.Date();
		java.text.SimpleDateFormat sd = new java.text.SimpleDateFormat(
				DEFAULT_DATE_FORMAT);
		try {
			mdate = sd.parse(dstr);
		} catch (java.text.ParseException e) {
			System.out.println("输入的日期格式有误！");
			throw new IllegalArgumentException("Unparseable date: " + dstr, e);
		}
		return mdate;
	}

	// 将 yyyy-MM-dd HH:mm:ss 格式的字符串转为 Date
	public static Date StringToDate_mmss(String s) {
		java.util.Date time = new java.util.Date();
		java.text.SimpleDateFormat sd = new java.text.SimpleDateFormat(
				DEFAULT_DATETIME_FORMAT);
		try {
			time = sd.parse(s);
		} catch (java.text.ParseException e) {
			System.out.println("输入的日期格式有误！");
			throw new IllegalArgumentException("Unparseable date: " + s, e);
		}
		return time;
	}

	// 将 yyyy-MM-dd HH:mm 格式的字符串转为 Date
	public static Date StringToDate_hhmm(String s) {
		java.util.Date time = new java.util.Date();
		java.text.SimpleDateFormat sd = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		try {
			time = sd.parse(s);
		} catch (java.text.ParseException e) {
			System.out.println("输入的日期格式有误！");
			throw new IllegalArgumentException("Unparseable date: " + s, e);
		}
		return time;
	}

	// 减去 tt 分钟
	public static String getDate_hm(String datestr, int tt) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = StringToDate_hhmm(datestr);
		// tt * 60 * 1000 is int arithmetic, so it stays exact only while tt is within about
		// ±35,791 minutes. Example: "... 10:05" with tt 10 gives "... 09:55", carrying into the
		// hour.
		Date date = new Date(curDate.getTime() - tt * 60 * 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String mdate = "";
		mdate = formatter.format(date);

		return mdate;
	}

	// 加上 tt 分钟
	public static String getDate_add(String datestr, int tt) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = StringToDate_hhmm(datestr);
		// Same int range for tt as getDate_hm; a negative tt moves the time back.
		Date date = new Date(curDate.getTime() + tt * 60 * 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String mdate = "";
		mdate = formatter.format(date);

		return mdate;
	}

	// 明天的日期
	public static String getNextDate(String date_str) {
		Date now = StringToDate(date_str);

		// 24 * 60 * 60 * 1000 = 86,400,000 fits in an int. It is added to the parsed midnight, and
		// the result is formatted back to yyyy-MM-dd.
		Date nextDate = new Date(now.getTime() + 24 * 60 * 60 * 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(nextDate);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String nextDate_str = "";
		nextDate_str = formatter.format(nextDate);
		return nextDate_str;
	}

	// 昨天日期
	public static String getLastDate(String date_str) {
		Date now = StringToDate(date_str);
		// Subtracts exactly 86,400,000 ms from the parsed midnight before reformatting.
		Date lastDate = new Date(now.getTime() - 24 * 60 * 60 * 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(lastDate);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String lastDate_str = "";
		lastDate_str = formatter.format(lastDate);

		return lastDate_str;
	}

	// nday 天前的日期
	public static String getDateBefore(String date_str, int nday) {
		Date now = StringToDate(date_str);

		// The 24L forces long arithmetic, so a large nday cannot overflow. A negative nday moves
		// forward.
		Date lastDate = new Date(now.getTime() - nday * 24L * 60 * 60 * 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(lastDate);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String lastDate_str = "";
		lastDate_str = formatter.format(lastDate);

		return lastDate_str;
	}

	// nextdate 天后的日期
	public static String getNextDate(String date_str, int nextdate) {
		Date now = StringToDate(date_str);
		// Same long arithmetic as getDateBefore, with the sign reversed.
		Date nextDate = new Date(now.getTime() + nextdate * 24L * 60 * 60 * 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(nextDate);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String nextDate_str = "";
		nextDate_str = formatter.format(nextDate);
		return nextDate_str;
	}

	// 当前日期 String
	public static String getNowDateStr() {
		Date date = new Date();
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
		String nowdate = formatter2.format(date);
		return nowdate;
	}

	public static String TimeStamp2Date(String timestampString) {

		// The string is read as epoch milliseconds; non-numeric input throws NumberFormatException
		// out of the method.
		Long timestamp = Long.parseLong(timestampString);

		String date = new java.text.SimpleDateFormat(DEFAULT_DATETIME_FORMAT)
				.format(new java.util.Date(timestamp));

		return date;

	}

	// 后三天
	public static String getDate3() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// 3 * 24 * 60 * 60 * 1000 = 259,200,000 still fits in an int. The base is the current
		// clock time, not midnight.
		java.util.Date date_3 = new Date(curDate.getTime() + 3 * 24 * 60 * 60
				* 1000);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date_3);
		String mdate = "";
		mdate = formatter.format(date_3);

		return mdate;
	}

}
