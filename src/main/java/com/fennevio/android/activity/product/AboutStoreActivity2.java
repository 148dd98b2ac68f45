/*
 * Shows one store's details without a WebView. onCreate takes the id and name from saved state or
 * the intent and hides the certificate heading and both image rows. getData POSTs store_id to the
 * store-info endpoint and parses the reply as a Store. On success it fills the banner, name and
 * plain-text description. showImage loads each licence and photo image that has a path, and a row
 * becomes visible only when at least one of its images loaded. A null or unparsable reply shows
 * the failure panel, whose retry button calls getData again.
 */
package com.fennevio.android.activity.product;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Store;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户详情
 */
public class AboutStoreActivity2 extends BaseActivity {

	/**
	 * Defaults to 0 when the intent has no extra; that value is still posted.
	 */
	private int store_id;
	private String store_name;
	private TextView comm_title_name,tv_zhengjian;
	private RelativeLayout comm_title_goback, comm_fail_content;
	private Button comm_fail_tryagain;
	private MyProgressLoadingDialog dialog;
	private ScrollView aboutstore_content;

	private ImageView aboutstore_banner, iv_title_righ,iv_zhizhao1,iv_zhizhao2,iv_image1,iv_image2;
	private TextView aboutstore_name,aboutstore_detail;
	private LinearLayout ll_zhengjian,ll_zhengjian2;
	private Store store;
	private Handler mHandler = new Handler();
	private String stor_description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_aboutstore2);

		if (savedInstanceState != null) {
			store_id = savedInstanceState.getInt("store_id");
			store_name = savedInstanceState.getString("store_name");
		} else {
			store_id = getIntent().getIntExtra("store_id", 0);
			store_name = getIntent().getStringExtra("store_name");
		}

		iv_title_righ = (ImageView) findViewById(R.id.iv_title_righ);
		iv_title_righ.setImageResource(R.drawable.stor_share_icon);
		iv_title_righ.setVisibility(View.VISIBLE);
		iv_title_righ.setOnClickListener(this);

		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText(store_name);
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);

		dialog = new MyProgressLoadingDialog(this);
		aboutstore_content = (ScrollView) findViewById(R.id.aboutstore_content);
		aboutstore_banner = (ImageView) findViewById(R.id.aboutstore_banner);
		aboutstore_name = (TextView) findViewById(R.id.aboutstore_name);
		aboutstore_detail = (TextView)findViewById(R.id.aboutstore_description);
		iv_zhizhao1 = (ImageView)findViewById(R.id.aboutstore_zhizhao1);
		iv_zhizhao2 = (ImageView)findViewById(R.id.aboutstore_zhizhao2);
		iv_image1 = (ImageView)findViewById(R.id.aboutstore_image1);
		iv_image2 = (ImageView)findViewById(R.id.aboutstore_image2);
		tv_zhengjian = (TextView)findViewById(R.id.tv_zhengjian);
		ll_zhengjian = (LinearLayout)findViewById(R.id.ll_zhengjian);
		ll_zhengjian2 = (LinearLayout)findViewById(R.id.ll_zhengjian2);
		
		// Starting hidden means a store without images never shows an empty certificate area; the
		// callback only turns these on, never off, so they stay visible across a retry.
		tv_zhengjian.setVisibility(View.GONE);
		ll_zhengjian.setVisibility(View.GONE);
		ll_zhengjian2.setVisibility(View.GONE);
		
		
		getData(store_id + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;
		case R.id.comm_fail_tryagain:
			getData(store_id + "");
			break;
		default:
			break;
		}
	}

	/**
	 * The string parameter shadows the int field and is posted under the key "store_id".
	 */
	private void getData(String store_id) {
		dialog.start();
		CommUtil.hideView(aboutstore_content);
		CommUtil.hideView(comm_fail_content);

		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id);
		NewApiClient.getInstance().post(Constant.getStoreInfo, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				dialog.stop();
				try {
					// A null result and malformed JSON both leave store null and lead to the
					// failure panel.
					store = result == null ? null : new Gson().fromJson(result, Store.class);
				} catch (JsonSyntaxException e) {
					store = null;
				}
				if (store == null) {
					CommUtil.showFailView(aboutstore_content, comm_fail_content);
					return;
				}
				CommUtil.showContentView(aboutstore_content, comm_fail_content);
				// The banner goes through showImage too, with its result ignored; an empty banner
				// path leaves the view untouched.
				showImage(aboutstore_banner, store.getStore_banner());
				aboutstore_name.setText(store.getStore_name());
				aboutstore_detail.setText(store.getDescription());
				// 证件（营业执照）和门店照片，有图才显示
				if (showImage(iv_zhizhao1, store.getZhizhao1()) | showImage(iv_zhizhao2, store.getZhizhao2())) {
					tv_zhengjian.setVisibility(View.VISIBLE);
					ll_zhengjian.setVisibility(View.VISIBLE);
				}
				// Photos share the same heading view as the licences, so an image in either group
				// reveals it.
				if (showImage(iv_image1, store.getImage1()) | showImage(iv_image2, store.getImage2())) {
					tv_zhengjian.setVisibility(View.VISIBLE);
					ll_zhengjian2.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/** 有图片地址时显示图片，返回是否有图 */
	private boolean showImage(ImageView iv, String url) {
		// TextUtils.isEmpty treats null and "" alike, so a missing JSON field and an empty one
		// both skip loading and return false.
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// The path is joined to a fixed image-host prefix, e.g. "x.jpg" is requested under that
		// host.
		MyApplication.imageLoader.displayImage("http://img.storefront.example/" + url, iv, MyApplication.commOptionsCache);
		return true;
	}

	/**
	 * Only the id and name are kept; the Store is fetched again after recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("store_id", store_id);
		outState.putString("store_name", store_name);
		super.onSaveInstanceState(outState);
	}


}
