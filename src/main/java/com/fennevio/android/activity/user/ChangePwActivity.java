/*
 * Changes the account password, reading the two fields only when the confirm button is pressed.
 * onClick rejects empty fields, then any field shorter than six characters, and only then calls
 * sendData. sendData shows the progress dialog and posts orig_password and new_password to
 * Constant.CHANGEPASSWORD_URL. An OK reply closes the screen; any other reply keeps the form open.
 */
package com.fennevio.android.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 更改密码界面
 **/
public class ChangePwActivity extends BaseActivity implements View.OnClickListener {

	/* 通用标题栏 */
	private TextView comm_title_name;
	private RelativeLayout comm_title_goback;

	/* 原密码 */
	private EditText changepw_oldpw;
	/* 新密码 */
	private EditText changepw_newpw;

	/* 确定按钮 */
	private Button changepw_surebtn;

	private MyProgressLoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_changepw);
		dialog = new MyProgressLoadingDialog(this);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("修改密码");
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);

		changepw_oldpw = (EditText) findViewById(R.id.changepw_oldpw);
		changepw_oldpw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
			}
		});	

		changepw_newpw = (EditText) findViewById(R.id.changepw_newpw);
		changepw_newpw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
			}
		});

		changepw_surebtn = (Button) findViewById(R.id.changepw_surebtn);
		changepw_surebtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;
		case R.id.changepw_surebtn:// 确认按钮
			if (TextUtils.isEmpty(changepw_oldpw.getText())||TextUtils.isEmpty(changepw_newpw.getText())) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				// Leaves the switch so the length check below is not reached and only one toast
				// shows.
				break;
			}
			int oldpwLength = changepw_oldpw.getText().length();
			int newpwLength = changepw_newpw.getText().length();
			// Length counts every character, spaces included; for example, an old password of 5
			// characters with a new one of 8 fails here.
			if (oldpwLength < 6 || newpwLength < 6) {
				Toast.makeText(this, "密码长度不能少于6", Toast.LENGTH_SHORT).show();
			} else {

				sendData(changepw_oldpw.getText().toString(), changepw_newpw
						.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	public void sendData(String oldPasswrod, String newPassword) {
		// sendData does no checks of its own; the empty and length rules live only in onClick.
		dialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orig_password", oldPasswrod);
		params.put("new_password", newPassword);
		NewApiClient.getInstance().post(Constant.CHANGEPASSWORD_URL, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				dialog.stop();
				// A non-null result from getOkJSONObject is taken as success; the dialog is
				// stopped before either outcome.
				if (JsonUtil.getOkJSONObject(result) != null) {
					Toast.makeText(ChangePwActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(ChangePwActivity.this, "密码修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
