/*
 * Shows a paged grid of goods whose ids are read from the goods_ids preference and appended to the
 * footprint endpoint. getdata loads the first page, replaces datas and the adapter, and switches
 * between the content and failure panels. Pulling up increments page, and getNextData appends that
 * page to the same datas list. A failed next-page request rolls page back, so the next pull asks
 * for the same page again.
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

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.fennevio.android.R;
import com.fennevio.android.adapter.GoodAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Good;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.util.SharedPreferUtil;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 我的足迹
 *
 */
public class MyFootActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/** 返回 */
	private RelativeLayout comm_title_goback;
	private TextView comm_title_name;
	private ImageView iv_title_righ;
	/** 请求失败提示文本域 */
	private RelativeLayout comm_fail_content;
	/** 请求失败重试按钮 */
	private Button comm_fail_tryagain;
	/** 产品列表适配器 */
	private GoodAdapter adapter;
	/** 进度效果 */
	private MyProgressLoadingDialog dialog;
	/** 列表数据源 */
	private List<Good> datas;
	/** 主内容 */
	private LinearLayout freeshipping_content;
	/** 下拉刷新控件 */
	private PullToRefreshGridView mGridView;
	/** 当前页面数 */
	private int page = 1;

	public static void active(Context context) {
		Intent intent = new Intent(context, MyFootActivity.class);
		context.startActivity(intent);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_freeshipping);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("足迹");
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);
		dialog = new MyProgressLoadingDialog(this);
		freeshipping_content = (LinearLayout) findViewById(R.id.freeshipping_content);
		mGridView = (PullToRefreshGridView) findViewById(R.id.listview);
		
		
		// Pauses image loading while the grid scrolls or flings, resuming when it settles.
		mGridView.setOnScrollListener(new PauseOnScrollListener(MyApplication.imageLoader, true, true));
		// Only the pull-up end is given labels; the pull-down callback below does nothing.
		ILoadingLayout endLabels = mGridView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拖加载下一页...");
		endLabels.setRefreshingLabel("正在加载中...");
		endLabels.setReleaseLabel("松手加载下一页...");
		mGridView.setOnItemClickListener(this);
		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// page is bumped even when datas is null, and getdata later resets it to 1.
				// Example: after page 1, a pull asks for page 2; if that fails page drops back to
				// 1, so the next pull asks for 2 again.
				page++;
				if (null != datas) {
					getNextData(page);
				}
			}
		});
		getdata();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_fail_tryagain:
			getdata();
			break;
		case R.id.comm_title_goback:
			finish();
			break;
		}
	}
	
	/**
	 * 获取下一页数据
	 */
	private void getNextData(int pageIndex) {
		// Same URL as getdata with the page number appended as a query parameter.
		NewApiClient.getInstance().get(Constant.MYFOOT_URL + SharedPreferUtil.getStr(this, "goods_ids", "") + "&page=" + pageIndex, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// Ends the pull indicator on every reply before the result is checked.
				mGridView.onRefreshComplete();
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list == null) {
					page--;
					return;
				}
				// New goods are appended to the list the adapter already holds, then the grid is
				// redrawn.
				datas.addAll(list);
				adapter.notifyDataSetChanged();
			}
		});
	}


	/**
	 * 加载数据
	 */
	private void getdata() {
		// Both panels are hidden while loading; the reply decides which one is shown again.
		dialog.start();
		CommUtil.hideView(freeshipping_content);
		CommUtil.hideView(comm_fail_content);
		NewApiClient.getInstance().get(Constant.MYFOOT_URL + SharedPreferUtil.getStr(this, "goods_ids", ""), new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				dialog.stop();
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list == null) {
					CommUtil.showFailView(freeshipping_content, comm_fail_content);
					return;
				}
				// A successful load resets paging and builds a fresh adapter over the new list, so
				// any pages appended earlier are dropped.
				page = 1;
				datas = list;
				adapter = new GoodAdapter(MyFootActivity.this, datas);
				mGridView.setAdapter(adapter);
				CommUtil.showContentView(freeshipping_content, comm_fail_content);
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes datas directly, and the good's id is passed as the good_id extra.
		Good good = datas.get(position);
		int goodId = good.getGoods_id();
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("good_id", goodId);
		startActivity(intent);
	}
}
