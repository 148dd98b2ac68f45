/*
 * Menu screen for account settings with a back area and two rows. onClick closes the screen for
 * the back area and starts BindPhoneActivity or ChangePwActivity for the rows, with no extras and
 * no result expected, so this screen stays underneath them.
 */
package com.fennevio.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.BaseActivity;

/**
 * 账户与安全界面
 **/
public class AccountAndSecureActivity extends BaseActivity implements
		View.OnClickListener {

	/* 通用标题栏 */
	private TextView comm_title_name;
	private RelativeLayout comm_title_goback;

	/* 修改绑定手机 */
	private RelativeLayout accountandsecurce_updat_phone;
	/* 修改账户密码 */
	private RelativeLayout accountandsecurce_updat_pw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_accountandsecure);
		initView();

	}

	private void initView() {
		/* 初始化title控件 */
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		// Each clickable view uses this activity as its listener, and onClick tells them apart by
		// view id.
		comm_title_goback.setOnClickListener(this);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("账户与安全");

		/* 初始化各个控件 */
		accountandsecurce_updat_phone = (RelativeLayout) findViewById(R.id.accountandsecurce_updat_phone);
		accountandsecurce_updat_phone.setOnClickListener(this);
		accountandsecurce_updat_pw = (RelativeLayout) findViewById(R.id.accountandsecurce_updat_pw);
		accountandsecurce_updat_pw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids not handled here fall to default and do nothing.
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;
		case R.id.accountandsecurce_updat_phone:
			// 修改绑定手机
			Intent i1 = new Intent();
			i1.setClass(
					AccountAndSecureActivity.this, BindPhoneActivity.class);
			startActivity(i1);
			break;
		case R.id.accountandsecurce_updat_pw:
			// 修改密码
			Intent i = new Intent();
			i.setClass(AccountAndSecureActivity.this, ChangePwActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
