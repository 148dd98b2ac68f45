/*
 * Checks DateTimeUtils conversions with the default zone set to Shanghai before each test and
 * restored after, so clock times are fixed.
 */
package com.fennevio.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateTimeUtilsTest {
	private TimeZone old;

	@Before
	public void setUp() {
		old = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(old);
	}

	private static Date date(int y, int m, int d, int h) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months start at 0, so date(2015, 3, 29, 0) sets month 2, which is March.
		c.set(y, m - 1, d, h, 0);
		return c.getTime();
	}

	@Test
	public void secToTime_splitsSecondsIntoHoursMinutesSeconds() {
		// 3725 = 1*3600 + 2*60 + 5 seconds.
		assertArrayEquals(new int[] { 1, 2, 5 }, DateTimeUtils.secToTime(3725));
	}

	@Test
	public void dateConversions() {
		// 1420070700000 ms is 00:05 UTC on 1 January 2015, which is 08:05 in Shanghai.
		assertEquals("2015-01-01 08:05", DateTimeUtils.toStr2(1420070700000L));
		// 生日可不补零，得到当天 0 点
		assertEquals(date(2015, 3, 29, 0).getTime(), DateTimeUtils.getDateFormatMillisecond("2015-3-29"));
		// 按日历日计天数
		assertEquals(2, DateTimeUtils.daysBetween(date(2015, 3, 29, 23), date(2015, 3, 31, 1)));
	}
}
