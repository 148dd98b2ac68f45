// Stand-in for Umeng social share/sign-in: third-party sign-in. There is no platform app to sign
// in through: doOauthVerify and getPlatformInfo answer, on the main thread, onComplete with the
// data a test or run gave for that platform (setPlatformData), else onCancel.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_GET_PROFILE = 2;

	private static final Map<SHARE_MEDIA, Map<String, String>> platformData = new EnumMap<SHARE_MEDIA, Map<String, String>>(
			SHARE_MEDIA.class);
	private static UMShareAPI instance;

	/** The data the platform gives on sign-in; null takes it away (sign-in is then cancelled). */
	public static void setPlatformData(SHARE_MEDIA platform, Map<String, String> data) {
		if (data == null) {
			platformData.remove(platform);
		} else {
			platformData.put(platform, new HashMap<String, String>(data));
		}
	}

	public static UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_AUTHORIZE, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_GET_PROFILE, listener);
	}

	/** The platform apps answer through here on a phone; the stand-in starts none. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		final Map<String, String> data = platformData.get(platform);
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (data == null) {
					listener.onCancel(platform, action);
				} else {
					listener.onComplete(platform, action, new HashMap<String, String>(data));
				}
			}
		});
	}
}
