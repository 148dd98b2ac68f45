package com.fennevio.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

	/**
	 * 毫秒时间转成 yyyy-MM-dd HH:mm
	 */
	public static String toStr2(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/**
	 * yyyy-M-d（月、日可不补零）转成当天 0 点的毫秒时间；无法解析时为 0
	 */
	public static long getDateFormatMillisecond(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 两个日期相隔的天数（按日历日计，不看时分秒），end 在 start 之前为负
	 */
	public static int daysBetween(Date start, Date end) {
		return (int) Math.round((startOfDay(end) - startOfDay(start)) / (24 * 3600 * 1000.0));
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 秒数拆成 {时, 分, 秒}（TimeTextView.setTimes 的格式），小时不按天折算
	 */
	public static int[] secToTime(int time) {
		return new int[] { time / 3600, time % 3600 / 60, time % 60 };
	}
}
