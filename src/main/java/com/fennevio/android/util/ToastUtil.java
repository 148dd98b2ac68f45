/*
 * Shows toasts from any thread by posting to the main looper, reusing one static Toast so a new
 * message replaces the current text instead of queuing another toast.
 */
package com.fennevio.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast;

	public static void showToast(final Context context, final String text,
			final int duration) {
		if (context != null) {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Only the first call sets context and duration; later calls change just the
					// text.
					if (toast == null) {
						toast = Toast.makeText(context, text, duration);
					} else {
						toast.setText(text);
					}
					toast.show();
				}
			});
		}
	}

	public static void showToast(Context context, int id, int duration) {
		if (context != null) {
			// Shown when getString cannot resolve id.
			String text = "未知错误";
			try {
				text = context.getString(id);
			} catch (Exception e) {
				Log.e("", "showToast code " + id + " not found");
				Log.e("", e.getMessage());
			}
			showToast(context, text, duration);
		}
	}
	
	public static void noConnectToast(Context context){
		showToast(context,"当前没有可用的网络连接",Toast.LENGTH_SHORT);
	}
}
