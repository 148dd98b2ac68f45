/*
 * Shows shipping details for one order. The order id comes from the launch intent, or from saved
 * state after recreation, and initData appends it to the logistics endpoint. The reply is parsed
 * into a Logistics object. A parse failure or empty result shows the retry panel, whose button
 * calls initData again. Success fills the consignee, goods list, carrier, tracking number and
 * shipping rows.
 */
package com.fennevio.android.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.adapter.ConfirmOrderGoodAdapter;
import com.fennevio.android.adapter.ShipDataAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Logistics;
import com.fennevio.android.util.CommUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 
 * 物流信息页面
 *
 */
public class LogisticsActivity extends BaseActivity {
	/** order_id */
	public static final String EXT_ORDER_ID = "order_id";
	/** 收货人信息 */
	private TextView tv_name_and_phone;
	private TextView tv_address;
	/** 产品信息 */
	private ListView gooditem_listview;
	/** 内容 */
	private LinearLayout logistics_content;
	/** 请求失败页面 */
	private RelativeLayout comm_fail_content;
	private Button comm_fail_tryagain;
	
	private RelativeLayout comm_title_goback;
	private TextView comm_title_name;
	private TextView l_no;
	private TextView l_company;
	private Logistics data;
	private ListView shipdatalistview;
	/** 订单号*/
	private String order_id;
	
	
	/**
	 * @param context
	 * @param order_id 订单号
	 */
	public static void active(Activity context, String order_id) {
		// Puts the order id under EXT_ORDER_ID, the key onCreate reads back.
		Intent intent = new Intent(context, LogisticsActivity.class);
		intent.putExtra( EXT_ORDER_ID, order_id);
		context.startActivity(intent);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_logistics);
		// Saved state is preferred over the intent so the same order reloads after recreation;
		// onSaveInstanceState writes it under the same key.
		if(savedInstanceState!=null){
			order_id = savedInstanceState.getString(EXT_ORDER_ID);
		}else{
			order_id=getIntent().getStringExtra(EXT_ORDER_ID);
		}
		initView();
		initData();
	}
	
	
	private void initView() {
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogisticsActivity.this.finish();
			}
		});
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("物流详情");
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);
		logistics_content = (LinearLayout) findViewById(R.id.logistics_content);
		l_no = (TextView) findViewById(R.id.l_no);
		l_company = (TextView)findViewById(R.id.l_company);
		tv_name_and_phone = (TextView) findViewById(R.id.tv_name_and_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		gooditem_listview  = (ListView) findViewById(R.id.gooditem_listview);
		shipdatalistview = (ListView)findViewById(R.id.shipdatalistview);
	}


	private void initData() {
		// Both panels are hidden while loading, so a retry shows neither stale content nor the old
		// error until the new reply decides which one appears.
		CommUtil.hideView(logistics_content);
		CommUtil.hideView(comm_fail_content);
		mLoadingDialog.start();
		NewApiClient.getInstance().get(Constant.LOOKLOGISTICS + order_id, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				try {
					// Gson returns null for a null or empty body and throws on malformed JSON;
					// both cases end in the fail view.
					data = new Gson().fromJson(result, Logistics.class);
				} catch (JsonSyntaxException e) {
					data = null;
				}
				if (data == null) {
					CommUtil.showFailView(logistics_content, comm_fail_content);
				} else {
					CommUtil.showContentView(logistics_content, comm_fail_content);
					setViewContent(data);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the retry button is handled here; it repeats the whole load, including hiding both
		// panels.
		if (v == comm_fail_tryagain) {
			initData();
		}
	}


	private void setViewContent(Logistics data) {
		// Reads order_extm without a null check, so the reply must include it; consignee and phone
		// are joined with three spaces, region and address with one.
		tv_name_and_phone.setText(data.getOrder_extm().getConsignee() + "   "
				+ data.getOrder_extm().getPhone_mob());// 收货人信息
		tv_address.setText(data.getOrder_extm().getRegion_name() + " "
				+ data.getOrder_extm().getAddress());// 地址
		// 填充数据
		ConfirmOrderGoodAdapter adapter = new ConfirmOrderGoodAdapter(this, data.getGoods_list(), true);
		gooditem_listview.setAdapter(adapter);
		// Each list's height is set after its adapter is attached, so it is computed from the
		// newly bound rows.
		CommUtil.setListViewHeightBasedOnChildren(gooditem_listview);
		//物流信息!
		l_no.setText(data.getNo());
		l_company.setText(data.getCompany());
		ShipDataAdapter shipDataAdapter = new ShipDataAdapter(this, data.getShipdata());
		shipdatalistview.setAdapter(shipDataAdapter);
		CommUtil.setListViewHeightBasedOnChildren(shipdatalistview);
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//数据意外销毁的时候，保存现场的数据
		outState.putString(EXT_ORDER_ID, order_id);
		super.onSaveInstanceState(outState);
	}
}
