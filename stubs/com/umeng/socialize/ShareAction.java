// Stand-in for Umeng social share/sign-in: a share to one platform. There is no platform app to
// share through, so share() answers "cancelled" (onCancel) to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Ignored here; Umeng's ShareAction shares this title, text and link.
	 */
	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public void share() {
		final SHARE_MEDIA platform = this.platform;
		final UMShareListener callback = this.callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.onCancel(platform);
			}
		});
	}
}
