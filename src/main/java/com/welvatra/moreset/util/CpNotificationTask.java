/*
 * Schedules and cancels ticket-reminder alarms. cpTask parses a list of holiday entries and
 * computes three times for each at tiptime, passing offsets cpbefor, cpbefor-1 and cpbefor-2 to
 * DateUtil.getDateBefore. It sets a wake-up alarm for each time still later than now. cpCancelTask
 * rebuilds the same request codes and cancels them. Each alarm is a broadcast PendingIntent
 * identified by its request code, so scheduling and cancelling must derive identical codes from
 * the same input string.
 */
package com.welvatra.moreset.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 抢票提醒 的 调用方法
 * 
 */
public class CpNotificationTask {
	private static String TAG = "CPNotificationTask";

	// 开启定时器 抢票提醒
	public static void cpTask(Context c, String timearray, String tiptime,
			String cpbefor) {
		// Entries are separated by "_" and each is "date:name"; an entry without ":" throws
		// ArrayIndexOutOfBoundsException at the [1] index.
		String[] array = timearray.split("_");
		for (int k = 0; k < array.length; k++) {
			String cptime = array[k].split(":")[0];
			String cpname = array[k].split(":")[1];
			System.out.println("节日抢票时间" + k + "  " + cptime);
			System.out.println("节日名" + k + "  " + cpname);
			// The checks are not exclusive, so a name containing several holiday words gets the
			// last matching code; an unmatched name keeps 0.
			int code = 0;// 按节日区分请求码
			if (cpname.contains("清明")) {
				code = 1;
			}
			if (cpname.contains("五一")) {
				code = 2;
			}
			if (cpname.contains("中秋")) {
				code = 3;
			}
			if (cpname.contains("国庆")) {
				code = 4;
			}
			// 每个节日预留三个请求码 对应三天的提醒
			int reqCode1 = (code + 5 * k) * 3;
			Log.e(TAG, "时钟reqCode1==" + reqCode1);
			// A non-numeric cpbefor throws NumberFormatException.
			String time1 = DateUtil.getDateBefore(cptime,
					Integer.parseInt(cpbefor))
					+ " " + tiptime;
			Log.e(TAG, "定时time1==" + time1);
			int reqCode2 = (code + 5 * k) * 3 + 1;
			Log.e(TAG, "时钟reqCode2==" + reqCode2);
			String time2 = DateUtil.getDateBefore(cptime,
					Integer.parseInt(cpbefor) - 1)
					+ " " + tiptime;
			Log.e(TAG, "定时time2==" + time2);
			int reqCode3 = (code + 5 * k) * 3 + 2;
			Log.e(TAG, "时钟reqCode3==" + reqCode3);
			String time3 = DateUtil.getDateBefore(cptime,
					Integer.parseInt(cpbefor) - 2)
					+ " " + tiptime;
			Log.e(TAG, "定时time3==" + time3);
			String nowdate = DateUtil.getNowDateStr();
			// This is a string comparison, so it orders times correctly only when both strings
			// share the same fixed-width date format.
			if (nowdate.compareTo(time1) < 0) {
				cpAlarmOpen(c, reqCode1, time1, "抢票提醒", "明天可以抢" + cpname
						+ "的票了，下手要快哦。");
			}
			if (nowdate.compareTo(time2) < 0) {
				cpAlarmOpen(c, reqCode2, time2, "抢票提醒", "今天可以抢" + cpname
						+ "的票了，下手要快哦。");
			}
			if (nowdate.compareTo(time3) < 0) {
				cpAlarmOpen(c, reqCode3, time3, "抢票提醒", "今天可以抢" + cpname
						+ "的回程票了，下手要快哦。");
			}
		}
	}

	// 取消定时器 抢票提醒
	public static void cpCancelTask(Context c, String timearray) {
		// Must receive the same timearray as cpTask: codes depend on each entry's position k, so
		// reordering the entries targets different codes.
		String[] array = timearray.split("_");
		for (int k = 0; k < array.length; k++) {
			String cptime = array[k].split(":")[0];
			String cpname = array[k].split(":")[1];
			System.out.println("节日抢票时间" + k + "  " + cptime);
			System.out.println("节日名" + k + "  " + cpname);
			int code = 0;// 按节日区分请求码
			if (cpname.contains("清明")) {
				code = 1;
			}
			if (cpname.contains("五一")) {
				code = 2;
			}
			if (cpname.contains("中秋")) {
				code = 3;
			}
			if (cpname.contains("国庆")) {
				code = 4;
			}
			// 每个节日预留三个请求码 对应三天的提醒
			int reqCode1 = (code + 5 * k) * 3;
			Log.e(TAG, "时钟reqCode1==" + reqCode1);
			int reqCode2 = (code + 5 * k) * 3 + 1;
			Log.e(TAG, "时钟reqCode2==" + reqCode2);
			int reqCode3 = (code + 5 * k) * 3 + 2;
			Log.e(TAG, "时钟reqCode3==" + reqCode3);
			// All three codes are cancelled, whether or not they were scheduled.
			close_cpAlarm(c, reqCode1, "抢票提醒", "明天可以抢" + cpname
					+ "的票了，下手要快哦。");
			close_cpAlarm(c, reqCode2, "抢票提醒", "今天可以抢" + cpname
					+ "的票了，下手要快哦。");
			close_cpAlarm(c, reqCode3, "抢票提醒", "今天可以抢" + cpname
					+ "的回程票了，下手要快哦。");
		}
	}

	// 开启定时器
	// 抢票提醒 reqcode=序号 定时时间time 标题 title 内容 content
	public static void cpAlarmOpen(Context c, int reqCode, String time,
			String title, String content) {
		// getIdentifier returns 0 when no such drawable exists in the named package.
		int resID = c.getResources().getIdentifier("train_icon", "drawable",
				"com.welvatra.uctrain.ui");
		Intent intent = new Intent();
		intent.setAction("com.welvatra.cpalarm");
		intent.putExtra("ICON", resID);
		intent.putExtra("NotifyTitle", title);
		intent.putExtra("NotifyContent", content);
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, and
		// setting an alarm with the same PendingIntent replaces the earlier one instead of adding
		// another.
		PendingIntent pendingintent = PendingIntent.getBroadcast(c, reqCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am;
		am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		long timeStemp = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		try {
			// On a parse failure timeStemp stays 0, so the alarm time is in the past and it fires
			// right away.
			Date date = simpleDateFormat.parse(time);
			timeStemp = date.getTime();
			System.out.println("时间戳" + timeStemp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		am.set(AlarmManager.RTC_WAKEUP, timeStemp, pendingintent);
	}

	// 取消定时器
	public static void close_cpAlarm(Context c, int reqCode, String title,
			String content) {

		int resID = c.getResources().getIdentifier("train_icon", "drawable",
				"com.welvatra.uctrain.ui");
		Log.e(TAG, "抢票提醒取消 reqCode: " + reqCode);
		// Cancel matches on action and request code, not extras, so this intent must carry the
		// same action that cpAlarmOpen used.
		Intent intent = new Intent();
		intent.setAction("com.welvatra.cpalarm");
		intent.putExtra("ICON", resID);
		intent.putExtra("NotifyTitle", title);
		intent.putExtra("NotifyContent", content);
		PendingIntent pendingintent = PendingIntent.getBroadcast(c, reqCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am;
		am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingintent);
	}
}
