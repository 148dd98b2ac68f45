/*
 * Shows the app's community feed beneath a personal header, with the profile area, a post button
 * and three channel buttons on top. On creation it wires the views, issues two async POSTs (user
 * profile and the main feed) and registers a login broadcast receiver that reloads the profile
 * when login succeeds. Fetch callbacks write straight into header views and the shared
 * mShiQuList/adapter pair. The mHasFail flag, set from each server response, decides whether
 * showing the fragment again triggers another feed fetch.
 */
package com.fennevio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennevio.android.R;
import com.fennevio.android.activity.product.ShiQuChannelActivity;
import com.fennevio.android.activity.product.ShiQuDetailActivity;
import com.fennevio.android.activity.product.ShiQuPublishActivity;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.adapter.NewSQAdapter;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseFragment;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Baby;
import com.fennevio.android.bean.User;
import com.fennevio.android.entity.SQEntity;
import com.fennevio.android.entity.UserInfoEntity;
import com.fennevio.android.util.DateTimeUtils;
import com.fennevio.android.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShiQuFragment extends BaseFragment implements
		AdapterView.OnItemClickListener
{
	private static final String TAG = "ShiQuFragment";

	private RelativeLayout comm_title_goback;
	private TextView comm_title_name;
	private Button mSendButton;

	private View mView;

	private TextView tv_sign;
	private TextView tv_detail;
	private TextView tv_hint;
	private TextView tv_day;
	private TextView tv_fabu;
	private TextView tv_youguan;

	private TextView mTvName;
	private ImageView iv_header;
	private RelativeLayout rl_info;

	private PullToRefreshListView mListView;
	private NewSQAdapter mAdapter;

	private List<Baby> babys = new ArrayList<Baby>();

	private User user;
	private String mUserId;

	private int pageIndex = 1;
	/**
	 * The list the adapter displays; getShiQuData replaces it on each non-empty result, and
	 * onItemClick indexes into it, so it must stay the same list the adapter holds.
	 */
	private List<SQEntity.ContentEntity> mShiQuList = new ArrayList<>();

	private RelativeLayout comm_fail_content;

	private Button btnChannle_1;
	private Button btnChannle_2;
	private Button btnChannle_3;

	private LoginBroadcastReceiver mReceiver;

	/**
	 * Starts true; any null response from a fetch sets it true and any non-null one sets it false,
	 * and onHiddenChanged refetches the feed only while it is true.
	 */
	private boolean mHasFail = true;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_shiqu, container, false);
		// Read once here; null or empty means logged out to the click handlers, and
		// LoginBroadcastReceiver refreshes it after a login.
		mUserId = MyApplication.getInstance().getLoginUserId();
		findView(mView);

		View headerView = inflater.inflate(R.layout.item_shiqu_header, null);
		findHeaderView(headerView);

		// Fills the header with placeholder text until getInfo answers; it needs the header views,
		// so it must come after findHeaderView.
		setUserInfoView(null);
		// The header goes in before the adapter is set, as older ListView versions require;
		// passing false makes it non-selectable, so taps on it produce no item click.
		mListView.getRefreshableView().addHeaderView(headerView, null, false);

		mAdapter = new NewSQAdapter(getActivity(), mShiQuList);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// refresh only starts an async request, so the indicator is closed at once here
				// and again by the fetch callback when data arrives.
				refresh();
				mListView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No paging: pulling up only closes the indicator.
				mListView.onRefreshComplete();
			}
		});
		getInfo(mUserId);
		getShiQuData();
		// The receiver is registered after both requests are sent, so a login broadcast arriving
		// before this point is not seen.
		initReceiver();
		return mView;
	}

	private void initReceiver()
	{
		IntentFilter filter = new IntentFilter("com.fennevio.android.loginSuccess");
		mReceiver = new LoginBroadcastReceiver();
		// Registered on the host activity rather than the fragment; onDestroy unregisters it from
		// the same activity.
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		if (!hidden)
		{
			// Only a failed last fetch causes a reload when the fragment becomes visible; a
			// successful one leaves the list as it is.
			if (mHasFail)
			{
				getShiQuData();
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void findHeaderView(View headerView)
	{
		iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
		mTvName = (TextView) headerView.findViewById(R.id.tv_name);
		tv_sign = (TextView) headerView.findViewById(R.id.tv_sign);
		tv_detail = (TextView) headerView.findViewById(R.id.tv_detail);
		tv_hint = (TextView) headerView.findViewById(R.id.tv_hint);
		tv_day = (TextView) headerView.findViewById(R.id.tv_day);
		tv_fabu = (TextView) headerView.findViewById(R.id.tv_fabu);
		tv_youguan = (TextView) headerView.findViewById(R.id.tv_youguan);
		rl_info = (RelativeLayout) headerView.findViewById(R.id.rl_info);

		rl_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When logged in, tapping the profile area does nothing.
				if (mUserId == null || mUserId.equals("")) {
					LoginActivity.active(getActivity());
				}
			}
		});

		btnChannle_1 = (Button) headerView.findViewById(R.id.button1);
		btnChannle_2 = (Button) headerView.findViewById(R.id.button2);
		btnChannle_3 = (Button) headerView.findViewById(R.id.button3);

		// Each button passes its number, 1 to 3, to ShiQuChannelActivity as the "index" extra.
		btnChannle_1.setOnClickListener(new StartChannel(1));
		btnChannle_2.setOnClickListener(new StartChannel(2));
		btnChannle_3.setOnClickListener(new StartChannel(3));
	}

	/**
	 * With null the header shows login prompts and question-mark counts; otherwise it shows the
	 * user's name and signature, falling back to a default text when the signature is empty.
	 */
	private void setUserInfoView(User user) {
		if (user == null) {
			mTvName.setText("登录查看个人信息");
			tv_sign.setText("");
			tv_hint.setText("宝宝来到这个世界已经");

			tv_day.setText("？");
			tv_fabu.setText("？\n我的发布");
			tv_youguan.setText("？\n与我有关");
		} else {
			mTvName.setText(user.getUser_name());
			if (TextUtils.isEmpty(user.getMy_word())) {
				tv_sign.setText("个人签名：我很懒，什么都没留下");
			} else {
				tv_sign.setText(user.getMy_word());
			}
			// Only the first baby is shown; with no babies the hint and day count keep their
			// earlier text.
			if (babys != null && babys.size() > 0) {
				Baby baby = babys.get(0);
				tv_hint.setText(baby.getBabyname() + "来到这个世界已经");
				tv_day.setText(String.valueOf(baby.getDay()));
			}
			// The portrait value is a path appended to the shop host.
			String imgUrl = "http://www.babyshop.example/" + user.getPortrait();
			ImageLoader.getInstance().displayImage(imgUrl, iv_header);
		}
	}

	private void findView(View view) {
		mSendButton = (Button) view.findViewById(R.id.comm_title_right);
		mSendButton.setText("发布");
		mSendButton.setVisibility(View.VISIBLE);
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserId == null || mUserId.equals("")) {
					LoginActivity.active(getActivity());
				} else {
					Intent intent = new Intent(getActivity(), ShiQuPublishActivity.class);
					// Request code 200 is matched in onActivityResult.
					startActivityForResult(intent, 200);
				}
			}
		});
		comm_title_goback = (RelativeLayout) view.findViewById(R.id.comm_title_goback);
		// The fragment is a top-level tab, so the back button in the shared title bar is hidden.
		comm_title_goback.setVisibility(View.GONE);
		comm_title_name = (TextView) view.findViewById(R.id.comm_title_name);
		comm_title_name.setText("拾趣");

		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Example: tapping position 2 opens mShiQuList element 0, the first post under the two
		// header rows.
		Intent intent = new Intent(getActivity(), ShiQuDetailActivity.class);
		// 列表前面有下拉刷新头和个人信息头两项
		intent.putExtra("id", mShiQuList.get(position - 2).getId());
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 200:
				// Only result code 1 from the publish screen reloads the feed; cancelling leaves
				// the list unchanged.
				if (resultCode == 1)
				{
					refresh();
				}
				break;
		}
	}

	private void refresh() {
		getShiQuData();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	/**
	 * The request body uses the field mUserId, not the parameter. The callback parses the response
	 * into UserInfoEntity and writes name, default signature, baby name, day count and photo
	 * straight into the header.
	 */
	private void getInfo(String userId) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", mUserId);
		NewApiClient.getInstance().post("http://www.babyshop.example/App/GetUserInfo", map, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				if (result != null) {
					Gson g = new Gson();
					UserInfoEntity userInfoEntity = g.fromJson(JsonUtil.getStingFromJSONArr(result), UserInfoEntity.class);
					if (userInfoEntity != null) {
						String nickName = userInfoEntity.getUser_nickname();
						String photoUrl = "http://www.babyshop.example" + userInfoEntity.getUser_photo_url();
						mTvName.setText(nickName);
						tv_sign.setText("个人签名：我很懒，什么都没留下");
						tv_hint.setText(userInfoEntity.getBaby_name() + "来到这个世界已经");
						// The day count is the number of days from the baby's birthday, parsed to
						// milliseconds, to the current time.
						int day = DateTimeUtils.daysBetween(new Date(DateTimeUtils.getDateFormatMillisecond(userInfoEntity.getBaby_birthday())), new Date(System.currentTimeMillis()));
						tv_day.setText(String.valueOf(day));
						System.out.println(day);
						ImageLoader.getInstance().displayImage(photoUrl, iv_header);
					}
					// A non-null response counts as success even when parsing yields no entity.
					mHasFail = false;
				} else {
					mHasFail = true;
				}
			}
		});
	}

	/**
	 * Fetches the main feed type, parses it into SQEntity and, when the array is non-empty, shows
	 * it in reverse order. An empty or missing array keeps the current list on screen.
	 */
	private void getShiQuData()
	{
		Map<String, String> params = new HashMap<>();
		params.put("sq_type", "拾趣圈");
		NewApiClient.getInstance().post("http://www.babyshop.example/App/GetSqList", params, new NewApiCallback()
		{
			@Override
			public void onResulst(String result) {
				if (result != null) {
					String json = JsonUtil.JSONArrayToString(result);
					if (json != null) {
						Gson g = new Gson();
						SQEntity sq = g.fromJson(json, SQEntity.class);
						List<SQEntity.ContentEntity> list = sq.getArray();
						if (list != null && list.size() != 0) {
							// Reverses the server's order before display.
							Collections.reverse(list);
							// The field is replaced along with the adapter data so that
							// onItemClick indexes into the list on screen.
							mShiQuList = list;
							mAdapter.update(list);
						}
					}
					mHasFail = false;
				} else {
					mHasFail = true;
				}
				// Runs on both success and failure, so a pull-down indicator never stays open.
				mListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Appends this feed type to mShiQuList without calling mAdapter.update. addAll copies the
	 * element references first, so clearing the parsed list afterwards leaves mShiQuList intact.
	 */
	private void getYuErYouFangData()
	{
		Map<String, String> params = new HashMap<>();
		params.put("sq_type", "育儿有方");
		NewApiClient.getInstance().post("http://www.babyshop.example/App/GetSqList", params, new NewApiCallback()
		{
			@Override
			public void onResulst(String result)
			{
				if (result != null) {
					String json = JsonUtil.JSONArrayToString(result);
					if (json != null) {
						Gson g = new Gson();
						SQEntity sq = g.fromJson(json, SQEntity.class);
						List<SQEntity.ContentEntity> list = sq.getArray();
						if (list != null && list.size() != 0) {
							mShiQuList.addAll(list);
							list.clear();
						}
					}
					mHasFail = false;
				} else {
					mHasFail = true;
				}
			}
		});
	}

	/**
	 * Same as getYuErYouFangData for another feed type: it appends to mShiQuList without updating
	 * the adapter.
	 */
	private void getHuoDongData()
	{
		Map<String, String> params = new HashMap<>();
		params.put("sq_type", "互动活动");
		NewApiClient.getInstance().post("http://www.babyshop.example/App/GetSqList", params, new NewApiCallback()
		{
			@Override
			public void onResulst(String result)
			{
				if (result != null) {
					String json = JsonUtil.JSONArrayToString(result);
					if (json != null) {
						Gson g = new Gson();
						SQEntity sq = g.fromJson(json, SQEntity.class);
						List<SQEntity.ContentEntity> list = sq.getArray();
						if (list != null && list.size() != 0) {
							mShiQuList.addAll(list);
							list.clear();
						}
					}
					mHasFail = false;
				} else {
					mHasFail = true;
				}
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		getActivity().unregisterReceiver(mReceiver);
	}

	private class LoginBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Reads the new user id before reloading, because getInfo sends the field, not its
			// argument.
			mUserId = MyApplication.getInstance().getLoginUserId();
			getInfo(mUserId);
		}
	}

	/**
	 * Click listener that opens the channel screen and passes the index given to its constructor.
	 */
	class StartChannel implements View.OnClickListener
	{
		private int index;

		public StartChannel(int index)
		{
			this.index = index;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(getActivity(), ShiQuChannelActivity.class);
			intent.putExtra("index", index);
			startActivity(intent);
		}
	}
}
