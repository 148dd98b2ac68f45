/*
 * Reads the payment result code from the starting intent. On success it calls the static listener
 * of the screen that began the payment; on failure it shows a toast. It then clears type and
 * finishes.
 */
package com.fennevio.android.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.fennevio.android.activity.product.ConfirmOrderActivity;
import com.fennevio.android.activity.product.MyOrderActivity;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.util.ToastUtil;

/**
 * 微信支付结果页：支付成功时通知发起支付的界面（我的订单列表按 type，否则确认订单），然后关闭
 */
public class WXPayEntryActivity extends BaseActivity {
	/** 微信支付结果码：0 成功，-1 失败，-2 取消 */
	public static final String EXTRA_ERR_CODE = "errCode";
	/** 我的订单列表发起支付时设置的列表类型；为空表示从确认订单发起 */
	public static String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing code falls back to -1, so it counts as a failure.
		int errCode = getIntent().getIntExtra(EXTRA_ERR_CODE, -1);
		if (errCode == 0) {
			if (type != null) {
				if (MyOrderActivity.wxPayFinish != null) {
					MyOrderActivity.wxPayFinish.callBack(type);
				}
			} else if (ConfirmOrderActivity.wxPayFinish != null) {
				ConfirmOrderActivity.wxPayFinish.callBack();
			}
		} else {
			ToastUtil.showToast(this, "支付失败", Toast.LENGTH_SHORT);
		}
		// Cleared after every result, so a later payment from order confirmation is not routed to
		// the order list.
		type = null;
		finish();
	}
}
