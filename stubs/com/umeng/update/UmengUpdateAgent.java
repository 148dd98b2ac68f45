// Stand-in for Umeng update: there is no update service, so a check finds no newer version and
// shows nothing (the app registers no update listener).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
