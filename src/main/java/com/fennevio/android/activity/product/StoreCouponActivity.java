/*
 * Works in two modes, chosen by whether the Intent carries a store id. With a store id (active),
 * it fetches that store's coupons, and a tap claims one for the logged-in user through a dialog
 * that closes a second after the answer. Without one (activeForResult), it shows the coupon list
 * it was passed, and a tap returns that row's position as EXTRA_COUPON_POSITION with RESULT_OK.
 * mStoreId is checked again on every tap to pick the mode.
 */
package com.fennevio.android.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennevio.android.R;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.adapter.CouponsAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Coupon;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.DeletCouponDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺优惠券：列出店铺的优惠券，点一张领取；或从给定的优惠券中选一张，返回其位置
 */
public class StoreCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static final String EXTRA_STORE_ID = "store_id";
	public static final String EXTRA_COUPONS = "coupons";
	public static final String EXTRA_FLAG = "flag";
	/** 选中的优惠券在传入列表中的位置（与 ConfirmOrderActivity.EXTRA_COUPON_POSITION 相同） */
	public static final String EXTRA_COUPON_POSITION = "coupon_postion";

	private ListView mListView;
	private View comm_fail_content;
	private String mStoreId;
	/**
	 * In selection mode this is the passed-in list, in store mode the latest fetched list; the
	 * ListView's row positions index into it.
	 */
	private List<Coupon> mCoupons;
	/**
	 * Created only in store mode, the only mode that reaches getCoupon.
	 */
	private DeletCouponDialog mCouponDialog;
	/**
	 * Created with the activity, so it posts to the main thread; used to close the claim dialog
	 * after a delay.
	 */
	private Handler mHandler = new Handler();

	/** 领取店铺优惠券 */
	public static void active(Activity context, String storeId) {
		Intent intent = new Intent(context, StoreCouponActivity.class);
		intent.putExtra(EXTRA_STORE_ID, storeId);
		context.startActivity(intent);
	}

	/** 选择优惠券，结果为 EXTRA_COUPON_POSITION */
	public static void activeForResult(Activity context, List<Coupon> coupons, int requestCode, boolean flag) {
		Intent intent = new Intent(context, StoreCouponActivity.class);
		// The cast means the caller's List implementation must itself be serializable, as
		// ArrayList is.
		intent.putExtra(EXTRA_COUPONS, (Serializable) coupons);
		intent.putExtra(EXTRA_FLAG, flag);
		context.startActivityForResult(intent, requestCode);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_store_coupon);
		setBarTitle("优惠券");
		setGoBack();
		mListView = (ListView) findViewById(R.id.store_coupon_list);
		mListView.setOnItemClickListener(this);
		comm_fail_content = findViewById(R.id.comm_fail_content);
		findViewById(R.id.comm_fail_tryagain).setOnClickListener(this);
		mStoreId = getIntent().getStringExtra(EXTRA_STORE_ID);
		// No store id means selection mode: coupons come from the Intent rather than the server.
		if (mStoreId == null) {
			mCoupons = (List<Coupon>) getIntent().getSerializableExtra(EXTRA_COUPONS);
			// 确认订单还没拿到优惠券时传来的是空
			if (mCoupons == null) {
				mCoupons = new ArrayList<Coupon>();
			}
			// The flag extra goes straight to the adapter and defaults to false when absent.
			mListView.setAdapter(new CouponsAdapter(this, mCoupons, getIntent().getBooleanExtra(EXTRA_FLAG, false)));
		} else {
			mCouponDialog = new DeletCouponDialog(this);
			// Only store mode builds the claim dialog and loads from the server.
			getData();
		}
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
		// Hides any earlier failure view while the request runs, so a retry starts clean.
		CommUtil.hideView(comm_fail_content);
		NewApiClient.getInstance().get(Constant.STORECOUPON_URL + "&store_id=" + mStoreId, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				// A null response and a body that fails to parse are both treated as failure.
				List<Coupon> list = result == null ? null : JsonUtil.<Coupon>getListFromString(result, Coupon.class);
				if (list == null) {
					CommUtil.showFailView(mListView, comm_fail_content);
					return;
				}
				mCoupons = list;
				CommUtil.showContentView(mListView, comm_fail_content);
				// A new adapter is set on each successful load, so the list shows the new coupons;
				// store mode always passes true.
				mListView.setAdapter(new CouponsAdapter(StoreCouponActivity.this, mCoupons, true));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Selection mode: the row position is the index into the list that was passed in.
		if (mStoreId == null) {
			Intent data = new Intent();
			data.putExtra(EXTRA_COUPON_POSITION, position);
			setResult(RESULT_OK, data);
			finish();
		} else if (!MyApplication.getInstance().isLogin()) {
			// Claiming needs a logged-in user, so the login screen opens and nothing is claimed.
			LoginActivity.active(this);
		} else {
			getCoupon(mCoupons.get(position));
		}
	}

	/** 领取一张店铺优惠券 */
	private void getCoupon(Coupon coupon) {
		mCouponDialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("coupon_id", coupon.getCoupon_id());
		params.put("user_id", MyApplication.getInstance().getLoginUserId());
		NewApiClient.getInstance().post(Constant.GETSTORECOUPON_URL, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// The claim counts as successful only when getOkJSONObject returns an object for
				// the response.
				boolean ok = JsonUtil.getOkJSONObject(result) != null;
				if (ok) {
					mCouponDialog.success();
				} else {
					mCouponDialog.fail();
				}
				// The 1000 ms delay keeps the success or failure state on screen before the dialog
				// closes.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mCouponDialog.stop();
					}
				}, 1000);
			}
		});
	}
}
