/*
 * Converts an HTML string to a Spanned on a worker thread, downloading each image source so it can
 * be embedded. It then passes the result and the caller's CallBack to a Handler, which invokes
 * back(s). getSpanned is the entry point. The Handler is tied to the Looper of the thread that
 * first calls getInstance, so that thread must have a Looper, and it receives every callback.
 */
package com.fennevio.android.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spanned;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HtmlToTextViewUitl {

	/**
	 * The lazy singleton is not synchronized. Each call's callback travels with its result, so
	 * overlapping calls each get their own.
	 */
	private static HtmlToTextViewUitl instance = null;
	private HtmlToTextViewUitl() {
		super();
	}
	public static HtmlToTextViewUitl getInstance() {
		if (instance == null) {
			instance = new HtmlToTextViewUitl();
		}
		return instance;
	}
	public void getSpanned(String html, CallBack back) {
		getData(html, back);
	}
	public static interface CallBack {
		public void back(Spanned s);
	}
	/**
	 * 请求结果回调
	 */
	Handler m_hHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				Object[] result = (Object[]) msg.obj;
				Spanned s = (Spanned) result[0];
				
				((CallBack) result[1]).back(s);
			}
		};
	};

	/**
	 * 获取数据
	 * 
	 * @param str
	 */
	private void getData(final String str, final CallBack back) {
		// The work runs off the calling thread because the image getter opens network connections
		// synchronously. A null html sends nothing, so back is never called.
		new Thread() {
			public void run() {
				if (str != null) {
					Spanned sp = Html.fromHtml(str, new ImageGetter() {

						@Override
						public Drawable getDrawable(String source) {

							Drawable d = null;
							try {
								URL url = new URL(source);
								URLConnection conn = url.openConnection();
								conn.connect();
								InputStream is = conn.getInputStream();
								d = Drawable.createFromStream(is, "111");
								is.close();
								if (d != null) {
									d.setBounds(0, 0, d.getIntrinsicWidth(),
											d.getIntrinsicHeight());
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							return d;
						}

					}, null);
					// 将解析结果发送给Handler处理
					Message msg = Message.obtain();
					msg.obj = new Object[] { sp, back };
					msg.what = 1;
					m_hHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	
}
