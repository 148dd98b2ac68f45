/*
 * Binds a new phone number in two steps. The get-code button checks the number, greys itself out,
 * starts a background countdown and posts the number to Constant.GETVERIFICATION_URL; the "msg"
 * field of an OK reply is kept in mVerification. The countdown thread only sends messages to
 * h_second, which runs on the UI thread, changes the button text and restores the button when the
 * count ends. The confirm button checks the number again and compares the typed code with
 * mVerification. Only then does it post phone_mob and captcha to Constant.CHANGEPERSONALDATA_URL.
 */
package com.fennevio.android.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机界面
 **/
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

	/* 通用标题栏 */
	private TextView comm_title_name;
	private RelativeLayout comm_title_goback;

	/* 新手机号 */
	private EditText bindphone_phone;
	/* 验证码 */
	private EditText bindphone_verification;
	/* 获取按钮 */
	private Button bindphone_getverification;
	/* 确定按钮 */
	private Button bindphone_surebtn;

	/**
	 * Null until a code request succeeds, so confirming before that always fails the code check;
	 * each successful request replaces the value.
	 */
	private String mVerification;
	private MyProgressLoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bindphone);

		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("绑定手机");
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		loading = new MyProgressLoadingDialog(this);

		bindphone_phone = (EditText) findViewById(R.id.bindphone_phone);

		bindphone_verification = (EditText) findViewById(R.id.bindphone_verification);

		bindphone_getverification = (Button) findViewById(R.id.bindphone_getverification);
		bindphone_getverification.setOnClickListener(this);

		bindphone_surebtn = (Button) findViewById(R.id.bindphone_surebtn);
		bindphone_surebtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;

		case R.id.bindphone_getverification:// 获取验证码

			getVerification(bindphone_phone.getText().toString());
			break;
		case R.id.bindphone_surebtn:
			sendData(bindphone_phone.getText().toString(), bindphone_verification.getText().toString());
			break;
		default:
			break;
		}
	}

	private void sendData(String phone, String verification) {
		if (!CommUtil.isMobileNO(phone)) {
			Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
		} else if (!verification.equals(mVerification)|| TextUtils.isEmpty(verification)) {
			Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
		} else {


			Map<String, String> params = new HashMap<String, String>();
			params.put("phone_mob", phone);
			params.put("captcha", verification);

			loading.start();
			NewApiClient.getInstance().post(Constant.CHANGEPERSONALDATA_URL, params, new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					loading.stop();
					if (JsonUtil.getOkJSONObject(result) != null) {
						Toast.makeText(BindPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(BindPhoneActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	private void getVerification(String phone) {
		if (!CommUtil.isMobileNO(phone)) {
			Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
		} else {

			// The button stays unclickable for the whole countdown, so a second request cannot
			// start until h_second gets message 2.
			bindphone_getverification.setClickable(false);
			bindphone_getverification.setBackgroundResource(R.drawable.selector_bg_gray_hollow_corners_rectangle);
			bindphone_getverification.setTextColor(Color.parseColor("#999999"));

			/* 倒计时线程 */
			new Thread() {
				public void run() {
					// The looper Looper.prepare gives this thread is quit at the end, so the thread
					// returns after the countdown.
					Looper.prepare();
					// Trace: messages carrying 60, 59 and so on down to 0 go out one second apart.
					// At -1, a message 1 with -1 and then message 2 are sent back to back, so the
					// button resets about 61 seconds after the click.
					for (int i = 60; ; i--) {
						if (i <= 60) {
							// 开始倒数
							Message msg = Message.obtain();
							msg.arg1 = i;
							msg.what = 1;
							// The thread never touches the button itself; views are changed only
							// from h_second on the UI thread.
							h_second.sendMessage(msg);
						}
						if (i < 0) {
							// 倒数完成
							h_second.sendEmptyMessage(2);
							Looper.myLooper().quit();
							return;
						}
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							// An interrupt is only logged, and the count goes on.
							e.printStackTrace();
						}
					}
				}
			}.start();

			// The request runs alongside the countdown, so the countdown continues even if the
			// request fails.
			Map<String, String> params = new HashMap<String, String>();
			params.put("mp", phone);
			NewApiClient.getInstance().post(Constant.GETVERIFICATION_URL, params, new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					// Non-null only for an OK reply; any other reply shows the failure toast and
					// leaves mVerification as it was.
					JSONObject json = JsonUtil.getOkJSONObject(result);
					if (json != null) {
						// 返回的验证码，确定时比对
						mVerification = json.optString("msg");
						Toast.makeText(BindPhoneActivity.this, "发送短信成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BindPhoneActivity.this, "失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Built during construction on the main thread, so messages are handled there. Message 1 shows
	 * the seconds left; message 2 restores the text and clickability, and brings back the red
	 * background and colour in place of the grey ones set in getVerification.
	 */
	private Handler h_second = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				bindphone_getverification.setText(msg.arg1 + "秒后再获取");
			}
			if (msg.what == 2) {
				// 倒数结束
				bindphone_getverification.setText("获取验证码");
				bindphone_getverification.setClickable(true);
				bindphone_getverification
				.setBackgroundResource(R.drawable.selector_bg_red_hollow_corners_rectangle);
				bindphone_getverification
				.setTextColor(Color.parseColor("#ED145B"));
			}
		}
	};
}
