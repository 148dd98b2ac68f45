/*
 * Shows the "发现" tab: a title bar with its back button hidden and three tappable rows. The rows
 * lead to the story, "去看看" and activity screens. onCreateView inflates the layout, initView binds
 * each row with this fragment as its click listener, and onClick opens the screen that matches the
 * tapped row's id.
 */
package com.fennevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.activity.product.FounGoActivity;
import com.fennevio.android.activity.product.HuoDongActivity;
import com.fennevio.android.activity.product.StoryActivity;
import com.fennevio.android.base.BaseFragment;

public class FindFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout story;
	private RelativeLayout go;
	private RelativeLayout huodong;// 活动
	private TextView comm_title_name;
	private RelativeLayout comm_title_goback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means layout parameters set on the layout's root element are
		// not applied.
		View view = inflater.inflate(R.layout.fragment_find, null);

		initView(view);
		return view;
	}

	/**
	 * Each id must exist in fragment_find, or findViewById returns null and the following call
	 * throws.
	 */
	private void initView(View view) {
		story = (RelativeLayout) view.findViewById(R.id.story);
		story.setOnClickListener(this);
		go = (RelativeLayout) view.findViewById(R.id.go);
		go.setOnClickListener(this);
		huodong = (RelativeLayout) view.findViewById(R.id.huodong);
		huodong.setOnClickListener(this);
		comm_title_goback = (RelativeLayout) view
				.findViewById(R.id.comm_title_goback);
		// Hidden because this tab has no previous screen to return to.
		comm_title_goback.setVisibility(View.GONE);
		comm_title_name = (TextView) view.findViewById(R.id.comm_title_name);
		comm_title_name.setText("发现");

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; a click on any other view does nothing.
		switch (v.getId()) {
		case R.id.story:// 故事
			StoryActivity.active(getActivity());
			break;
		case R.id.go:// 去看看
			FounGoActivity.active(getActivity());
			break;
		case R.id.huodong:// 活动
			HuoDongActivity.active(getActivity());
			break;
		}
	}
}
