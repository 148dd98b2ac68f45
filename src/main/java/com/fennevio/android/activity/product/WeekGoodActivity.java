/*
 * Shows a paged, pull-to-refresh list of goods with a header row, fetched by POST from a fixed
 * endpoint. getData loads the first page, resets the page counter and builds a new adapter over
 * the result. Pulling up raises the counter, and getNextData appends the next page to that same
 * list. The filter fields (category, brand, price, order) are shared by both requests and by
 * retry. A filter screen returning result code 1 updates category, brand and price and reloads
 * from page one. Tapping a row opens GoodDetailActivity for that good, and the inner adapter
 * renders each good's image, name, price or sale price, and sold count.
 */
package com.fennevio.android.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennevio.android.R;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Good;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.fennevio.android.view.SortPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekGoodActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	public static void active(Context context) {
		
		Intent intent = new Intent(context, WeekGoodActivity.class);
		
		context.startActivity(intent);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_week_good);
		
		initView();
		
		// On first start all filter fields are still null. Empty cate_id and brand_id are left out
		// of the request, while order and price are put in as empty.
		getData(mClassify_id, order, price, brand_id);
		
	}
	
	private ImageView iv_weekend_pic;
	
	private String url_weekend_pic;
	
	/**
	 * Filter values kept between requests so retry, paging and filter results all send the same
	 * criteria.
	 */
	private String mClassify_id;
	
	private String brand_id;
	
	private String price;
	
	private String order;
	
	private void initView() {
		
		setBarTitle(getResources().getString(R.string.str_week));
		
		mGridView = (PullToRefreshListView) findViewById(R.id.coupon_listview);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View header = inflater.inflate(R.layout.item_week_good_header, null);
		
		iv_weekend_pic = (ImageView) header.findViewById(R.id.iv_weekend_pic);
		
		// The header is added as non-selectable and takes list position 0, which onItemClick
		// subtracts.
		mGridView.getRefreshableView().addHeaderView(header, null, false);
		
		mGridView.getRefreshableView().setOnItemClickListener(this);
		
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		
		comm_title_goback.setOnClickListener(this);
		
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		
		comm_fail_tryagain.setOnClickListener(this);
		
		weekgood_content = (LinearLayout) findViewById(R.id.weekgood_content);
		
		// Must be created here, because onCreate calls getData right after initView and getData
		// starts this dialog.
		dialog = new MyProgressLoadingDialog(this);
		
		mGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
					
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						
						// The page is advanced before the request, and getNextData decrements it
						// on failure. The next page is requested only once a first page has filled
						// datas.
						page++;
						if (datas != null) {
							getNextData(mClassify_id, order, price, brand_id,
									page);
						}
					}
				});
		
	}
	
	private List<Good> datas;
	
	private PullToRefreshListView mGridView;
	
	private WeekGoodAdapter mAdapter;
	
	private MyProgressLoadingDialog dialog;
	
	private RelativeLayout comm_fail_content;
	
	private Button comm_fail_tryagain;
	
	private RelativeLayout comm_title_goback;
	
	private LinearLayout weekgood_content;
	
	private SortPopupWindow sortPopupWindow;
	
	/**
	 * The first-page request sends no page key; only getNextData sends the counter, starting from
	 * 2.
	 */
	private int page = 1;
	
	/**
	 * 分页 第一页
	 * 
	 * @param cate_id
	 * @param order
	 * @param price
	 * @param brand_id
	 */
	private void getData(String cate_id, String order, String price,
			String brand_id) {
		
		Map<String, String> params = new HashMap<String, String>();
		
		// TextUtils.isEmpty is true for both null and "", so either leaves the key out.
		if (!TextUtils.isEmpty(cate_id)) {
			params.put("cate_id", cate_id);
		}
		// order and price are always present as keys, empty when not chosen.
		params.put("order", order == null ? "" : order);
		
		params.put("price", price == null ? "" : price);
		
		if (!TextUtils.isEmpty(brand_id)) {
			params.put("brand_id", brand_id);
		}
		// Reset so the next pull-up asks for page 2, whatever page was reached under the previous
		// filter.
		page = 1;
		dialog.start();
		CommUtil.hideView(weekgood_content);
		CommUtil.hideView(comm_fail_content);
		NewApiClient.getInstance().post(Constant.WEEKGOODS_URL, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				dialog.stop();
				// A null reply or a null list from JsonUtil shows the failure view and leaves the
				// previous list untouched.
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list == null) {
					CommUtil.showFailView(weekgood_content, comm_fail_content);
					return;
				}
				datas = list;
				// The adapter holds this same list object, so getNextData's addAll plus
				// notifyDataSetChanged extends what is shown.
				mAdapter = new WeekGoodAdapter(WeekGoodActivity.this, datas);
				mGridView.setAdapter(mAdapter);
				CommUtil.showContentView(weekgood_content, comm_fail_content);
			}
		});
	}
	
	/**
	 * 分页 下一页
	 * 
	 * @param cate_id
	 * @param order
	 * @param price
	 * @param brand_id
	 * @param page
	 */
	private void getNextData(String cate_id, String order, String price,
			String brand_id, int page) {
		
		Map<String, String> params = new HashMap<String, String>();
		
		if (!TextUtils.isEmpty(cate_id)) {
			params.put("cate_id", cate_id);
		}
		params.put("order", order == null ? "" : order);
		
		params.put("price", price == null ? "" : price);
		
		if (!TextUtils.isEmpty(brand_id)) {
			params.put("brand_id", brand_id);
		}
		
		// Sent as a string, e.g. page 3 becomes "3".
		params.put("page", String.valueOf(page));
		NewApiClient.getInstance().post(Constant.WEEKGOODS_URL, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// Called first so the pull-up indicator ends on both success and failure.
				mGridView.onRefreshComplete();
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list == null) {
					// Uses the outer field, not the parameter of the same name, so the next pull
					// asks for the failed page again.
					WeekGoodActivity.this.page--;
					return;
				}
				datas.addAll(list);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// The base class's click handling runs before the checks below.
		super.onClick(v);
		if (v.getId() == R.id.comm_title_goback) {
			
			finish();
			
		} else if (v.getId() == R.id.comm_fail_tryagain) {
			
			getData(mClassify_id, order, price, brand_id);
			
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		
		// The header takes position 0, so tapping list position 1 maps to adapter index 0.
		Good appProduct = mAdapter.getItem(position - mGridView.getRefreshableView().getHeaderViewsCount());
		
		int id = appProduct.getGoods_id();
		
		GoodDetailActivity.active(this, id);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only result code 1 counts as a filter return. order is not read from the result and
		// keeps its current value.
		if (resultCode == 1) {
			
			mClassify_id = data.getStringExtra("classify_id");
			
			brand_id = data.getStringExtra("brand_id");
			
			price = data.getStringExtra("price");
			
			Log.d("筛选返回：", "mClassify_id:" + mClassify_id + ",brand_id:"
					+ brand_id + ",price:" + price);
			
			getData(mClassify_id, order, price, brand_id);
			
		}
		
	}
	
	public class WeekGoodAdapter extends BaseAdapter {
		
		public WeekGoodAdapter(Activity context, List<Good> datas) {
			this.list = datas;
			this.context = context;
		}
		
		/*
		 * 
		 * 是否显示抢购按钮
		 */
		private boolean mIsShow;
		
		public void isShowButton(boolean isShow) {
			this.mIsShow = isShow;
		}
		
		private List<Good> list;
		
		private Context context;
		
		@Override
		public int getCount() {
			
			// Gives 0 for both a null and an empty list.
			return list != null && list.size() > 0 ? list.size() : 0;
		}
		
		@Override
		public Good getItem(int positon) {
			// Expects an adapter index, with the header offset already removed by the caller.
			return list.get(positon);
		}
		
		@Override
		public long getItemId(int positon) {
			return positon;
		}
		
		@Override
		public View getView(int positon, View view, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and their child views cached in the tag, so recycled rows
			// skip the lookups.
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_week_good, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.iv_good);
				holder.nameTv = (TextView) view.findViewById(R.id.tv_good_name);
				holder.priceTv = (TextView) view
						.findViewById(R.id.tv_good_price);
				holder.tv_shopping_count = (TextView) view
						.findViewById(R.id.tv_shopping_count);
				holder.button = (Button) view.findViewById(R.id.btn_limit_buy);
				holder.tv_juli_km = (TextView) view
						.findViewById(R.id.tv_juli_km);
				holder.tv_price_kill = (TextView) view
						.findViewById(R.id.tv_price_kill);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			if (mIsShow) {
				holder.button.setVisibility(View.VISIBLE);
			}
			
			Good good = getItem(positon);
			// The good's image path is appended to a fixed base URL and loaded with the app's
			// shared cache options.
			ImageLoader.getInstance().displayImage("http://www.shop.example/"
					+ good.getDefault_image(), holder.imageView,
					MyApplication.commOptionsCache);
			holder.nameTv.setText(good.getGoods_name());
			// A nonzero price_kill counts as a sale price. For example, price 99 and price_kill 79
			// show "¥ 79" with "¥ 99" struck through beside it.
			if (good.getPrice_kill() != 0) {
				holder.priceTv.setText("¥ "
						+ String.valueOf(good.getPrice_kill()));
				holder.tv_price_kill.setText("¥ "
						+ String.valueOf(good.getPrice()));
				// 删除线
				holder.tv_price_kill.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				// Visibility is set in both branches so a recycled row never keeps the previous
				// good's struck-out price.
				holder.tv_price_kill.setVisibility(View.VISIBLE);
			} else {
				holder.priceTv.setText("¥ " + String.valueOf(good.getPrice()));
				holder.tv_price_kill.setVisibility(View.GONE);
			}
			
			// An empty sales value is shown as 0 sold.
			holder.tv_shopping_count.setText("已抢购"
					+ (TextUtils.isEmpty(good.getSales()) ? "0" : good
							.getSales()) + "件");
			return view;
			
		}
		
		class ViewHolder {
			private ImageView imageView;
			
			private TextView tv_shopping_count, nameTv,
					priceTv, tv_juli_km, tv_price_kill;
			
			private Button button;
			
		}
		
	}
	
}
