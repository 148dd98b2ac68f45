/*
 * Base for screens. onCreate registers the activity with MyApplication and builds a loading
 * dialog, and onDestroy unregisters it. The helpers wire up the shared title bar found in the
 * subclass's layout.
 */
package com.fennevio.android.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.view.MyProgressLoadingDialog;

/**
 * 所有界面的基类：加载框、公共标题栏、退出时统一关闭
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected MyProgressLoadingDialog mLoadingDialog;
	protected MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = (MyApplication) getApplication();
		// Registering here and removing in onDestroy keeps MyApplication's list limited to live
		// screens, which lets finishAll close them. Subclasses must call super in both methods.
		myApplication.addActivity(this);
		mLoadingDialog = new MyProgressLoadingDialog(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myApplication.removeActivity(this);
	}

	/**
	 * The current layout must contain comm_title_name. If it does not, findViewById returns null
	 * and this call throws.
	 */
	protected void setBarTitle(String title) {
		((TextView) findViewById(R.id.comm_title_name)).setText(title);
	}

	protected void setGoBack() {
		// Only after this call does the back arrow finish the screen, through onClick below. A
		// subclass that overrides onClick must call super to keep this behaviour.
		findViewById(R.id.comm_title_goback).setOnClickListener(this);
	}

	protected void hideSmsBtn() {
		// The null check lets layouts without this button call the method too.
		View sms = findViewById(R.id.btn_sms);
		if (sms != null) {
			sms.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comm_title_goback) {
			finish();
		}
	}
}
