/*
 * Shows the order being paid for and hands it to a payment provider. onCreate reads the order id
 * from the intent and returns early if it is missing. Otherwise it binds the views and sends two
 * independent POST requests: one fills the consignee, address and total and sets mOrderNum,
 * mTotalCost and mGetOrderSuccess, and the other fills the goods list. Tapping a payment icon sets
 * mPayForm, and the confirm button builds a PayObject from the stored order fields and passes it
 * to the Alipay or WeChat provider that mPayForm selects.
 */
package com.fennevio.android.activity.product;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.adapter.NewConfirmGoodAdapter;
import com.fennevio.android.adapter.PayGoodsAdapter;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.entity.GoodDeatilEntity;
import com.fennevio.android.entity.UserAddressEntity;
import com.fennevio.android.pay.PayCallback;
import com.fennevio.android.pay.alipay.AlipayProvider;
import com.fennevio.android.pay.alipay.PayObject;
import com.fennevio.android.pay.wx.WXProvider;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderActivity extends BaseActivity {

	private List<String> mGoodIds = new ArrayList<String>();
	private String mAddressId;
	private LinearLayout layout_address;
	private TextView mTvNameAndPhone, mTvAddress, tv_good_desc, tv_song_way_name, mTvPrice, mTvTotallyCost;
	private ImageView iv_good;
	private Button mBtnConfrimPay;
	private LinearLayout layout_song_way;
	private RelativeLayout ib_union_pay_layout, ib_cod_layout;

	private ImageView ib_alipay, ib_wechat, ib_union_pay, ib_cod;
	private RelativeLayout leftImg;
	private String mOrderId;
	private String mOrderNum;
	private PayObject mPayInfo;
	/**
	 * Set only after every field of the order-info response has been read without a JSONException;
	 * ConfirmPay will not pay until it is true.
	 */
	private boolean mGetOrderSuccess;
	private ListView mGoodsListView;
	/**
	 * Stays 0 until the Alipay or WeChat icon is tapped, and with 0 pay() does nothing; tapping
	 * the union-pay or cash-on-delivery icon keeps the previous value.
	 */
	private int mPayForm; // 1 -- 支付宝；2 -- 微信
	/**
	 * Holds order_amount exactly as the server sent it; the same string is shown on screen and
	 * passed as the PayObject price.
	 */
	private String mTotalCost; // 总的费用
	private int mGoodsRetries; // 商品列表请求失败后已重试的次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_confirm_order);
		initData();
		// initData may already have called finish() for a missing id; finish() only schedules the
		// close, so returning here keeps views unbound and no request sent.
		if (isFinishing()) {
			return;
		}
		initView();
		// Started before both requests, but only the order-info callback stops it, so the goods
		// request's outcome never closes it.
		mLoadingDialog.start();
		// The two requests run concurrently and may complete in either order; they write to
		// separate views, so neither depends on the other.
		getUserPayInfoByOrderId(mOrderId);
		getGoodsListByOrderId(mOrderId);
	}

	private void initData() {
		mOrderId = getIntent().getStringExtra("order_id");
		System.out.println("OrderId = " + mOrderId);
		if (mOrderId == null || mOrderId.equals("")) {
			CommUtil.show(this, "支付出错");
			finish();
		}
	}

	/** 获取商品名称列表 **/
	private void getGoodsListByOrderId(final String orderId) {
		String url = "http://www.shop.example/App/GetAllInfoByOrderID2";
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		NewApiClient.getInstance().post(url, params, new NewApiCallback() {

			@Override
			public void onResulst(String result) {
				// A null result counts as a failed request and triggers a retry below.
				if (result != null) {
					// 这里进行解析
					List<GoodDeatilEntity> goods = JsonUtil.getListFromString(result, GoodDeatilEntity.class);
					initListView(goods);

				} else if (mGoodsRetries++ < 3) {
					// mGoodsRetries is read before it is incremented, so the checks see 0, 1 and 2
					// and pass, then 3 fails: after the first failure at most three more requests
					// go out, four in all, and a final failure leaves the list empty with no
					// message.
					getGoodsListByOrderId(orderId);
				}

			}
		});
	}

	private void initListView(List<GoodDeatilEntity> goods) {
		PayGoodsAdapter adapter = new PayGoodsAdapter(this, goods);
		mGoodsListView.setAdapter(adapter);
		// Called after setAdapter so the helper works with the rows the new adapter supplies.
		CommUtil.setListViewHeightBasedOnChildren(mGoodsListView);
	}

	/** 在返回订单的时候就依据 user_id 返回 user 的详细信息 。所以这里只需要调用一次 **/
	private void getUserPayInfoByOrderId(final String orderId) {
		String url = "http://www.shop.example/App/GetAllInfoByOrderID";
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		NewApiClient.getInstance().post(url, params, new NewApiCallback() {

			@Override
			public void onResulst(String result) {
				if (result != null) {
					// A null object skips all fields but still reaches the dialog stop below.
					JSONObject jObj = JsonUtil.getJObjByDeleteHeadAndTail(result);
					if (jObj != null) {
						try {
							// mOrderNum is assigned before the other keys are read, so a missing
							// later key leaves it set while mGetOrderSuccess stays false, and
							// ConfirmPay still refuses.
							mOrderNum = jObj.getString("order_number");
							String name = jObj.getString("shopping_name");
							String tel = jObj.getString("shopping_tel");
							mTvNameAndPhone.setText(name + "  " + tel);
							String address = jObj.getString("shopping_region") + "  " + jObj.getString("shopping_address");
							mTvAddress.setText(address);
							mTotalCost = jObj.getString("order_amount");
							mTvTotallyCost.setText(mTotalCost);
							mGetOrderSuccess = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					CommUtil.t(PayOrderActivity.this, "获取订单信息失败");
				}

				// Reached on success, on a parse failure and on a null result alike, so the dialog
				// always closes once this response arrives.
				mLoadingDialog.stop();
			}
		});
	}

	/** 从 url 中解析 orderId **/
	private String getOrderId(String orderUrl) {
		int start = orderUrl.indexOf("checkstand/");
		int end = orderUrl.indexOf("?");
		// 11 is the length of "checkstand/", so the result starts right after that marker and
		// stops before the first '?'; ".../checkstand/123?x=1" gives "123".
		return orderUrl.substring(start + 11, end);
	}

	/** 商品 Id 格式：ID+num **/
	private List<String> parseGoodIds(String goodIds) {
		List<String> ids = new ArrayList<String>();
		// Entries are comma-separated in the form ID+num; "12+3,,45+1" splits into "12+3", "" and
		// "45+1", the empty entry is skipped, and the result is [12, 45].
		String[] strIds = goodIds.split(",");
		for (int i = 0; i < strIds.length; i++) {
			String id = strIds[i];
			if (id != null && !id.equals("")) {
				// '+' is a regex quantifier, so it must be escaped for split; only the part before
				// the first '+' is kept.
				ids.add(id.split("\\+")[0]);
			}
		}
		System.out.println("parse good's id successful = " + ids.toString());
		return ids;
	}

	private void initGoods(List<String> goodIds) {
		if (goodIds != null) {
			// A new int array is zero-filled, so every quantity handed to the adapter is 0.
			int[] goodNumbers = new int[goodIds.size()];
			NewConfirmGoodAdapter adapter = new NewConfirmGoodAdapter(this, goodIds, goodNumbers);
			mGoodsListView.setAdapter(adapter);
		}
	}

	/** 现已废弃该方法 ，所有地址都在返回之后集中显示 **/
	private void getUserAddresses(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		NewApiClient.getInstance().post("http://www.shop.example/App/GetShoppingAddress", params, new NewApiCallback() {

			@Override
			public void onResulst(String result) {
				if (result != null) {
					List<UserAddressEntity> list = JsonUtil.getListFromString(result, UserAddressEntity.class);
					for (UserAddressEntity ua : list) {
						// The first address whose id equals mAddressId fills the address view;
						// later matches are not examined.
						if (ua.getId().equals(mAddressId)) {
							mTvAddress.setText(ua.getShopping_region() + " " + ua.getShopping_address());
							break;
						}
					}

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each branch marks its own icon checked and resets the other three, so exactly one of the
		// four shows as selected.
		if (v == ib_alipay) {
			ib_alipay.setImageDrawable(getResources().getDrawable(R.drawable.check_icon));
			ib_wechat.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			ib_union_pay.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			ib_cod.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			mPayForm = 1;
		} else if (v == ib_wechat) {
			ib_wechat.setImageDrawable(getResources().getDrawable(R.drawable.check_icon));
			ib_alipay.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			ib_union_pay.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			ib_cod.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			mPayForm = 2;
		} else if (v == ib_union_pay) {
			ib_union_pay.setImageDrawable(getResources().getDrawable(R.drawable.check_icon));
			ib_alipay.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			ib_cod.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			ib_wechat.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			// The union-pay and cash-on-delivery branches only change icons and show a notice;
			// mPayForm is left unchanged.
			ToastUtil.showToast(this, "内测版本暂只支持支付宝支付", Toast.LENGTH_LONG);
		} else if (v == ib_cod) {
			ib_cod.setImageDrawable(getResources().getDrawable(R.drawable.check_icon));
			ib_alipay.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			ib_union_pay.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			ib_wechat.setImageDrawable(getResources().getDrawable(R.drawable.nor_icon));
			ToastUtil.showToast(this, "内测版本暂只支持支付宝支付", Toast.LENGTH_LONG);
		} else if (v == leftImg) {
			finish();
		} else if (v == mBtnConfrimPay) {
			ConfirmPay();
		}
	}

	private void ConfirmPay() {
		// Both checks are needed because mOrderNum can be set by a response whose later fields
		// failed to parse; tapping before the order request has succeeded closes the screen
		// instead of waiting.
		if (mOrderNum != null && mGetOrderSuccess) {
			mPayInfo = new PayObject();
			mPayInfo.setBody("手机婴幼");
			mPayInfo.setName("手机婴幼商品");
			mPayInfo.setOrderNo(mOrderNum);
			mPayInfo.setPrice(mTotalCost);
			pay(mPayInfo);
		} else {
			CommUtil.show(this, "支付失败");
			finish();
		}
	}

	private void pay(PayObject payinfo) {
		// When called from ConfirmPay, mPayInfo and payinfo are the same object, so the notify URL
		// set on the field reaches the provider.
		if (mPayForm == 1) {
			mPayInfo.setNotify_url("http://www.shop.example/Home/notify");
			AlipayProvider provider = new AlipayProvider(this, payinfo, new PayCallback() {

				@Override
				public void callback(int paycode) {
					// Only codes 0 and -1 are handled; any other code leaves the screen as it is
					// without a message.
					if (paycode == 0) {
						// The button is disabled and greyed before finish() so it cannot start a
						// second payment while the screen closes.
						mBtnConfrimPay.setText("订单已支付");
						mBtnConfrimPay.setClickable(false);
						mBtnConfrimPay.setBackgroundColor(Color.parseColor("#cccccc"));
						ToastUtil.showToast(PayOrderActivity.this, "支付成功", Toast.LENGTH_LONG);
						finish();
					} else if (paycode == -1) {
						ToastUtil.showToast(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT);
					}
				}
			});
			provider.pay();
		} else if (mPayForm == 2) {
			// wechat pay
			mPayInfo.setNotify_url("http://www.shop.example/Home/PayBack");
			// This provider takes no callback, so the screen is neither updated nor closed after a
			// WeChat payment.
			WXProvider provider = new WXProvider(this, payinfo);
			provider.pay();
		}
	}

	private void initView() {
		setBarTitle("确认订单");
		leftImg = (RelativeLayout) findViewById(R.id.comm_title_goback);
		leftImg.setOnClickListener(this);

		ib_union_pay_layout = (RelativeLayout) findViewById(R.id.ib_union_pay_layout);
		// The union-pay and cash-on-delivery rows are hidden, which leaves the Alipay and WeChat
		// icons as the visible choices.
		ib_union_pay_layout.setVisibility(View.GONE);
		ib_cod_layout = (RelativeLayout) findViewById(R.id.ib_cod_layout);
		ib_cod_layout.setVisibility(View.GONE);

		ib_alipay = (ImageView) findViewById(R.id.ib_alipay);
		ib_wechat = (ImageView) findViewById(R.id.ib_wechat);
		ib_union_pay = (ImageView) findViewById(R.id.ib_union_pay);
		ib_cod = (ImageView) findViewById(R.id.ib_cod);

		iv_good = (ImageView) findViewById(R.id.iv_good);
		mTvNameAndPhone = (TextView) findViewById(R.id.tv_name_and_phone);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		tv_good_desc = (TextView) findViewById(R.id.tv_good_desc);
		mTvPrice = (TextView) findViewById(R.id.tv_price_and_count);
		layout_address = (LinearLayout) findViewById(R.id.layout_address);

		ib_alipay.setOnClickListener(this);
		ib_wechat.setOnClickListener(this);
		ib_union_pay.setOnClickListener(this);
		ib_cod.setOnClickListener(this);

		layout_address.setOnClickListener(this);
		layout_song_way = (LinearLayout) findViewById(R.id.layout_song_way);
		layout_song_way.setOnClickListener(this);
		tv_song_way_name = (TextView) findViewById(R.id.tv_song_way_name);
		mBtnConfrimPay = (Button) findViewById(R.id.btn_confim_pay);
		mBtnConfrimPay.setOnClickListener(this);

		mGoodsListView = (ListView) findViewById(R.id.gooditem_listview);

		// initView must finish before the requests in onCreate, since both callbacks write into
		// the views bound here.
		mTvTotallyCost = (TextView) findViewById(R.id.hehi_menoy);
	}
}
