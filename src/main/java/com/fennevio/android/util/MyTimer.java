/*
 * Counts down from a number of seconds on a worker thread and posts the formatted remaining time
 * through a Handler once per second. callBack therefore runs on the thread that created the
 * MyTimer. Setting isShow to false stops the ticks.
 */
package com.fennevio.android.util;

import android.os.Handler;
import android.os.Message;

public class MyTimer {

	private long time;
	public boolean isShow;
	public MyTimer(long time, MyTimerCallBack callback) {
		this.time = time;
		this.callback = callback;
	}
	
	public void start(){
		isShow = true;
		new Thread(){
			@Override
			public void run() {
				try {
					// time 在循环中递减，故以起始值作为循环上限
					long total = time;
					// For time 3 the callback receives 3, 2 and 1 seconds, formatted; 0 is never
					// sent.
					for(long i = 0;i<total;i++){
						if(isShow){
							Message msg = Message.obtain();
							msg.obj = DateTimeUtils.secToTime((int) time);
							msg.what = 1000;
							mHandler.sendMessage(msg);
							time --;
							sleep(1000);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	
	private MyTimerCallBack callback;

	public static interface MyTimerCallBack {
		public void callBack(String[] time);
	}
	
	/**
	 * 计时结果回调
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1000) {
				String[] s = (String[]) msg.obj;
				callback.callBack(s);
			}
		};
	};
}
