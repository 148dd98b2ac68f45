/*
 * Lists a store's promoted goods by category. onCreate reads the id and name, builds the category
 * tabs into a grid header, attaches an adapter over the news list and requests the first category.
 * Tapping a tab recolours the tabs, empties the grid and requests that category. getGoodsData
 * posts the store id and category name, then refills news in place when the response parses into a
 * list. It follows the same tab and refill flow as the store home page but posts to the
 * active-goods endpoint and loads no store header data.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体店打折促销
 */
public class StoreDetailsSaleActivity extends BaseActivity {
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
	private LinearLayout llClassify;
	/**
	 * Only changed in place, so the adapter created in onCreate keeps seeing the current goods.
	 */
	private List<Good> news = new ArrayList<Good>();
	private GoodAdapter mAdapter;
	private List<Classify> classifys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_storedetails_sale);
		mContext = StoreDetailsSaleActivity.this;
		if (savedInstanceState != null) {
			store_id = savedInstanceState.getInt(STORE_ID);
			store_name = savedInstanceState.getString(STORE_NAME);
		} else {
			store_id = getIntent().getIntExtra(STORE_ID, 0);
			store_name = getIntent().getStringExtra(STORE_NAME);
		}
		// Must be non-null before findHeaderView, which loops over it to build the tabs.
		classifys = MyApplication.classifys;
		tvColorN = getResources().getColor(R.color.hui333);
		tvColorP = getResources().getColor(R.color.color_EF6674);
		findView();
		View headerView = getLayoutInflater().inflate(R.layout.act_storedetails_sale_header, null);
		findHeaderView(headerView);
		mGridView.addHeaderView(headerView);
		mAdapter = new GoodAdapter(StoreDetailsSaleActivity.this, news);
		mGridView.setAdapter(mAdapter);
		// With no categories, no request is made and the grid stays empty.
		if (classifys != null && classifys.size() > 0) {
			getGoodsData(classifys.get(0).getValue());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STORE_ID, store_id);
		outState.putString(STORE_NAME, store_name);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Builds one tab per category and colours index 0 as selected, matching the first request made
	 * in onCreate. Every tab's listener shares textViews, so one tap recolours them all.
	 */
	private void findHeaderView(View headerView) {

		llClassify = (LinearLayout) headerView.findViewById(R.id.ll_classify);

		final List<TextView> textViews = new ArrayList<TextView>();
		for (int i = 0; i < classifys.size(); i++) {
			final Classify classify = classifys.get(i);
			TextView textView = new TextView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(lp);
			textView.setPadding(20, 10, 20, 10);
			textView.setGravity(Gravity.CENTER);
			textView.setText(classify.getValue());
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

						if (textView.getTag() == v.getTag()) {
							textView.setTextColor(tvColorP);
						} else {
							textView.setTextColor(tvColorN);
						}
					}
					// Clearing before the fetch removes the previous category's goods at once.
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
		// The title is the name passed in, because this page never loads the store itself.
		comm_title_name.setText(store_name);
		setGoBack();
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.ly_image_list_grid);
	}

	/**
	 * 按分类名组装商品请求参数
	 */
	private void getGoodsData(String goodstype) {
		// Avoids a second start when a request is already running.
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.start();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id + "");
		params.put("cate_name", goodstype);
		NewApiClient.getInstance().post(Constant.getActivegoods, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				// If the result is null or the list doesn't parse, news stays as it is, which is
				// empty after a tab tap.
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list != null) {
					// Refilled in place; when responses for two tabs overlap, the one that arrives
					// last is shown.
					news.clear();
					news.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
