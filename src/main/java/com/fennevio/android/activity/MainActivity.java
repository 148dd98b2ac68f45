/*
 * Shows a splash image, starts a location request whose result is ignored here, and moves to the
 * next screen on the main thread after a background delay of about 1.8 seconds. A launch counter
 * in the default SharedPreferences picks the target: LocationActivity on the first launch and
 * ProductMainActivity on every later one.
 */
package com.fennevio.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.fennevio.android.R;
import com.fennevio.android.activity.product.GoodDetailActivity;
import com.fennevio.android.activity.product.ProductMainActivity;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.util.LocationUtil;

public class MainActivity extends BaseActivity {
	private final static String APP_START_COUNT = "app_start_count";
	private boolean isNext = true;
	public ImageView mainbg;
	// 准备跳转
	Handler mHandler = new Handler() {
		// The Handler is built with the no-argument constructor on the main thread, so messages
		// sent from the sleeping thread are handled on the UI thread, where views and
		// startActivity may be used.
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 1) {
				mainbg.setImageResource(R.drawable.main2_bg);
				mainbg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						GoodDetailActivity.active(MainActivity.this, 610);
						isNext = false;
						finish();
					}
				});
			} else if (msg.what == 2) {
				SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				// The count is read before it is raised. On the first launch it reads 0, stores 1
				// and goes to LocationActivity; on the next launch it reads 1 and goes to
				// ProductMainActivity.
				int count = mSettings.getInt(APP_START_COUNT, 0);
				// commit() writes synchronously, so the new count is stored before this activity
				// finishes.
				mSettings.edit().putInt(APP_START_COUNT, count + 1).commit();
				if (count > 0) {
					Intent intent = new Intent(MainActivity.this, ProductMainActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this, LocationActivity.class);
					startActivity(intent);
				}
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainbg = (ImageView) findViewById(R.id.mainbg);

		LocationUtil.getInstance().init(this, false, 100);
		LocationUtil.getInstance().requestLocation(new LocationUtil.LocationListener() {

			@Override
			public void callback(double la, double lo, String city, String province, String district) {

			}
		});
		new Thread() {

			@Override
			public void run() {
				try {
					// The sleep keeps the splash on screen for about 1800 ms before message 2
					// starts navigation.
					sleep(1800);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = 2;
				mHandler.sendMessage(msg);

			}

		}.start();

	}

}
