/*
 * Lists stories fetched from url and opens a detail screen for the one tapped. title and url are
 * protected fields that a subclass can replace in its constructor, because onCreate reads them
 * later. openDetail is the hook a subclass overrides to change what a tap opens. getData hides the
 * views and fetches; it then refills datas and shows the list, or shows a failure view whose retry
 * button calls getData again.
 */
package com.fennevio.android.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennevio.android.R;
import com.fennevio.android.adapter.StoryListAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Story;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 妈咪故事列表，点一项看故事详情
 */
public class StoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listview;
	private View comm_fail_content;
	/**
	 * The adapter holds this same list object, so it is changed in place and never replaced.
	 */
	private List<Story> datas = new ArrayList<Story>();
	private StoryListAdapter adapter;
	/** 标题与列表接口，HuoDongActivity 换成活动的 */
	protected String title = "妈咪故事";
	/**
	 * Read by onCreate and getData, so a subclass constructor must set it before the activity is
	 * created.
	 */
	protected String url = Constant.GUSHI_URL;

	public static void active(Activity context) {
		Intent intent = new Intent(context, StoryActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_story);
		setBarTitle(title);
		setGoBack();
		comm_fail_content = findViewById(R.id.comm_fail_content);
		findViewById(R.id.comm_fail_tryagain).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new StoryListAdapter(this, datas);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// Loading starts as soon as the views and adapter are in place.
		getData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comm_fail_tryagain) {
			getData();
		} else {
			super.onClick(v);
		}
	}

	private void getData() {
		mLoadingDialog.start();
		// The list stays hidden until a fetch succeeds; after a failure, old items stay in datas
		// but are not shown.
		CommUtil.hideView(listview);
		CommUtil.hideView(comm_fail_content);
		NewApiClient.getInstance().get(url, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				// A null response and an unparseable body are both treated as failure.
				List<Story> list = result == null ? null : JsonUtil.<Story>getListFromString(result, Story.class);
				if (list == null) {
					CommUtil.showFailView(listview, comm_fail_content);
					return;
				}
				// Clearing and refilling keeps the adapter's reference valid, and
				// notifyDataSetChanged then redraws the rows.
				datas.clear();
				datas.addAll(list);
				adapter.notifyDataSetChanged();
				CommUtil.showContentView(listview, comm_fail_content);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes datas, the same list the adapter shows.
		openDetail(datas.get(position).getId());
	}

	protected void openDetail(int id) {
		StoryDetailActivity.active(this, id);
	}
}
