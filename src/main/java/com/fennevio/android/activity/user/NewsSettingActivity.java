/*
 * Shows a settings screen with three checkboxes for message wake-up, ring and vibrate, and a back
 * button that finishes the activity. onCreate reads each setting from SharedPreferUtil, defaulting
 * to true, and sets its checkbox to match. Each later toggle is written straight back under the
 * same key.
 */
package com.fennevio.android.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.util.SharedPreferUtil;

/**
 *
 * 类名：NewsSettingActivity
 * 功能：消息设置
 */
public class NewsSettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private RelativeLayout comm_title_goback;
	private TextView comm_title_name;
	private CheckBox newssetting_newswakeup_checkbox,newssetting_bell_checkbox,newssetting_shake_checkbox;

	/**
	 * Filled once in onCreate from stored preferences and not updated on later toggles, so they
	 * hold only the state at screen open.
	 */
	private boolean newswakeup_status,bell_status,shake_status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_newssetting);
		comm_title_goback = (RelativeLayout)findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_title_name = (TextView)findViewById(R.id.comm_title_name);
		comm_title_name.setText("消息设置");
		
		newssetting_newswakeup_checkbox = (CheckBox)findViewById(R.id.newssetting_newswakeup_checkbox);
		newssetting_newswakeup_checkbox.setOnCheckedChangeListener(this);
		
		newssetting_bell_checkbox = (CheckBox)findViewById(R.id.newssetting_bell_checkbox);
		newssetting_bell_checkbox.setOnCheckedChangeListener(this);
		
		newssetting_shake_checkbox = (CheckBox)findViewById(R.id.newssetting_shake_checkbox);
		newssetting_shake_checkbox.setOnCheckedChangeListener(this);
		
		// Each key here must match the one written in onCheckedChanged, or a toggle would not be
		// read back on the next visit.
		newswakeup_status = SharedPreferUtil.getBoolean(this, "newssetting_newswakeup_checkbox", true);
		bell_status = SharedPreferUtil.getBoolean(this, "newssetting_bell_checkbox", true);
		shake_status = SharedPreferUtil.getBoolean(this, "newssetting_shake_checkbox", true);
		
		// Listeners are already attached, so any setChecked that changes a box's state fires
		// onCheckedChanged and stores the value just read.
		newssetting_newswakeup_checkbox.setChecked(newswakeup_status);
		newssetting_bell_checkbox.setChecked(bell_status);
		newssetting_shake_checkbox.setChecked(shake_status);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		System.out.println(isChecked);
		// Each box saves its own key immediately, so nothing needs saving when the screen closes.
		switch (buttonView.getId()) {
		case R.id.newssetting_newswakeup_checkbox:
			SharedPreferUtil.putBoolean(this, "newssetting_newswakeup_checkbox", isChecked);
			break;
		case R.id.newssetting_bell_checkbox:
			SharedPreferUtil.putBoolean(this, "newssetting_bell_checkbox", isChecked);
			break;
		case R.id.newssetting_shake_checkbox:
			SharedPreferUtil.putBoolean(this, "newssetting_shake_checkbox", isChecked);
			break;
		default:
			break;
		}
	}
}
