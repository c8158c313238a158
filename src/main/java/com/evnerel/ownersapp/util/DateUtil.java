/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label such as minutes or days ago. It
 * parses both the timestamp and the current time, formatted to the same pattern, into epoch
 * seconds and sorts the difference into a bucket.
 */
package com.evnerel.ownersapp.util;

import android.content.Context;

import com.ziwei.ownersapp.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * 将日期格式化为距今的相对时间
	 */
	public static String formatRelativeTime(String time, Context context) {

		if (time == null) {
			return "";
		}
		try {
			if ("0".equals(time)) {
				return "";
			}

			// For an unparseable string, parse returns null, so getTime throws and the catch below
			// sets the result to null.
			long SecondTime = parseTimeSeconds(time);
			// Going through the formatted string drops the milliseconds, so both values are whole
			// seconds.
			long NowSecondTime = parseTimeSeconds(getNowString());
			long GapSeconds = NowSecondTime - SecondTime;

			// A gap under 60 also covers future times, whose gap is negative. For example, 150
			// seconds gives 150 / 60 = 2 plus min_text, and 7300 seconds gives 2 plus hour_text,
			// because the division truncates.
			if (GapSeconds < 60) {//一分钟内
				time = context.getString(R.string.just_now_text);
			} else if (GapSeconds >= 60 && GapSeconds < 60 * 60) {//一小时以内
				time = String.valueOf((int) GapSeconds / 60) + context.getString(R.string.min_text);
			} else if (GapSeconds >= 60 * 60 && (GapSeconds < 60 * 60 * 24)) {//一天以内
				time = String.valueOf((int) GapSeconds / (60 * 60)) + context.getString(R.string.hour_text);
			} else if (GapSeconds >= 60 * 60 * 24) {//大于一天
				time = String.valueOf((int) GapSeconds / (60 * 60 * 24)) + context.getString(R.string.day_text);
			}

		} catch (Exception e) {
			e.printStackTrace();
			time = null;
		}
		return time;
	}

	/**
	 * 获取当前日期，生成格式 YYYY-MM-DD HH:mm:ss
	 */
	public static String getNowString() {
		long currentCalendar = currentTimeMillis();
		SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDate = fullFormat.format(currentCalendar);
		return currentDate;
	}

	/**
	 * 获取当前时间
	 */
	public static long currentTimeMillis() {
		Calendar currentCalendar = Calendar.getInstance();
		long currentTimeMillis = currentCalendar.getTimeInMillis();
		return currentTimeMillis;
	}

	public static Long parseTimeSeconds(String time) {
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date strtodate = formatter.parse(time, pos);
		return strtodate.getTime() / 1000;
	}
}
