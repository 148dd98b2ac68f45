/*
 * Shows a store's home page as one grid. The grid's header holds the address, the banner, up to
 * three special-price items, three navigation buttons and a row of category tabs. onCreate reads
 * the id and name, builds the adapter over the news list, attaches the header and calls
 * loadStoreData. Its response fills the header through initStoreData, which then requests the
 * first category's goods. getGoodsData refills news in place and notifies the adapter, so the
 * adapter and the item-click handler share one list; tapping a tab recolours the tabs, empties the
 * grid and fetches that category.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.fennevio.android.bean.Classify;
import com.fennevio.android.bean.Good;
import com.fennevio.android.bean.Store;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.GridViewWithHeaderAndFooter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体店的详情页面
 */
public class StoreDetailsActivity2 extends BaseActivity implements View.OnClickListener {
	public static final String STORE_ID = "store_id";
	public static final String STORE_NAME = "store_name";
	private Context mContext;
	/**
	 * tvColorN and tvColorP hold the unselected and selected tab colours, read once in onCreate.
	 */
	private int store_id, tvColorN, tvColorP;
	private String store_name;
	private RelativeLayout comm_title_goback;
	private TextView comm_title_name;
	private RelativeLayout comm_fail_content;
	private GridViewWithHeaderAndFooter mGridView;

	private TextView tv_store_address, tv_product_1, tv_product_2, tv_product_3;
	private TextView tv_new_price_1, tv_new_price_2, tv_new_price_3;
	private TextView tv_old_price_1, tv_old_price_2, tv_old_price_3;
	private LinearLayout llClassify;
	private RelativeLayout rl_produce_1, rl_produce_2, rl_produce_3;
	private ImageView ivBanner, iv_product_1, iv_product_2, iv_product_3;
	private Button btn_youhuiquan, btn_cuxiao, btn_storedetail;// 实体店优惠券、实体店打折促销、实体店关于

	private Store store;
	/**
	 * news backs the grid adapter and is only changed in place, never replaced; tejiaGoods is
	 * replaced on each store load and only drives the three header slots.
	 */
	private List<Good> news = new ArrayList<Good>(), tejiaGoods = new ArrayList<Good>();
	private GoodAdapter mAdapter;
	/**
	 * Taken from MyApplication; each value becomes a tab label, the tab's tag and the cate_name
	 * sent to the server.
	 */
	private List<Classify> classifys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_storedetails2);
		mContext = StoreDetailsActivity2.this;
		if (savedInstanceState != null) {
			store_id = savedInstanceState.getInt(STORE_ID);
			store_name = savedInstanceState.getString(STORE_NAME);
		} else {
			store_id = getIntent().getIntExtra(STORE_ID, 0);
			store_name = getIntent().getStringExtra(STORE_NAME);
		}
		// Must be non-null before findHeaderView runs, because that method loops over it to build
		// the tabs.
		classifys = MyApplication.classifys;
		tvColorN = getResources().getColor(R.color.hui333);
		tvColorP = getResources().getColor(R.color.color_EF6674);
		// findView must come first, since it looks up mGridView, which the header and adapter are
		// then attached to.
		findView();
		mAdapter = new GoodAdapter(StoreDetailsActivity2.this, news);
		mAdapter.setPadding(true);
		mAdapter.setStyle(2);
		mAdapter.isShowButton(true);
		mAdapter.setShowButtonText("马上抢");
		View headerView = getLayoutInflater().inflate(R.layout.act_storedetails2_headerview, null);
		findHeaderView(headerView);
		mGridView.addHeaderView(headerView);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes news directly. This assumes the grid's item positions start after
				// the header, so position 0 is the first product; if the header counted as a
				// position, this would pick the wrong product or go out of range.
				int goodsId = news.get(position).getGoods_id();
				GoodDetailActivity.active(StoreDetailsActivity2.this, goodsId);
			}
		});

		// Only the store request starts here; the goods request follows from initStoreData once
		// the store has parsed.
		loadStoreData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STORE_ID, store_id);
		outState.putString(STORE_NAME, store_name);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Builds one tab per category and colours index 0 as selected, matching initStoreData's first
	 * request for classifys.get(0).
	 */
	private void findHeaderView(View view) {
		tv_store_address = (TextView) view.findViewById(R.id.tv_store_address);// 门店地址

		iv_product_1 = (ImageView) view.findViewById(R.id.iv_product_1);
		iv_product_2 = (ImageView) view.findViewById(R.id.iv_product_2);
		iv_product_3 = (ImageView) view.findViewById(R.id.iv_product_3);

		tv_product_1 = (TextView) view.findViewById(R.id.tv_product_1);
		tv_product_2 = (TextView) view.findViewById(R.id.tv_product_2);
		tv_product_3 = (TextView) view.findViewById(R.id.tv_product_3);

		tv_new_price_1 = (TextView) view.findViewById(R.id.tv_new_price_1);
		tv_new_price_2 = (TextView) view.findViewById(R.id.tv_new_price_2);
		tv_new_price_3 = (TextView) view.findViewById(R.id.tv_new_price_3);

		tv_old_price_1 = (TextView) view.findViewById(R.id.tv_old_price_1);
		tv_old_price_2 = (TextView) view.findViewById(R.id.tv_old_price_2);
		tv_old_price_3 = (TextView) view.findViewById(R.id.tv_old_price_3);

		rl_produce_1 = (RelativeLayout) view.findViewById(R.id.rl_produce_1);
		rl_produce_2 = (RelativeLayout) view.findViewById(R.id.rl_produce_2);
		rl_produce_3 = (RelativeLayout) view.findViewById(R.id.rl_produce_3);
		ivBanner = (ImageView) view.findViewById(R.id.imageView1);

		btn_youhuiquan = (Button) view.findViewById(R.id.btn_youhuiquan);// 实体店优惠券
		btn_cuxiao = (Button) view.findViewById(R.id.btn_cuxiao);// 实体店打折促销
		btn_storedetail = (Button) view.findViewById(R.id.btn_storedetail);// 实体店关于
		btn_youhuiquan.setOnClickListener(this);
		btn_cuxiao.setOnClickListener(this);
		btn_storedetail.setOnClickListener(this);

		llClassify = (LinearLayout) view.findViewById(R.id.ll_classify);

		// Captured by every tab's listener, so one tap can recolour all the tabs.
		final List<TextView> textViews = new ArrayList<TextView>();
		for (int i = 0; i < classifys.size(); i++) {
			final Classify classify = classifys.get(i);
			TextView textView = new TextView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(lp);
			textView.setPadding(20, 10, 20, 10);
			textView.setGravity(Gravity.CENTER);
			textView.setText(classify.getValue());
			// The tag holds the category value, so the listener can both match the tapped tab and
			// send the value as cate_name.
			textView.setTag(classify.getValue());
			if (i == 0) {
				textView.setTextColor(tvColorP);
			} else {
				textView.setTextColor(tvColorN);
			}
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (TextView textView : textViews) {

						// The tab whose tag matches the tapped view's tag gets the selected
						// colour; every other tab gets the unselected one.
						if (textView.getTag() == v.getTag()) {
							textView.setTextColor(tvColorP);
						} else {
							textView.setTextColor(tvColorN);
						}
					}
					// Clearing and notifying before the request empties the grid at once, so the
					// previous category's goods don't show while the new ones load.
					if (news != null) {
						news.clear();
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					getGoodsData(v.getTag().toString());
				}
			});
			textViews.add(textView);
			llClassify.addView(textView);
		}

	}

	/**
	 * 查找布局控件并设置标题
	 */
	private void findView() {
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		// store_name comes only from the intent or saved state, and this page never updates it
		// from the loaded store, so the title stays whatever was passed in.
		comm_title_name.setText(store_name);
		setGoBack();

		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.ly_image_list_grid);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.btn_youhuiquan:// 实体店优惠券
			StoreCouponActivity.active(StoreDetailsActivity2.this, store_id + "");
			break;
		case R.id.btn_cuxiao:// 实体店打折促销
			intent = new Intent(this, StoreDetailsSaleActivity.class);
			// StoreDetailsSaleActivity is given its own key constants, which hold the same strings
			// as this class's keys.
			intent.putExtra(StoreDetailsSaleActivity.STORE_ID, store_id);
			intent.putExtra(StoreDetailsSaleActivity.STORE_NAME, store_name);
			startActivity(intent);
			break;
		case R.id.btn_storedetail:// 实体店关于
			intent = new Intent(this, AboutStoreActivity2.class);
			// AboutStoreActivity2 receives the id and name under this class's keys.
			intent.putExtra(STORE_ID, store_id);
			intent.putExtra(STORE_NAME, store_name);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void loadStoreData() {
		// This request starts the loading dialog, and the callback stops it whatever the outcome.
		mLoadingDialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id + "");
		// 店铺首页：{"store":{...},"tejiaGoods":[...]}
		NewApiClient.getInstance().post(Constant.getStoreindex, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				// A null result, or a parse error below, returns without a message, leaving the
				// header unfilled and no goods requested.
				if (result == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					store = new Gson().fromJson(json.getJSONObject("store").toString(), Store.class);
					// tejiaGoods is replaced rather than merged; if parsing throws after store was
					// set, initStoreData is still not reached.
					tejiaGoods = JsonUtil.getListFromJSONArray(json.getJSONArray("tejiaGoods"), Good.class);
				} catch (JSONException e) {
					return;
				} catch (JsonSyntaxException e) {
					return;
				}
				// Passes the freshly parsed store; initStoreData reads tejiaGoods from the field.
				initStoreData(store);
			}
		});
	}

	/**
	 * 初始化页面数据
	 */
	private void initStoreData(Store store) {
		// A null store does nothing, which also means no goods request is made.
		if (store != null) {
			// The address line keeps its layout state unless a non-empty address arrives.
			if (!TextUtils.isEmpty(store.getAddress())) {
				tv_store_address.setVisibility(View.VISIBLE);
				tv_store_address.setText("实体店地址：" + store.getAddress());
			}
			ImageLoader.getInstance().displayImage("http://img.storefront.example/" + store.getStore_banner(), ivBanner, MyApplication.commOptionsCache);// 店铺头部图片

			// All three slots are hidden first, so a reload with fewer items leaves no old ones
			// visible; for example, two special items show slots 1 and 2 and keep slot 3 hidden.
			rl_produce_1.setVisibility(View.GONE);
			rl_produce_2.setVisibility(View.GONE);
			rl_produce_3.setVisibility(View.GONE);
			if (tejiaGoods != null && tejiaGoods.size() > 0) {
				// Items after the third match no case in the switch and are ignored.
				for (int i = 0; i < tejiaGoods.size(); i++) {
					Good good = tejiaGoods.get(i);
					String iamgeUrl = good.getDefault_image();
					String title = good.getGoods_name();
					// The prices are shown in their string form; the kill price goes in the "new"
					// field and the regular price in the "old" one.
					String oldPrice = good.getPrice() + "";
					String newPrice = good.getPrice_kill() + "";
					switch (i) {
					case 0:
						rl_produce_1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(iamgeUrl, iv_product_1, MyApplication.commOptionsCache);
						tv_product_1.setText(title);
						tv_new_price_1.setText(newPrice);
						tv_old_price_1.setText(oldPrice);
						break;
					case 1:
						rl_produce_2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(iamgeUrl, iv_product_2, MyApplication.commOptionsCache);
						tv_product_2.setText(title);
						tv_new_price_2.setText(newPrice);
						tv_old_price_2.setText(oldPrice);
						break;
					case 2:
						rl_produce_3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(iamgeUrl, iv_product_3, MyApplication.commOptionsCache);
						tv_product_3.setText(title);
						tv_new_price_3.setText(newPrice);
						tv_old_price_3.setText(oldPrice);
						break;
					}
				}
			}
			// Loads the first category, the tab that findHeaderView marks as selected.
			if (classifys != null && classifys.size() > 0) {
				getGoodsData(classifys.get(0).getValue());
			}
		}
	}

	/**
	 * 按分类名组装商品请求参数
	 */
	private void getGoodsData(String goodstype) {
		// The guard avoids starting the dialog a second time when a request is already running,
		// such as a tab tapped during a load.
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.start();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id + "");
		params.put("cate_name", goodstype);
		NewApiClient.getInstance().post(Constant.getStoregoods, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				// The whole response is parsed as a list of goods; if the result is null or
				// doesn't parse, news stays as it is, which is empty after a tab tap because the
				// tap cleared it.
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list != null) {
					// Refilling in place keeps the adapter's list reference; when requests for
					// different tabs overlap, whichever response arrives last is shown.
					news.clear();
					news.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
