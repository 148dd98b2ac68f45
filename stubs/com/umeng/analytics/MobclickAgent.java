// Stand-in for Umeng analytics: records nothing and fetches no online configuration.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}
}
