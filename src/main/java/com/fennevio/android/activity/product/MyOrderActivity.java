/*
 * Shows the user's orders in five swipeable tabs, each a pull-to-refresh list inflated from the
 * same layout. The first four tabs are filtered by an order status sent as the type parameter, and
 * the last by back=1. Selecting a tab, by swiping or by tapping its title, slides the cursor
 * image, recolors the titles and calls getData, which resets every page counter and posts through
 * sendData. Pulling up on a list calls getNextData with that tab's counter. The response callback
 * finds the list by tab index in views, then either installs a fresh adapter or appends to orders.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennevio.android.R;
import com.fennevio.android.adapter.BackOrdersAdapter;
import com.fennevio.android.adapter.OrdersAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Order;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The status constants go out as the type request parameter, and the same strings are accepted as
 * the type extra of active and as the message of wxPayFinish to choose a tab.
 */
public class MyOrderActivity extends BaseActivity {

	/**
	 * 等待付款
	 */
	public static final String WAITPAY = "accepted";
	/**
	 * 等待发货
	 */
	public static final String PENDING = "pending";
	/**
	 * 已发货
	 */
	public static final String SHIPPED = "shipped";
	/**
	 * 已完成
	 */
	public static final String FINISHED = "finished";


	public static final String ACTIVITY_NAME = "MyOrderActivity";

	private RelativeLayout comm_title_goback;
	private TextView comm_title_name;
	private PullToRefreshListView comm;

	private RelativeLayout comm_fail_content;// 全局异常view
	private LinearLayout coupon_content;// 列表容器
	private Button comm_fail_tryagain;// 刷新界面

	private ViewPager viewPager; // viewpage
	private View viewPending;
	private View viewFollow;
	private View viewFinish;
	private View viewPinjia;
	private View viewTuhuo;

	private PullToRefreshListView listViewAll;
	private PullToRefreshListView listViewOverdue;
	private PullToRefreshListView listViewInvalid;
	private PullToRefreshListView listViewPinjia;
	private PullToRefreshListView listViewTuhuo;

	
	private OrdersAdapter listViewAdapter;
	private BackOrdersAdapter backAdapter;

	private ImageView imageView; // 滚动条
	private TextView coupon_all_title;
	private TextView coupon_overdue_title;
	private TextView coupon_invalid_title;

	private TextView coupon_pinjia_title;
	private TextView coupon_tuhuo_title;

	/**
	 * Holds the list given to the adapter installed most recently by setAdapterDate or
	 * setTuihuoAdapterDate, from whichever tab; next-page results are appended to it.
	 */
	private List<Order> orders;

	private List<View> views; // pageview的视图
	private MyViewPagerAdapter viewPagerAdaper; // viewpager适配器
	private List<View> titles; // viewpager切换item标题

	/**
	 * Left margin that centers the cursor image within one fifth of the screen width;
	 * InitImageView sets it.
	 */
	private int offset = 0;// 滚动条偏移量
	/**
	 * Tab last selected, recorded by onPageSelected; the try-again button reloads this tab.
	 */
	private int currIndex = 0;// 当前viewpage卡号
	private int bmpW;// 滚动条图片宽度

	/**
	 * Next-page counters for tabs 0 to 4. getData sets all of them to 1, and each pull-up
	 * increments its tab's counter before the request, so the first pull-up asks for page 2.
	 */
	private int page0;
	private int page1;
	private int page2;
	private int page3;
	private int page4;

	public MyProgressLoadingDialog loading;

	/**
	 * Static so other screens can reach it; each onCreate replaces it with a callback bound to
	 * that instance.
	 */
	public static WXPayFinish wxPayFinish;

	public interface WXPayFinish {
		void callBack(String msg);
	}

	/**
	 * A non-empty type picks a status tab; with no type, a back of 1 opens the return tab at index
	 * 4.
	 */
	public static void active(Context from, String type, int status) {
		Intent intent = new Intent(from, MyOrderActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("back", status);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myorder);

		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("我的订单");

		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);
		loading = new MyProgressLoadingDialog(this);
		coupon_content = (LinearLayout) findViewById(R.id.coupon_content);
		// Switches to the tab for a payment status message; for PENDING it also reloads tab 1
		// directly, so the list refreshes even when tab 1 is already shown.
		wxPayFinish = new WXPayFinish() {
			public void callBack(String msg) {
				System.out.println(msg);
				if (WAITPAY.equals(msg)) {
					viewPager.setCurrentItem(0);
				} else if (PENDING.equals(msg)) {
					viewPager.setCurrentItem(1);
					getData(1);
				} else if (SHIPPED.equals(msg)) {
					viewPager.setCurrentItem(2);
				} else if (FINISHED.equals(msg)) {
					viewPager.setCurrentItem(3);
				}
			}
		};
		// InitImageView must run before InitViewPager, because the page listener built there
		// computes its step from offset and bmpW when it is constructed; InitTextView fills
		// titles, which onPageSelected reads by index.
		InitImageView(); // 初始化头标
		InitTextView(); // 初始化点击
		InitViewPager(); // 初始化viewpager

		// 根据进来的type来显示对应的view
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		// Defaults to -1 when absent, so only an explicit back of 1 opens the return tab.
		int back = intent.getIntExtra("back", -1);
		if (TextUtils.isEmpty(type)) {
			if (back==1) {
				// Moving off page 0 fires onPageSelected, which loads tab 4.
				viewPager.setCurrentItem(4);
			} else {
				// setCurrentItem on the already shown page 0 fires no page-selected callback,
				// which is why this and the WAITPAY branch call getData(0) themselves.
				getData(0);
			}
		} else {
			if (WAITPAY.equals(type)) {
				viewPager.setCurrentItem(0);
				getData(0);
			} else if (PENDING.equals(type)) {
				// These pages differ from the shown page 0, so the page-selected callback loads
				// them.
				viewPager.setCurrentItem(1);
			} else if (SHIPPED.equals(type)) {
				viewPager.setCurrentItem(2);
			} else if (FINISHED.equals(type)) {
				viewPager.setCurrentItem(3);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_title_goback:
			finish();
			break;
		case R.id.comm_fail_tryagain:
			// Retries the tab recorded in currIndex.
			getData(currIndex);
			break;
		}
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.coupon_viewpager);
		// ViewPager raises a limit below 1 to 1, so the neighbouring pages stay attached.
		viewPager.setOffscreenPageLimit(0);
		// 加载listview
		views = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// All five pages come from the same layout, so each list is found by the same id within
		// its own page view.
		viewPending = mInflater.inflate(R.layout.coupons_list, null);

		viewFollow = mInflater.inflate(R.layout.coupons_list, null);
		viewFinish = mInflater.inflate(R.layout.coupons_list, null);
		viewPinjia = mInflater.inflate(R.layout.coupons_list, null);
		viewTuhuo = mInflater.inflate(R.layout.coupons_list, null);

		listViewAll = (PullToRefreshListView) viewPending
				.findViewById(R.id.coupon_listview);
		listViewAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each listener bumps its own tab's counter before requesting, so the counter
				// names the page being asked for; a failed result leaves it advanced.
				page0++;
				getNextData(0, page0);
			}
		});
		listViewOverdue = (PullToRefreshListView) viewFollow
				.findViewById(R.id.coupon_listview);
		listViewOverdue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page1++;
				getNextData(1, page1);
			}
		});
		listViewInvalid = (PullToRefreshListView) viewFinish
				.findViewById(R.id.coupon_listview);
		listViewInvalid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					}

					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						page2++;
						getNextData(2, page2);
					}
				});
		listViewPinjia = (PullToRefreshListView) viewPinjia
				.findViewById(R.id.coupon_listview);
		listViewPinjia
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					}

					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						page3++;
						getNextData(3, page3);
					}
				});
		listViewTuhuo = (PullToRefreshListView) viewTuhuo
				.findViewById(R.id.coupon_listview);
		listViewTuhuo
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						page4++;
						getNextData(4, page4);
					}
				});
		// 给listview赋值
		views.add(viewPending);
		views.add(viewFollow);
		views.add(viewFinish);
		views.add(viewPinjia);
		views.add(viewTuhuo);
		viewPagerAdaper = new MyViewPagerAdapter(views);
		viewPager.setAdapter(viewPagerAdaper);
		// 绑定回调
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 设置当前view
		viewPager.setCurrentItem(0);
	}

	private void InitTextView() {
		titles = new ArrayList<View>();
		coupon_all_title = (TextView) findViewById(R.id.coupon_all_title);
		coupon_overdue_title = (TextView) findViewById(R.id.coupon_overdue_title);
		coupon_invalid_title = (TextView) findViewById(R.id.coupon_invalid_title);
		coupon_pinjia_title = (TextView) findViewById(R.id.coupon_pinjia_title);
		coupon_tuhuo_title = (TextView) findViewById(R.id.coupon_tuhuo_title);

		// Titles are added in tab order because onPageSelected reads them by index 0 to 4.
		titles.add(coupon_all_title);
		titles.add(coupon_overdue_title);
		titles.add(coupon_invalid_title);
		titles.add(coupon_pinjia_title);
		titles.add(coupon_tuhuo_title);

		coupon_all_title.setOnClickListener(new MyOnClickListener(0));
		coupon_overdue_title.setOnClickListener(new MyOnClickListener(1));
		coupon_invalid_title.setOnClickListener(new MyOnClickListener(2));
		coupon_pinjia_title.setOnClickListener(new MyOnClickListener(3));
		coupon_tuhuo_title.setOnClickListener(new MyOnClickListener(4));
	}

	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.title_cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.coupon_tip_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// For a 1080-pixel screen and a 100-pixel image: 1080 / 5 = 216, then (216 - 100) / 2 =
		// 58.
		offset = ((screenW / 5) - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}

	private void getData(int postion) {
		// All five counters restart, so after any reload a pull-up on any tab next asks for page
		// 2.
		page0 = 1;
		page1 = 1;
		page2 = 1;
		page3 = 1;
		page4 = 1;
		CommUtil.hideView(coupon_content);
		CommUtil.hideView(comm_fail_content);
		Map<String, String> map = new HashMap<String, String>();
		// A first load sends no page parameter.
		sendData(postion, map, true);
	}

	private void getNextData(int postion, int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page+"");
		sendData(postion, map, false);
	}

	/**
	 * 前四个标签按订单状态（type）取，退货标签按 back=1 取；first 为 false 时是上拉加载的下一页
	 */
	private void sendData(final int postion, Map<String, String> map, final boolean first) {
		// Tabs 0 to 3 map to their status through this array; any higher index, which here can
		// only be 4, asks for returned orders instead.
		final String[] types = {WAITPAY, PENDING, SHIPPED, FINISHED};
		if (postion < types.length) {
			map.put("type", types[postion]);
		} else {
			map.put("back", "1");
		}
		NewApiClient.getInstance().post(Constant.GETALLORDER_URL, map, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// The list is looked up by tab index when the response arrives, so a late response
				// still lands on the tab that asked, even if another tab is now shown.
				PullToRefreshListView xListView = (PullToRefreshListView) views.get(postion)
						.findViewById(R.id.coupon_listview);
				xListView.onRefreshComplete();
				List<Order> datas = JsonUtil.getListFromString(result, Order.class);
				// shown is null until a first load on this list has installed an adapter, so a
				// next page arriving before that is dropped; the cast expects the ListView to wrap
				// its adapter in a HeaderViewListAdapter.
				HeaderViewListAdapter shown = (HeaderViewListAdapter) xListView.getRefreshableView().getAdapter();
				if (!first) {
					if (datas != null && shown != null) {
						// Rows go into orders, the list of the adapter installed last by any tab,
						// and then this list's wrapped adapter is told to redraw.
						orders.addAll(datas);
						((BaseAdapter) shown.getWrappedAdapter()).notifyDataSetChanged();
					}
				} else if (datas == null) {
					// A null parse result on a first load shows the shared failure view in place
					// of the content.
					CommUtil.showFailView(coupon_content, comm_fail_content);
				} else {
					CommUtil.showContentView(coupon_content, comm_fail_content);
					if (postion < types.length) {
						setAdapterDate(xListView, datas, types[postion]);
					} else {
						setTuihuoAdapterDate(xListView, datas);
					}
				}
			}
		});
	}

	private void setAdapterDate(PullToRefreshListView xListView,
			List<Order> datas, String tab) {
		// An empty first page keeps whatever adapter the list already had, while sendData has
		// already shown the content view.
		if (datas == null || datas.size() == 0) {
			return;
		}
		orders = datas;
		listViewAdapter = new OrdersAdapter(this, datas, tab);
		xListView.setAdapter(listViewAdapter);
		// Also refreshes the pager; since the default item position is kept, the existing pages
		// stay in place rather than being rebuilt.
		viewPagerAdaper.notifyDataSetChanged();
	}
	
	private void setTuihuoAdapterDate(PullToRefreshListView xListView,
			List<Order> datas) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		orders = datas;
		backAdapter = new BackOrdersAdapter(this, datas);
		xListView.setAdapter(backAdapter);
		viewPagerAdaper.notifyDataSetChanged();
	}

	/**
	 * Serves the five pre-inflated page views; each view is its own key object, so
	 * isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * The cursor step between adjacent tabs is offset + image + offset, one fifth of the
		 * screen: 58 * 2 + 100 = 216. It is computed when the listener is constructed, so offset
		 * and bmpW must already be set.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;

		int three = one * 3;
		int four = one * 4;
		int five = one * 5;

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			// Slides from the previous tab's slot to the new one; tab 1 to tab 3 moves from x 216
			// to x 648. currIndex is updated only after this, because it supplies the start
			// position.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);

			TextView t0 = (TextView) titles.get(0);
			TextView t1 = (TextView) titles.get(1);
			TextView t2 = (TextView) titles.get(2);
			TextView t3 = (TextView) titles.get(3);
			TextView t4 = (TextView) titles.get(4);
			switch (position) {
			case 0:
				t0.setTextColor(getResources()
						.getColor(R.color.couponlist_title));
				t1.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t2.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t3.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t4.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				// Every selection reloads its tab from page 1.
				getData(0);
				break;
			case 1:
				t0.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t1.setTextColor(getResources()
						.getColor(R.color.couponlist_title));
				t2.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t3.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t4.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				getData(1);
				break;
			case 2:
				t0.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t1.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t2.setTextColor(getResources()
						.getColor(R.color.couponlist_title));
				t3.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t4.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				getData(2);
				break;
			case 3:
				t0.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t1.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t2.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t3.setTextColor(getResources()
						.getColor(R.color.couponlist_title));
				t4.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				getData(3);
				break;
			case 4:
				t0.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t1.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t2.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t3.setTextColor(getResources().getColor(
						R.color.couponlist_title_no));
				t4.setTextColor(getResources()
						.getColor(R.color.couponlist_title));
				getData(4);
				break;
			}

		}
	};

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Jumps without smooth scrolling; tapping the title of the tab already shown fires no
			// selection, so nothing reloads.
			viewPager.setCurrentItem(index, false);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		// Result code 111 moves to tab 3 and reloads it; the explicit getData also covers the case
		// where tab 3 is already shown.
		if(resultcode==111){
			System.out.println("----------------------");
			viewPager.setCurrentItem(3);
			getData(3);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the status-tab adapter is redrawn here, not the return tab's backAdapter.
		if (listViewAdapter != null && viewPagerAdaper != null) {
			listViewAdapter.notifyDataSetChanged();
			viewPagerAdaper.notifyDataSetChanged();
		}
	}
}
