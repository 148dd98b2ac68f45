/*
 * Reuses the story list screen for activities. The constructor sets the activity title and list
 * URL before onCreate reads them, and the overridden openDetail sends a tapped item to the
 * activity detail screen instead.
 */
package com.fennevio.android.activity.product;

import android.app.Activity;
import android.content.Intent;

import com.fennevio.android.api.Constant;

/**
 * 活动列表，点一项看活动详情
 */
public class HuoDongActivity extends StoryActivity {

	public static void active(Activity context) {
		Intent intent = new Intent(context, HuoDongActivity.class);
		context.startActivity(intent);
	}

	public HuoDongActivity() {
		title = "活动";
		url = Constant.HUODONG_URL;
	}

	@Override
	protected void openDetail(int id) {
		HuoDongDetailActivity.active(this, id);
	}
}
