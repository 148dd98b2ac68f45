/*
 * Stand-in for the Alipay billing provider (the Alipay SDK is not served by any registry and no
 * payment service runs here). pay() answers unpaid: code -1 to the PayCallback on the UI thread.
 */
package com.fennevio.android.pay.alipay;

import android.app.Activity;

import com.fennevio.android.pay.PayCallback;

public class AlipayProvider {
	private Activity activity;
	private PayCallback callback;

	public AlipayProvider(Activity activity, PayObject payObject, PayCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void pay() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.callback(-1);
			}
		});
	}
}
