/*
 * Checks CommUtil on fixed inputs: whether a mobile number is accepted, Unix seconds formatted as
 * a dotted day, and two-decimal number text.
 */
package com.fennevio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;

public class CommUtilTest {

	@Test
	public void isMobileNO_acceptsElevenDigitChineseMobileNumbersOnly() {
		assertTrue(CommUtil.isMobileNO("13812345678"));
		assertFalse(CommUtil.isMobileNO("12812345678"));
	}

	@Test
	public void toDate_formatsUnixSecondsAsDayAndGetDoubleKeepsTwoDecimals() {
		TimeZone old = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			// 1422719999 is 23:59:59 on 31 January in Shanghai, one second before midnight, so
			// another zone could give another day.
			assertEquals("2015.01.31", CommUtil.toDate("1422719999"));
		} finally {
			TimeZone.setDefault(old);
		}
		assertEquals("12.50", CommUtil.getDouble(12.5));
	}
}
