/*
 * Same web screen as BrowserActivity under its own activity class; active sets the same two extras
 * but always takes an Activity, so it never adds the new-task flag.
 */
package com.fennevio.android.activity.webview;

import android.app.Activity;
import android.content.Intent;

/**
 * 个人中心的订单网页（所有订单、待付款），与 BrowserActivity 相同
 */
public class MeBrowserActivity extends BrowserActivity {

	public static void active(Activity context, String url, String title) {
		Intent intent = new Intent(context, MeBrowserActivity.class);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_TITLE, title);
		context.startActivity(intent);
	}
}
