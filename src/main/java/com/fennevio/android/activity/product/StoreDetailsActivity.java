/*
 * Shows one store's page. onCreate restores or reads the store id, wires the views and tap
 * handlers, then calls getData to fetch the store by id. getData hides the content and failure
 * panes while the dialog runs, and its callback passes the response to setData. setData parses the
 * store and two goods lists, then fills the banner, logo, name, collect count and both grids; the
 * callback shows the content on success or the failure pane otherwise. Collecting posts to the
 * server and, on success, stores a per-store flag in shared preferences, which onCreate reads to
 * show the done icon.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.adapter.GoodAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Good;
import com.fennevio.android.bean.Store;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.util.SharedPreferUtil;
import com.fennevio.android.view.CircleImageView;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺详情页面
 */
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Key for the store id in the intent and in saved state; onClick also sends the id to
	 * AboutStoreActivity under this key.
	 */
	public static final String STORE_ID = "store_id";
	/**
	 * Key for the store name; active() never sets it, but onSaveInstanceState writes it and the
	 * about screen receives it.
	 */
	public static final String STORE_NAME = "store_name";
	/**
	 * Goes into the request URL, the collect request and the preference key, so it must be set
	 * before getData or sendCollection runs.
	 */
	private int store_id;
	/**
	 * Holds the intent or saved value until setData succeeds, then the name the server returned.
	 */
	private String store_name;
	// 界面获取到的部分数据
	private TextView storedetail_collection;
	private ImageView storedetails_collection_btn;

	private ImageView storedetails_banner;
	private GridView storedetails_new_gridview;
	private GridView storedetails_hot_gridview;
	private TextView storedetail_about_text;

	/** 新品商品列表 */
	private List<Good> new_goods;
	/** 热销商品列表 */
	private List<Good> recommended_goods;

	private CircleImageView storedetail_portrait_img;
	private TextView storedetail_name;
	private ImageView iv_title_righ;
	private TextView comm_title_name;
	private RelativeLayout comm_title_goback;
	private RelativeLayout comm_fail_content;
	private Button comm_fail_tryagain;
	private MyProgressLoadingDialog dialog;
	private LinearLayout store_details_content;
	private RelativeLayout storedetail_coupon;// 实体店优惠券
	private RelativeLayout storedetail_all;// 全部
	private RelativeLayout storedetail_sales;// 打折促销
	private RelativeLayout storedetail_about;// 关于
	private RelativeLayout storedetail_new;// 新品
	private RelativeLayout storedetail_hot;// 热销

	/** 跳转到该页面 */
	public static void active(Context context, int store_id) {
		Intent intent = new Intent(context, StoreDetailsActivity.class);
		intent.putExtra(STORE_ID, store_id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_storedetails);
		// Saved state takes priority over the intent, so a recreated activity keeps the id and any
		// name learned from an earlier load.
		if (savedInstanceState != null) {
			store_id = savedInstanceState.getInt(STORE_ID);
			store_name = savedInstanceState.getString(STORE_NAME);
		} else {
			// With no extra the id falls back to 0. active() never sets STORE_NAME, so store_name
			// stays null until the store is loaded.
			store_id = getIntent().getIntExtra(STORE_ID, 0);
			store_name = getIntent().getStringExtra(STORE_NAME);
		}
		iv_title_righ = (ImageView) findViewById(R.id.iv_title_righ);
		iv_title_righ.setImageResource(R.drawable.stor_share_icon);
		iv_title_righ.setOnClickListener(this);
		// The share icon gets an image and a listener but stays hidden; onClick has no case for
		// its id, so a tap would reach default and do nothing.
		iv_title_righ.setVisibility(View.GONE);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("实体店详情");
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);
		// One dialog is shared by getData and sendCollection; each starts it and its callback
		// stops it.
		dialog = new MyProgressLoadingDialog(this);
		store_details_content = (LinearLayout) findViewById(R.id.store_details_content);
		storedetails_banner = (ImageView) findViewById(R.id.storedetails_banner);
		storedetail_portrait_img = (CircleImageView) findViewById(R.id.storedetail_portrait_img);
		storedetail_name = (TextView) findViewById(R.id.storedetail_name);
		storedetail_collection = (TextView) findViewById(R.id.storedetail_collection);
		storedetails_collection_btn = (ImageView) findViewById(R.id.storedetails_collection_btn);
		storedetails_collection_btn.setOnClickListener(this);
		// The collected state is kept only on this device, keyed by "collection" plus the id, so
		// store 42 reads "collection42". Only sendCollection's success branch sets the key;
		// without it the layout's default icon stays.
		if (SharedPreferUtil.getBoolean(this, "collection" + store_id, false)) {
			storedetails_collection_btn.setImageResource(R.drawable.storedetails_collection_btn_img_done);
		}
		storedetail_coupon = (RelativeLayout) findViewById(R.id.storedetail_coupon);
		storedetail_coupon.setOnClickListener(this);
		storedetail_all = (RelativeLayout) findViewById(R.id.storedetail_all);
		storedetail_all.setOnClickListener(this);
		storedetail_sales = (RelativeLayout) findViewById(R.id.storedetail_sales);
		storedetail_sales.setOnClickListener(this);
		storedetail_about = (RelativeLayout) findViewById(R.id.storedetail_about);
		storedetail_about.setOnClickListener(this);
		storedetail_about_text = (TextView) findViewById(R.id.storedetail_about_text);
		storedetail_new = (RelativeLayout) findViewById(R.id.storedetail_new);
		storedetail_new.setOnClickListener(this);
		storedetail_hot = (RelativeLayout) findViewById(R.id.storedetail_hot);
		storedetail_hot.setOnClickListener(this);
		storedetails_new_gridview = (GridView) findViewById(R.id.storedetails_new_gridview);
		storedetails_new_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// new_goods is assigned only in setData, so this tap handler depends on a load
				// having succeeded; position indexes the same list that was given to the adapter.
				int goodsId = new_goods.get(position).getGoods_id();
				GoodDetailActivity.active(StoreDetailsActivity.this, goodsId);
			}
		});
		storedetails_hot_gridview = (GridView) findViewById(R.id.storedetails_hot_gridview);
		storedetails_hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same lookup as the new-goods grid, against the list that setData gave the hot
				// grid.
				int goodsId = recommended_goods.get(position).getGoods_id();
				GoodDetailActivity.active(StoreDetailsActivity.this, goodsId);
			}
		});
		// Runs on every creation, including after a restore, because only the id and name are
		// saved.
		getData(store_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;
		case R.id.storedetails_collection_btn:
			sendCollection();
			break;
		case R.id.comm_fail_tryagain:
			getData(store_id);
			break;
		case R.id.storedetail_coupon:
			// The coupon screen takes the id as a string, e.g. 42 becomes "42".
			StoreCouponActivity.active(StoreDetailsActivity.this, store_id + "");
			break;
			
		// Both "all" and "sales" reload the same store URL with no extra parameter, so they act
		// like the retry button.
		case R.id.storedetail_all:
			getData(store_id);
			break;
		case R.id.storedetail_sales:
			getData(store_id);
			break;
		case R.id.storedetail_about:
			// The name is null here if neither the intent, saved state nor a successful load
			// supplied one.
			Intent intent = new Intent(StoreDetailsActivity.this, AboutStoreActivity.class);
			intent.putExtra(STORE_ID, store_id);
			intent.putExtra(STORE_NAME, store_name);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void getData(int store_id) {
		// Hiding both panes first keeps stale content and an old error off screen while the
		// request runs.
		dialog.start();
		CommUtil.hideView(store_details_content);
		CommUtil.hideView(comm_fail_content);
		NewApiClient.getInstance().get(Constant.STOREDETAILS_URL + store_id, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				dialog.stop();
				// A null result, or any parse failure reported by setData, shows the failure pane
				// with its retry button.
				if (result == null || !setData(result)) {
					CommUtil.showFailView(store_details_content, comm_fail_content);
					return;
				}
				CommUtil.showContentView(store_details_content, comm_fail_content);
			}
		});
	}

	/** 店铺详情：{"store":{...},"new_goods":[...],"recommended_goods":[...]} */
	private boolean setData(String result) {
		Store store;
		try {
			JSONObject json = new JSONObject(result);
			// Each of "store", "new_goods" and "recommended_goods" must be present with the right
			// type; otherwise a JSONException returns false before any view is touched.
			store = new Gson().fromJson(json.getJSONObject("store").toString(), Store.class);
			new_goods = JsonUtil.getListFromJSONArray(json.getJSONArray("new_goods"), Good.class);
			recommended_goods = JsonUtil.getListFromJSONArray(json.getJSONArray("recommended_goods"), Good.class);
		} catch (JSONException e) {
			return false;
		} catch (JsonSyntaxException e) {
			return false;
		}
		// The server's name replaces the intent or saved value, so later saves and the about
		// screen use it.
		store_name = store.getStore_name();
		// Banner and logo paths from the store are appended to a fixed host prefix before loading.
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + store.getStore_banner(), storedetails_banner, MyApplication.commOptionsCache);
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + store.getStore_logo(), storedetail_portrait_img, MyApplication.commOptionsCache);
		storedetail_name.setText(store_name);
		// The count is joined with a fixed suffix, so a count of 12 shows "12人已收藏".
		storedetail_collection.setText(store.getCollect() + "人已收藏");
		storedetails_new_gridview.setAdapter(new GoodAdapter(this, new_goods));
		// Called after setAdapter so the grid is sized from the list just set; the 3 is passed
		// through as given.
		CommUtil.setgridViewHeightBasedOnChildren(this, storedetails_new_gridview, 3);
		storedetails_hot_gridview.setAdapter(new GoodAdapter(this, recommended_goods));
		CommUtil.setgridViewHeightBasedOnChildren(this, storedetails_hot_gridview, 3);
		return true;
	}

	/** 收藏店铺，成功后记住 */
	private void sendCollection() {
		// Posts the type "store", the id as a string and the logged-in user id.
		dialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "store");
		params.put("item_id", store_id + "");
		params.put("user_id", MyApplication.getInstance().getLoginUserId());
		NewApiClient.getInstance().post(Constant.ADD_COLLECT, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				dialog.stop();
				// Success means getOkJSONObject returned an object; when it returns null, a
				// failure toast shows and nothing is stored.
				boolean ok = JsonUtil.getOkJSONObject(result) != null;
				if (!ok) {
					CommUtil.t(StoreDetailsActivity.this, "收藏失败");
					return;
				}
				// Remembered per store id so the next onCreate shows the done icon; nothing in
				// this class clears it.
				SharedPreferUtil.putBoolean(StoreDetailsActivity.this, "collection" + store_id, true);
				storedetails_collection_btn.setImageResource(R.drawable.storedetails_collection_btn_img_done);
				CommUtil.t(StoreDetailsActivity.this, "收藏成功");
			}
		});
	}

	/** 把店铺id和名称保存到activity的outState里 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Paired with the savedInstanceState branch in onCreate, which reads back both values.
		outState.putInt(STORE_ID, store_id);
		outState.putString(STORE_NAME, store_name);
		super.onSaveInstanceState(outState);
	}
}
