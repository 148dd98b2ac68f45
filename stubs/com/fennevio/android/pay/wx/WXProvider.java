/*
 * Stand-in for the WeChat Pay provider (the WeChat SDK is not served by any registry and no
 * payment service runs here). pay() hands a failed result (errCode -1) to
 * wxapi.WXPayEntryActivity, as WeChat does after a payment. Only a test's own call to
 * setPayResultForTest(int) changes the result, for the next pay() only.
 */
package com.fennevio.android.pay.wx;

import android.app.Activity;
import android.content.Intent;

import com.fennevio.android.pay.alipay.PayObject;
import com.fennevio.android.wxapi.WXPayEntryActivity;

public class WXProvider {
	private static int nextResult = -1;

	private Activity activity;

	public WXProvider(Activity activity, PayObject payObject) {
		this.activity = activity;
	}

	/** 测试用：下一次 pay() 的结果码（0 支付成功） */
	public static void setPayResultForTest(int errCode) {
		nextResult = errCode;
	}

	public void pay() {
		Intent intent = new Intent(activity, WXPayEntryActivity.class);
		intent.putExtra(WXPayEntryActivity.EXTRA_ERR_CODE, nextResult);
		nextResult = -1;
		activity.startActivity(intent);
	}
}
