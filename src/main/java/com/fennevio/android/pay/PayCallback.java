package com.fennevio.android.pay;

/**
 * 支付结果回调：0 支付成功，-1 支付失败
 */
public interface PayCallback {
	void callback(int paycode);
}
