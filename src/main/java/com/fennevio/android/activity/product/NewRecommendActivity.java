/*
 * Shows a paged grid of recommended goods for the recom_id passed to active, loading the first
 * page on create and on try-again and appending later pages on pull-up. getdata replaces datas and
 * the adapter and resets page to 1, while getNextData appends to datas and redraws the same
 * adapter. Because of this, a pull-up sends a request only after a first load has succeeded.
 * Tapping a good opens its detail screen.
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
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class NewRecommendActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String EXTRA_RECOM_ID = "recom_id";

	private GoodAdapter adapter;

	private RelativeLayout comm_title_goback;
	private RelativeLayout comm_fail_content;
	private Button comm_fail_tryagain;
	private PullToRefreshGridView mGridView;
	private ImageView iv_title_righ;
	private LinearLayout freeshipping_content;
	private TextView comm_title_name;

	private MyProgressLoadingDialog dialog;

	/**
	 * Number of the page last requested or loaded; a successful getdata sets it back to 1.
	 */
	private int page = 1;

	private List<Good> datas;
	private int recom_id;

	public static void active(Context from, int recom_id) {
		Intent intent = new Intent(from, NewRecommendActivity.class);
		intent.putExtra(EXTRA_RECOM_ID, recom_id);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_freeshipping);
		// Defaults to 0 when the extra is absent.
		recom_id = getIntent().getIntExtra(EXTRA_RECOM_ID, 0);
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);

		
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);
		dialog = new MyProgressLoadingDialog(this);
		freeshipping_content = (LinearLayout) findViewById(R.id.freeshipping_content);
		mGridView = (PullToRefreshGridView) findViewById(R.id.listview);

		// Pauses image loading while the grid scrolls or flings.
		mGridView.setOnScrollListener(new PauseOnScrollListener(MyApplication.imageLoader, true, true));
		mGridView.setOnItemClickListener(this);

		mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			}

			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The counter advances even when datas is null and no request is sent; a later
				// successful getdata resets it to 1.
				page++;
				if (datas != null) {
					getNextData(page);
				}
			}
		});
		GridView v = mGridView.getRefreshableView();
		// This listener is set on the inner GridView directly and looks up the good by its
		// position in datas.
		v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (datas != null) {
					Good good = datas.get(position);
					GoodDetailActivity.active(NewRecommendActivity.this, good.getGoods_id());
				}
			}
		});
		// 加载数据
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

	private void getNextData(int page) {
		// The id and page are appended as text to the base URL; recom_id 7 and page 2 give
		// GOOD_RECOMMEND + "7&page=2".
		NewApiClient.getInstance().get(Constant.GOOD_RECOMMEND + recom_id + "&page=" + page, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mGridView.onRefreshComplete();
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list == null) {
					// Undoes the pull-up's increment so the next pull asks for the same page: a
					// failed page 3 sets page back to 2, and the next pull requests 3 again.
					NewRecommendActivity.this.page--;
					return;
				}
				datas.addAll(list);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void getdata() {
		// Both views stay hidden until the callback runs, and it stops the dialog on every result,
		// whether success or failure.
		dialog.start();
		CommUtil.hideView(freeshipping_content);
		CommUtil.hideView(comm_fail_content);
		NewApiClient.getInstance().get(Constant.GOOD_RECOMMEND + recom_id, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				dialog.stop();
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list == null) {
					CommUtil.showFailView(freeshipping_content, comm_fail_content);
					return;
				}
				// A success restarts paging and replaces the adapter, so any pages appended
				// earlier are dropped.
				page = 1;
				datas = list;
				adapter = new GoodAdapter(NewRecommendActivity.this, datas);
				mGridView.setAdapter(adapter);
				CommUtil.showContentView(freeshipping_content, comm_fail_content);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes datas directly, so it expects a first load to have succeeded; the good's id is
		// sent as the good_id extra.
		Good good = datas.get(position);
		int goodId = good.getGoods_id();
		Intent intent = new Intent(this, GoodDetailActivity.class);
		intent.putExtra("good_id", goodId);
		startActivity(intent);
	}

}
