/*
 * Resets a forgotten password in two steps that share mVerification. Requesting a code stores the
 * "msg" field of the reply, and submitting compares the typed code with that stored value before
 * posting the reset. A background thread counts down the resend button by posting to h_second once
 * a second. h_second runs on the main thread and restores the button at the end. Submitting works
 * only after a code request has succeeded, since until then mVerification is null and the code
 * check fails.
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
 * Password reset: sends the SMS code (60 s resend countdown), checks phone, code and new password,
 * then sends the reset.
 */
public class ForgetPwActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout comm_title_goback;
	private TextView comm_title_name;

	private EditText forgetpw_phone;
	private EditText forgetpw_verification;
	private EditText forgetpw_pw;
	private EditText forgetpw_pwagain;
	private Button forgetpw_getverification;
	private Button forgetpw_lgbtn;
	private MyProgressLoadingDialog loading;

	/**
	 * Set only from a successful code-request reply; null until then.
	 */
	private String mVerification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forgetpw);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("忘记密码");
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		loading = new MyProgressLoadingDialog(this);
		forgetpw_phone = (EditText) findViewById(R.id.forgetpw_phone);
		forgetpw_verification = (EditText) findViewById(R.id.forgetpw_verification);
		forgetpw_pw = (EditText) findViewById(R.id.forgetpw_pw);
		forgetpw_pwagain = (EditText) findViewById(R.id.forgetpw_pwagain);
		forgetpw_getverification = (Button) findViewById(R.id.forgetpw_getverification);
		forgetpw_getverification.setOnClickListener(this);
		forgetpw_lgbtn = (Button) findViewById(R.id.forgetpw_lgbtn);
		forgetpw_lgbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpw_getverification:// 获取验证码
			getVerification(forgetpw_phone.getText().toString());

			break;
		case R.id.forgetpw_lgbtn:// 提交注册信息
			sendRegisterData(forgetpw_phone.getText().toString(), forgetpw_verification.getText().toString(),
					forgetpw_pw.getText().toString(), forgetpw_pwagain.getText().toString());
			break;
		case R.id.comm_title_goback:
			finish();
			break;
		}

	}

	/**
	 * Checks run in order, and only the first failing one is shown: phone format, code match, a
	 * length of 6 to 16 characters inclusive, then the confirmation match. For example, a
	 * 5-character password that also differs from its confirmation shows only the length message.
	 */
	private void sendRegisterData(String phone, String verification, String password, String pwagain) {
		if (!CommUtil.isMobileNO(phone)) {
			Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
		} else if (!verification.equals(mVerification) || TextUtils.isEmpty(verification)) {
			Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || password.length() > 16) {
			Toast.makeText(this, "密码长度不正确", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(pwagain)) {
			Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("passwords", password);
			params.put("password_confirm", pwagain);
			params.put("phone_mob", phone);
			params.put("captcha", verification);
			loading.start();
			NewApiClient.getInstance().post(Constant.FINDPASSWORD_URL, params, new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					loading.stop();
					// A non-null object from getOkJSONObject counts as success and closes the
					// screen; any other reply leaves the form as entered.
					if (JsonUtil.getOkJSONObject(result) != null) {
						Toast.makeText(ForgetPwActivity.this, "密码重置成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(ForgetPwActivity.this, "密码重置失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

	}

	/**
	 * Disables and greys the button and starts the countdown at once, before the code request
	 * replies, so the timer runs even if sending fails.
	 */
	private void getVerification(String phone) {
		if (!CommUtil.isMobileNO(phone)) {
			Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
		} else {
			forgetpw_getverification.setClickable(false);
			forgetpw_getverification.setBackgroundResource(R.drawable.selector_bg_gray_hollow_corners_rectangle);
			forgetpw_getverification.setTextColor(Color.parseColor("#999999"));
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					// i counts down from 60, and each pass posts its value as message 1. This
					// includes -1 on the last pass, which is followed at once by message 2 that
					// restores the button. With 1 s sleeps between passes, the button stays locked
					// for about 61 s.
					int i = 60;
					while (true) {
						if (i<=60) {
							Message m = Message.obtain();
							m.arg1 = i;
							m.what = 1;
							h_second.sendMessage(m);

						}
						if (i < 0) {
							h_second.sendEmptyMessage(2);
							Looper.myLooper().quit();
							return;
						}
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						i--;
					}
				}
			}.start();
			Map<String, String> params = new HashMap<String, String>();
			params.put("mp", phone);
			NewApiClient.getInstance().post(Constant.GETVERIFICATION_URL, params, new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					JSONObject json = JsonUtil.getOkJSONObject(result);
					if (json != null) {
						// 返回的验证码，提交时比对
						mVerification = json.optString("msg");
						Toast.makeText(ForgetPwActivity.this, "发送短信成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ForgetPwActivity.this, "失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Created on the main thread, so it updates the button there: message 1 shows arg1 seconds,
	 * and message 2 restores the text, clickability and red style.
	 */
	private Handler h_second = new Handler() {
		public void handleMessage(Message m) {

			if (m.what == 1) {
				forgetpw_getverification.setText(m.arg1 + "秒后再获取");

			}
			if (m.what == 2) {
				forgetpw_getverification.setText("获取验证码");
				forgetpw_getverification.setClickable(true);
				forgetpw_getverification.setBackgroundResource(R.drawable.selector_bg_red_hollow_corners_rectangle);
				forgetpw_getverification.setTextColor(Color.parseColor("#ED145B"));

			}
		}
	};

}
