/*
 * Stand-in for the Alipay billing provider (the Alipay SDK is not served by any registry and no
 * payment service runs here). pay() answers unpaid: code -1 to the PayCallback on the UI thread.
 * Only a test's own call to setPayResultForTest(int) changes the answer, for the next pay() only.
 */
package com.fennevio.android.pay.alipay;

import android.app.Activity;

import com.fennevio.android.pay.PayCallback;

public class AlipayProvider {
	private static int nextResult = -1;

	private Activity activity;
	private PayCallback callback;

	public AlipayProvider(Activity activity, PayObject payObject, PayCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** 测试用：下一次 pay() 的结果码（0 支付成功） */
	public static void setPayResultForTest(int paycode) {
		nextResult = paycode;
	}

	public void pay() {
		final int paycode = nextResult;
		nextResult = -1;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.callback(paycode);
			}
		});
	}
}
