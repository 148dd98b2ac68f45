/*
 * Shows the signed-in user's account page: the profile header, collection and footprint counts,
 * order-status counts, and rows that open web pages or activities. onCreateView binds the views,
 * registers a receiver for the login-success action and then calls initNet. initNet finds a user
 * id, either the cached one or the one from MyApplication; without an id it starts LoginActivity
 * for a result, and with one it posts three requests that share one user_id map and fill the
 * header, counts and order numbers. The mHasFail flag is shared by the three callbacks and
 * onHiddenChanged, so a failed load is retried when the page is shown again.
 */
package com.fennevio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennevio.android.R;
import com.fennevio.android.activity.product.JiFenShopActivity;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.activity.user.MyMessageActivity;
import com.fennevio.android.activity.webview.BrowserActivity;
import com.fennevio.android.activity.webview.MeBrowserActivity;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseFragment;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.entity.UserInfoEntity;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.CircleImageView;
import com.fennevio.android.view.MyProgressLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的婴幼 Fragment
 */
public class MyBabyFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Title-bar views bound in initCommView: the back button is hidden, and the right icon shows a
	 * settings image that opens the help page.
	 */
	private RelativeLayout       comm_title_goback;
	private TextView             comm_title_name;
	private ImageView            iv_title_righ, header_bg;
	private LinearLayout         layout_collect_foot,
			                     layout_collect_good,
			                     layout_collect_store;
		
	/**
	 * Null or empty means no known user. It is filled from MyApplication in initNet or from the
	 * login result in onActivityResult, and nothing in this class clears it again.
	 */
	private String mUserId;
	/** 加载对话框 */
	private MyProgressLoadingDialog dialog;

	/** 网络访问失败会展示的 */
	private RelativeLayout          comm_no_login;
	/** 重新登录 */
	private Button                  mBtnReLogin;
	/**
	 * Hidden at the start of initNet and shown again only by the profile callback after a non-null
	 * result.
	 */
	private LinearLayout            mybaby_content;
	
	private CircleImageView mBabyPhoto;
	private TextView        mNickNameTextView;
	private TextView        mGoodNumTextView;
	private TextView        mStoreNumTextView;
	private TextView        mFootPrintNumberTextView;
	private RelativeLayout  mAllOrder;
	private RelativeLayout  mWaitPay;
	private TextView        mWaitPayTextView;     // 待付款
	private RelativeLayout  mWaitSend;
	private TextView        mWaitSendTextView;    // 待发货
	private RelativeLayout  mWaitComment;
	private TextView        mWaitCommentTextView; // 待评论
	private RelativeLayout  mWaitRetrunGood;
	private RelativeLayout  mYouHuiJuan;
	private RelativeLayout  mJiFen;
	private RelativeLayout  mNews;
	private RelativeLayout  mHelp;
	private Button          mBtnEnroll;

	/**
	 * Registered on the host activity in initReceiver and unregistered from it in onDestroy.
	 */
	private LoginSuccessBroadcastReceiver mReceiver;
	/**
	 * Starts true. initNet sets it false before sending, and any callback that gets a null result
	 * sets it back to true. A parse exception inside a callback leaves it false.
	 */
	private boolean mHasFail = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_baby, null);
		// All views must be bound before initNet runs, because initNet toggles the content and
		// fail panels and its callbacks write into the text views.
		initCommView(view);
		initMyBabyView(view);
		initReceiver();
		initNet();
		return view;
	}

	private void initReceiver() {
		// Every broadcast with this action reruns initNet, which reads the user id from
		// MyApplication if none is cached yet.
		IntentFilter filter = new IntentFilter("com.fennevio.android.loginSuccess");
		mReceiver = new LoginSuccessBroadcastReceiver();
		getActivity().registerReceiver(mReceiver, filter);
	}

	public class LoginSuccessBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			initNet();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		/** 再次显示界面，上次请求失败则重新请求数据 */
		if (!hidden) {
			// Pages that loaded without a null result are not fetched again each time the fragment
			// is shown; only a marked failure triggers a new request.
			if (mHasFail) {
				initNet();
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			// Uses the same activity it was registered on. Unregistering a receiver that was never
			// registered would throw, hence the null check.
			getActivity().unregisterReceiver(mReceiver);
		}
	}

	private void initCommView(View view){
		comm_title_goback = (RelativeLayout) view.findViewById(R.id.comm_title_goback);
		comm_title_goback.setVisibility(View.GONE);
		iv_title_righ = (ImageView) view.findViewById(R.id.iv_title_righ);
		iv_title_righ.setVisibility(View.VISIBLE);
		iv_title_righ.setImageResource(R.drawable.mybaby_set_icon);
		iv_title_righ.setOnClickListener(this);
		comm_title_name = (TextView) view.findViewById(R.id.comm_title_name);
		comm_title_name.setText("我的婴幼");
		// The fail panel is a click target too, but its id has no case in onClick, so tapping it
		// reaches default and does nothing.
		comm_no_login     = (RelativeLayout) view.findViewById(R.id.comm_fail_content);
		comm_no_login.setOnClickListener(this);
		mBtnReLogin       = (Button) view.findViewById(R.id.comm_fail_tryagain);
		// The try-again button opens LoginActivity with startActivity, so onActivityResult is not
		// called for it. The page refreshes through the login-success receiver instead.
		mBtnReLogin.setOnClickListener(this);
	}

	private void initMyBabyView(View view) {
		mybaby_content           = (LinearLayout) view.findViewById(R.id.mybaby_content);
		mBabyPhoto 				 = (CircleImageView) view.findViewById(R.id.mybaby_portrait_img);
		// Tapping the portrait opens the personal-info web page.
		mBabyPhoto.setOnClickListener(this);
		header_bg                = (ImageView) view.findViewById(R.id.header_bg);
		/** 昵称 */
		mNickNameTextView        = (TextView) view.findViewById(R.id.mybaby_nickname);
		/** 收藏商品数量 */
		mGoodNumTextView         = (TextView) view.findViewById(R.id.mybaby_collect_goods);
		/** 收藏店铺数量 */
		mStoreNumTextView        = (TextView) view.findViewById(R.id.mybaby_collect_store);
		/** 我的足迹数量 */
		mFootPrintNumberTextView = (TextView) view.findViewById(R.id.mybaby_collect_footprint);
		/** 所有订单 */
		mAllOrder                = (RelativeLayout) view.findViewById(R.id.mybaby_allorder);
		mAllOrder.setOnClickListener(this);
		/** 待付款 */
		mWaitPay                 = (RelativeLayout) view.findViewById(R.id.mybaby_pending);
		mWaitPay.setOnClickListener(this);
		mWaitPayTextView         = (TextView) view.findViewById(R.id.mybaby_pending__num);
		/** 待发货 */
		mWaitSend                = (RelativeLayout) view.findViewById(R.id.mybaby_shipped);
		mWaitSend.setOnClickListener(this);
		mWaitSendTextView        = (TextView) view.findViewById(R.id.mybaby_shipped_num);
		/** 交易完成 */
		mWaitComment             = (RelativeLayout) view.findViewById(R.id.mybaby_finished);
		mWaitComment.setOnClickListener(this);
		mWaitCommentTextView     = (TextView) view.findViewById(R.id.mybaby_finished_num);
		/** 退货管理 */
		mWaitRetrunGood          = (RelativeLayout) view.findViewById(R.id.mybaby_return);
		mWaitRetrunGood.setOnClickListener(this);
		/** 优惠券 */
		mYouHuiJuan              = (RelativeLayout) view.findViewById(R.id.mybaby_mycoupon);
		mYouHuiJuan.setOnClickListener(this);
		/** 我的积分 */
		mJiFen                   = (RelativeLayout) view.findViewById(R.id.mybaby_myjifen);
		mJiFen.setOnClickListener(this);
		/** 消息中心 */
		mNews                    = (RelativeLayout) view.findViewById(R.id.mybaby_mynews);
		mNews.setOnClickListener(this);
		/** 帮助与反馈 */
		mHelp                    = (RelativeLayout) view.findViewById(R.id.mybaby_myhelpcentre);
		mHelp.setOnClickListener(this);
		/** 收藏商品 */
		layout_collect_good   = (LinearLayout) view.findViewById(R.id.layout_collect_good);
		layout_collect_good.setOnClickListener(this);
		/** 收藏店铺 */
		layout_collect_store  = (LinearLayout) view.findViewById(R.id.layout_collect_store);
		layout_collect_store.setOnClickListener(this);
		/** 我的足迹 */
		layout_collect_foot   = (LinearLayout) view.findViewById(R.id.layout_collect_foot);
		layout_collect_foot.setOnClickListener(this);
		/** 商家入驻 */
		mBtnEnroll            = (Button) view.findViewById(R.id.baby_btn_store_enroll);
		mBtnEnroll.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Most rows open a web page through BrowserActivity.active(context, url, title). The
		// all-orders and pending-payment rows use MeBrowserActivity instead, and the points and
		// messages rows start native activities.
		switch (v.getId()) {
		case R.id.comm_fail_tryagain:
			// 重新登录
			Intent i = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(i);
			break;
		case R.id.iv_title_righ:
			// The title-bar icon and the help row open the same page under the same title.
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/more", "帮助与反馈");
			break;
		case R.id.mybaby_portrait_img:
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/personalinfo", "个人资料");
			break;
		case R.id.layout_collect_good:
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/mycollection/1", "收藏宝贝");
			break;
		case R.id.layout_collect_store:
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/mycollection/2", "收藏店铺");
			break;
		case R.id.layout_collect_foot:
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/myfootprint", "我的足迹");
			break;
		case R.id.mybaby_allorder:
			MeBrowserActivity.active(getActivity(), "http://www.shop.example/Home/allorder", "所有订单");
			break;
		case R.id.mybaby_pending:
			// The obligation pages differ only in the number at the end of the path, and each
			// number stays paired with its row's title here.
			MeBrowserActivity.active(getActivity(), "http://www.shop.example/Home/obligation/0", "待付款");
			break;
		case R.id.mybaby_shipped:
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/obligation/2", "待发货");
			break;
		case R.id.mybaby_finished:
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/obligation/5", "待评价");
			break;
		case R.id.mybaby_return:
			// The Java literal "\\" is a single backslash, so the title text has one backslash
			// between the two characters.
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/obligation/7", "退\\换货");
			break;
		case R.id.mybaby_mycoupon:
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/myCoupon", "优惠券");
			break;
		case R.id.mybaby_myjifen:
			Intent jifenIntent = new Intent(getActivity(), JiFenShopActivity.class);
			// Passes flag 1 to the points shop; this fragment does not read the value back.
			jifenIntent.putExtra("flag", 1);
			startActivity(jifenIntent);
			break;
		case R.id.mybaby_mynews:
			Intent newIntent = new Intent();
			newIntent.setClass(getActivity(), MyMessageActivity.class);
			startActivity(newIntent);
			break;
		case R.id.mybaby_myhelpcentre:
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/more", "帮助与反馈");
			break;
		case R.id.baby_btn_store_enroll:
			BrowserActivity.active(getActivity(), "http://www.shop.example/Home/merchantssettled", "商家入驻");
		default:
			break;
		}
	}

	private void initNet() {

		// If no id is cached, one is taken from MyApplication and the fail panel is shown in place
		// of the content. The content comes back only when the profile request returns.
		if (mUserId == null || mUserId.equals("")) {
			mUserId = MyApplication.getInstance().getLoginUserId();
			CommUtil.hideView(mybaby_content);
			CommUtil.showView(comm_no_login);
		}
		// If there is still no id, login is requested with code 100, the code onActivityResult
		// checks.
		if (mUserId == null || mUserId.equals("")){
			// 需要登录
			Intent i = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(i, 100);
		} else {
			// Started once here and stopped only in the order-summary callback, whatever the other
			// two callbacks do.
			mLoadingDialog.start();
			// 三个请求任一失败都记为失败，再次显示时重新请求
			mHasFail = false;
			// 解析个人信息
			Map<String, String> map = new HashMap<String, String>();
			// All three posts share this map, which holds only user_id.
			map.put("user_id", mUserId);
			NewApiClient.getInstance().post("http://www.shop.example/App/GetUserInfo", map,
					new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					// A null result counts as a failed request and marks the page for a retry on
					// the next show.
					if (result != null) {
						Gson g = new Gson();
						// The raw result goes through the JsonUtil helper before Gson maps it to
						// UserInfoEntity; a null entity leaves the header unchanged.
						UserInfoEntity userInfoEntity = g.fromJson(JsonUtil.getStingFromJSONArr(result), UserInfoEntity.class);
						if (userInfoEntity != null) {
							String nickName = userInfoEntity.getUser_nickname();
							// The stored photo path is relative and gets the site host prepended,
							// e.g. "/u/1.jpg" becomes host + "/u/1.jpg".
							String photoUrl = "http://www.shop.example" + userInfoEntity.getUser_photo_url();
							/** 加载头像 */
							ImageLoader.getInstance().displayImage(photoUrl, mBabyPhoto);
							mNickNameTextView.setText(nickName);
						}
						// Runs for any non-null result, even when Gson produced no entity.
						CommUtil.showContentView(mybaby_content, comm_no_login);
					} else {
						mHasFail = true;
					}
				}
			});

			NewApiClient.getInstance().post("http://www.shop.example/App/GetUserVisitSummary", map, new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					if (result != null) {
						try {
							// If the helper returns null, getString throws NullPointerException; a
							// missing key throws JSONException. Both are caught below and only
							// print a stack trace.
							JSONObject jsonObj = JsonUtil.getJOBJFromJArr(result);
							String goodsNum = jsonObj.getString("goodscount");
							String shopNum  = jsonObj.getString("shopcount");
							String visitNum = jsonObj.getString("visitcount");
							mGoodNumTextView.setText(goodsNum);
							mStoreNumTextView.setText(shopNum);
							mFootPrintNumberTextView.setText(visitNum);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					} else {
						mHasFail = true;
					}
				}
			});

			NewApiClient.getInstance().post("http://www.shop.example/App/GetUserOrderSummary", map, new NewApiCallback() {
				@Override
				public void onResulst(String result) {
					if (result != null) {
						try {
							JSONObject jsonObj = JsonUtil.getJOBJFromJArr(result);
							// The response keys are the Chinese status labels themselves.
							String waitPayNum = jsonObj.getString("待付款");
							String waitSendNum = jsonObj.getString("待发货");
							mWaitPayTextView.setText(waitPayNum);
							mWaitSendTextView.setText(waitSendNum);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					} else {
						mHasFail = true;
					}
					// Placed outside the null check so the dialog stops on both success and
					// failure of this request.
					mLoadingDialog.stop();
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to the login started by initNet with code 100 and a result code of 1. The
		// returned intent must carry the "user_id" extra, which becomes the cached id before
		// reloading.
		if (requestCode == 100 && resultCode == 1) {
			mUserId = data.getStringExtra("user_id");
			initNet();
		}
	}
	
	/** 请求标识码 */
	public static final int REQUESTCODE = 101;
	
	public static boolean loginfinish = false;
	
	public static boolean ref = false;
	
}
