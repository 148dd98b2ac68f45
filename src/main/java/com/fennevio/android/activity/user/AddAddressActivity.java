/*
 * onCreate looks up the title bar and form views, and every click goes through onClick. The region
 * row opens DialogUtil's city picker, whose callback writes the chosen name into a TextView that
 * the user cannot type into. Both the title's save button and btnConfirm call saveData with the
 * current field text. saveData checks the fields, posts them to Constant.ADDMYADDRESS_URL and on
 * success returns result 101 to the caller and closes. loading is this screen's own dialog and is
 * stopped in the request callback.
 */
package com.fennevio.android.activity.user;

import android.os.Bundle;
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
import com.fennevio.android.util.DialogUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Form for a delivery address. It checks the fields and saves the address, and a city picker fills
 * in the region.
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

	/* 通用标题栏 */
	private TextView comm_title_name;
	private RelativeLayout comm_title_goback;
	private Button comm_title_right;

	/* 收货人姓名 */
	private EditText addaddress_name_edit;

	/* 手机号 */
	private EditText addaddres_phone_edit;
	
	// 所在地区
	private RelativeLayout setingcentre_new;

	// 地区名称
	private TextView  addaddres_region_name_edit;
	// 详细地址
	private EditText addaddres_address_edit;
	
	private MyProgressLoadingDialog loading;
	
	
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addaddress);
		initCommView();
		initContentView();
	}

	public void initCommView() {
		loading = new MyProgressLoadingDialog(this);
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("添加地址");
		comm_title_right = (Button) findViewById(R.id.comm_title_right);
		comm_title_right.setText("保存");
		comm_title_right.setOnClickListener(this);
		// The title save button is hidden, so btnConfirm is the visible way to save; onClick still
		// treats both ids the same.
		comm_title_right.setVisibility(View.GONE);
		
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
	}

	public void initContentView() {
		addaddress_name_edit = (EditText) findViewById(R.id.addaddress_name_edit);
		addaddres_phone_edit = (EditText) findViewById(R.id.addaddres_phone_edit);
		addaddres_address_edit = (EditText) findViewById(R.id.addaddres_address_edit);
		addaddres_region_name_edit = (TextView) findViewById(R.id.addaddres_region_name_edit);
		setingcentre_new = (RelativeLayout) findViewById(R.id.setingcentre_new);
		setingcentre_new.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;
		case R.id.setingcentre_new:
			//所在地区
			DialogUtil.showCityPickerDialog(AddAddressActivity.this, new DialogUtil.DialogCallBack() {
				
				@Override
				public void callBack(String regionName) {
					// This text is the only source of region_name in saveData, so the region stays
					// empty until a city is picked.
					addaddres_region_name_edit.setText(regionName);
				}
			});
			break;
		case R.id.comm_title_right:
		case R.id.btnConfirm:
			// Text is read at click time, so edits made after a failed check are picked up on the
			// next click.
			saveData(addaddress_name_edit.getText().toString(),
					addaddres_phone_edit.getText().toString(),
					addaddres_region_name_edit.getText().toString(),
					addaddres_address_edit.getText().toString());
			break;
		default:
			break;
		}
	}

	public void saveData(String name, String phone, String region_name,String address) {
		// Checks run in a fixed order and only the first failing one shows a toast; for example,
		// an invalid phone with an empty name shows only the phone message.
		if (!CommUtil.isMobileNO(phone)) {
			Toast.makeText(AddAddressActivity.this, "手机号码不正确",
					Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(name)) {
			Toast.makeText(AddAddressActivity.this, "收货人不能为空",
					Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(region_name)) {
			Toast.makeText(AddAddressActivity.this, "省市不能为空",
					Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(address)) {
			Toast.makeText(AddAddressActivity.this, "详细地址不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is shown only after all checks pass, so a failed check never leaves it
			// open.
			loading.start();
			Map<String, String> params = new HashMap<String, String>();
			// Keys are the server field names: consignee for the receiver's name and phone_mob for
			// the phone.
			params.put("consignee", name);
			params.put("phone_mob", phone);
			params.put("region_name", region_name);
			params.put("address", address);
			NewApiClient.getInstance().post(Constant.ADDMYADDRESS_URL, params, new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					loading.stop();
					// A non-null result from getOkJSONObject is taken as success; on failure the
					// form stays filled so the user can save again.
					if (JsonUtil.getOkJSONObject(result) != null) {
						// MyAddressActivity 收到 101 后刷新列表
						setResult(101);
						finish();
					} else {
						Toast.makeText(AddAddressActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
