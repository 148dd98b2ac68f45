/*
 * Lists the goods of one category in a grid that loads further pages on pull-up, with a horizontal
 * strip of all categories above it. The categories come from MyApplication.classifys when cached,
 * otherwise from GETALLCLASSIFY, whose result is then cached there. showClassify builds the strip
 * and loads the first page for classify_id. Tapping a category or the retry button calls getData,
 * which resets paging, recolors the strip and replaces the grid's adapter. Pulling up calls
 * getNextData, which appends the next page to the same list.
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
import com.fennevio.android.adapter.HorizontaClassifyAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Classify;
import com.fennevio.android.bean.Good;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.util.PopuUtil;
import com.fennevio.android.view.LinearLayoutForListView;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class ClassifyActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	public static final String PRICE="price";
	/**
	 * Used both as the intent extra key and as the saved-state key.
	 */
	public static final String CLASSIFY_ID="classify_id";
	public static final String BRAND_ID="brand_id";
	private LinearLayoutForListView goodclassify_topclassify;
	private LinearLayout classify_content;
	private RelativeLayout comm_fail_content,
	// 标题
	 comm_title_goback;
	private ImageView iv_title_righ;
	private TextView comm_title_name;
	private List<Classify> topList;
	
	/**
	 * Set once the strip exists; the retry button uses it to choose between reloading goods and
	 * reloading categories.
	 */
	private boolean haveClassify;
	
	private MyProgressLoadingDialog dialog;
	
	private Button comm_fail_tryagain;
	private PullToRefreshGridView mGridView;
	private GoodAdapter adapter;
	private List<Good> datas;
	/**
	 * Last page requested: 1 after getData, raised before each next-page request and lowered again
	 * when that request yields no list.
	 */
	private int page = 1;
	
	private View line;
	private int classify_id;//当前选择的分类
	
	public static void active(Context context,int clazzid) {
		Intent intent = new Intent(context, ClassifyActivity.class);
		intent.putExtra(CLASSIFY_ID, clazzid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_classify);
		// Saved state wins over the intent, so a recreated activity keeps the category the user
		// last picked; a missing extra gives 0.
		if (savedInstanceState!=null) {
			classify_id = savedInstanceState.getInt(CLASSIFY_ID);
		}else {
			classify_id = getIntent().getIntExtra(CLASSIFY_ID, 0);
		}
		iv_title_righ = (ImageView) findViewById(R.id.iv_title_righ);
		iv_title_righ.setImageResource(R.drawable.stor_share_icon);
		iv_title_righ.setOnClickListener(this);
		iv_title_righ.setVisibility(View.GONE);
		comm_title_name = (TextView) findViewById(R.id.comm_title_name);
		comm_title_name.setText("宝贝分类");
		comm_title_goback = (RelativeLayout) findViewById(R.id.comm_title_goback);
		comm_title_goback.setOnClickListener(this);
		comm_fail_content = (RelativeLayout) findViewById(R.id.comm_fail_content);
		comm_fail_tryagain = (Button) findViewById(R.id.comm_fail_tryagain);
		comm_fail_tryagain.setOnClickListener(this);
		
		dialog = new MyProgressLoadingDialog(this);
		classify_content = (LinearLayout) findViewById(R.id.classify_content);
		mGridView = (PullToRefreshGridView) findViewById(R.id.listview);
		// Pauses image loading while the grid scrolls or flings.
		mGridView.setOnScrollListener(new PauseOnScrollListener(MyApplication.imageLoader, true, true));
		// false, true selects only the end (pull-up) loading layout, so these labels apply to
		// paging, not to pull-down.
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
				// If no first page has loaded, no request is sent but page still advances; the
				// next getData sets it back to 1.
				page++;
				if (datas!=null) {
					getNextData(classify_id,page);
				}
			}
		});
		
		hideSmsBtn();
		
		goodclassify_topclassify = (LinearLayoutForListView) findViewById(R.id.goodclassify_topclassify);
		line = findViewById(R.id.line);
		
		List<Classify> lc = MyApplication.classifys;
		
		// The category list is cached for the whole application, so later instances skip the
		// request.
		if (lc!=null) {
			showClassify(lc);
		}else {
			getClassify();
		}
		
	}
	
	/**
	 * 显示分类栏，加载当前分类的商品
	 */
	private void showClassify(List<Classify> lc) {
		haveClassify = true;
		topList = lc;
		HorizontaClassifyAdapter hadapter = new HorizontaClassifyAdapter(
				this, topList,
				new HorizontaClassifyAdapter.AdapterCallBack() {
					@Override
					public void callback(int classify_id) {
						// The adapter passes the tapped category's id.
						getData(classify_id);
					}
				});
		goodclassify_topclassify.setAdapter(hadapter);
		// Loads the category from the intent or saved state; if no strip entry has that id, none
		// is colored red.
		getData(classify_id);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题上的返回按钮
		case R.id.comm_title_goback:
			finish();
			break;
		case R.id.comm_fail_tryagain:
			//重新加载数据
			if (haveClassify) {
				getData(classify_id);
			} else {
				getClassify();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes datas directly, the same list the adapter was built on.
		Good good = datas.get(position);
		int goodId = good.getGoods_id();
		Intent i = new Intent(this, GoodDetailActivity.class);
		i.putExtra("good_id", goodId);
		startActivity(i);
	}
	
	private void getClassify() {
		dialog.start();
		CommUtil.hideView(classify_content);CommUtil.hideView(comm_fail_content);
		NewApiClient.getInstance().get(Constant.GETALLCLASSIFY, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				dialog.stop();
				// A null result and an unparseable one both show the fail view; retry then runs
				// getClassify again because haveClassify is still false.
				List<Classify> list = result == null ? null : JsonUtil.<Classify>getListFromString(result, Classify.class);
				if (list == null) {
					CommUtil.showFailView(classify_content, comm_fail_content);
					return;
				}
				MyApplication.classifys = list;
				showClassify(list);
			}
		});
	}
	
	private void getData(int id) {
		// classify_id and page are set before the request, so paging and retry use the new
		// category even if this request fails.
		classify_id= id;
		page = 1;
		// 选中的分类标红
		for (int i = 0; i < topList.size(); i++) {
			// getChildAt(i) relies on the strip holding one child per topList entry, in the same
			// order.
			TextView name = (TextView) goodclassify_topclassify.getChildAt(i).findViewById(R.id.itemgoodclassify_name);
			name.setTextColor(getResources().getColor(topList.get(i).getId() == id ? R.color.red : R.color.hui333));
		}
		dialog.start();
		CommUtil.hideView(classify_content);
		CommUtil.hideView(comm_fail_content);
		// Page 1 is requested without a page parameter; getNextData appends one, so id 12 at page
		// 3 requests GETGOODSBYCLASSIFY_URL + "12&page=3".
		NewApiClient.getInstance().get(Constant.GETGOODSBYCLASSIFY_URL + id, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				dialog.stop();
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list == null) {
					CommUtil.showFailView(classify_content, comm_fail_content);
					return;
				}
				// A new list and adapter replace the previous category's goods entirely.
				datas = list;
				adapter = new GoodAdapter(ClassifyActivity.this, datas);
				mGridView.setAdapter(adapter);
				CommUtil.showContentView(classify_content, comm_fail_content);
			}
		});
	}

	private void getNextData(int classify_id,int nextPage) {
		NewApiClient.getInstance().get(Constant.GETGOODSBYCLASSIFY_URL + classify_id + "&page=" + nextPage, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// Called before parsing so the pull footer resets whether the request succeeded or
				// not.
				mGridView.onRefreshComplete();
				List<Good> list = result == null ? null : JsonUtil.<Good>getListFromString(result, Good.class);
				if (list == null) {
					// Rolls back so the next pull asks for the same page again.
					page--;
					return;
				}
				// The adapter holds datas, so notifying it shows the appended goods; an empty page
				// adds nothing while page stays advanced.
				datas.addAll(list);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the category is saved; a recreated activity reloads from page 1.
		outState.putInt(CLASSIFY_ID, classify_id);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The popup is held in a static field of PopuUtil, so it is dismissed here to keep it from
		// staying open while this activity is paused.
		if (PopuUtil.spopupWindow!=null&&PopuUtil.spopupWindow.isShowing()) {
			PopuUtil.spopupWindow.dismiss();
		}
	};
}
