/*
 * A form for the baby's name, sex and birthday, opened through active with a phone number that is
 * sent along with the data. Sex is chosen with three buttons that act as one group: each click
 * selects one button, clears the other two and sets state. The birthday comes from
 * ChangeBirthDialog into a text field. The confirm button turns it into epoch milliseconds and
 * posts everything to Constant.SET_BABYDATA, while the title's right button finishes without
 * saving.
 */
package com.fennevio.android.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.ChangeBirthDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 宝宝档案填写页面
 */
public class BabyArchivesActivity extends BaseActivity {

	private Button btn_wangzi, btn_gongzhu, btn_taier;
	private Button btnConfirm, comm_title_right;
	private EditText etName, etShengRi;
	/**
	 * Mirrors the selected sex button: 1 for btn_wangzi, 2 for btn_gongzhu, 3 for btn_taier. It
	 * starts at 1 to match the button selected in initData.
	 */
	private int state = 1;
	/**
	 * Stays null when the screen is started without extras, and is then put into the request as
	 * null.
	 */
	private String phone;

	public static void active(Context context, String phone) {
		Intent intent = new Intent(context, BabyArchivesActivity.class);
		intent.putExtra("phone", phone);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// The "phone" key must match the one that active writes.
		if (bundle != null)
			phone = bundle.getString("phone");
		setContentView(R.layout.act_baby_archives);
		initView();
		// initData uses the views found in initView, so the order matters.
		initData();
	}

	private void initView() {
		btn_wangzi = (Button) findViewById(R.id.btn_wangzi);
		btn_gongzhu = (Button) findViewById(R.id.btn_gongzhu);
		btn_taier = (Button) findViewById(R.id.btn_taier);
		comm_title_right = (Button) findViewById(R.id.comm_title_right);
		etName = (EditText) findViewById(R.id.etName);
		etShengRi = (EditText) findViewById(R.id.etShengRi);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
	}

	private void initData() {
		setBarTitle("宝宝档案");
		setGoBack();
		comm_title_right.setVisibility(View.VISIBLE);
		comm_title_right.setText("跳过");
		btn_wangzi.setSelected(true);
		btn_wangzi.setOnClickListener(this);
		btn_gongzhu.setOnClickListener(this);
		btn_taier.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		etShengRi.setOnClickListener(this);
		comm_title_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			seBabydata();
			break;
		case R.id.btn_wangzi:
			btn_wangzi.setSelected(true);
			btn_gongzhu.setSelected(false);
			btn_taier.setSelected(false);
			state = 1;
			break;
		case R.id.btn_gongzhu:
			btn_wangzi.setSelected(false);
			btn_gongzhu.setSelected(true);
			btn_taier.setSelected(false);
			state = 2;
			break;
		case R.id.btn_taier:
			btn_wangzi.setSelected(false);
			btn_gongzhu.setSelected(false);
			btn_taier.setSelected(true);
			state = 3;
			break;
		case R.id.etShengRi:
			final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(this);
			// The dialog always opens on this fixed date rather than on a date already in the
			// field.
			mChangeBirthDialog.setDate(2015, 3, 29);
			mChangeBirthDialog.show();
			mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
				@Override
				public void onClick(String year, String month, String day) {
					// Example: if the dialog passes "2015", "3" and "29", the field shows
					// 2015-3-29, which seBabydata later parses.
					etShengRi.setText(year + "-" + month + "-" + day);
				}

			});
			break;
		case R.id.comm_title_right:
			finish();
			break;
		default:
			break;
		}
	}

	/** 宝宝档案“完成”按钮操作 */
	private void seBabydata() {
		String shengri = etShengRi.getText().toString();
		String babyname = etName.getText().toString();
		// Only the birthday is required; an empty name is sent as an empty string.
		if (TextUtils.isEmpty(shengri)) {
			Toast.makeText(this, "请填写生日", Toast.LENGTH_SHORT).show();
		} else {
			long birthday = 0;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			try {
				// The added time part lets the text match the pattern; for example, 2015-3-29
				// becomes 2015-3-29 0:00:00, which is midnight in the device's time zone. If
				// parsing fails, the exception is only logged and birthday is sent as 0.
				Date date = sdf.parse(shengri + " 0:00:00");
				birthday = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", phone);//手机号
			params.put("babyname", babyname);//宝宝姓名
			params.put("state", String.valueOf(state));//宝宝姓别
			params.put("birthday", String.valueOf(birthday));//宝宝生日
			mLoadingDialog.start();
			NewApiClient.getInstance().post(Constant.SET_BABYDATA, params, new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					mLoadingDialog.stop();
					// On success the screen closes; on failure the form stays so the user can
					// confirm again.
					if (JsonUtil.getOkJSONObject(result) != null) {
						Toast.makeText(BabyArchivesActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(BabyArchivesActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
			});

		}

	}

}
