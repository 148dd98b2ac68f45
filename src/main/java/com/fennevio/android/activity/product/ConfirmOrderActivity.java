/*
 * Shows an order-confirmation screen for the selected goods of one store, lets the user pick a
 * delivery address, shipping method, coupon and payment channel, then submits the order and starts
 * payment. onCreate takes the store id, the goods id list and an optional source and order number
 * from the saved bundle or the launching intent, binds the views, and calls getData; its callback
 * fills goodInfo, the coupon list, the first listed address and the first shipping method. The
 * payable total is goodall minus couponall plus shippingall, floored at zero, and is recomputed
 * whenever a coupon or shipping method is picked. ConfirmPay reuses an earlier PayObject, builds
 * one directly for an existing order number, or posts the order and builds one from the server
 * reply. pay then hands that object to Alipay or WeChat according to pay_from.
 */
package com.fennevio.android.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.activity.user.MyAddressActivity;
import com.fennevio.android.adapter.ConfirmOrderGoodAdapter;
import com.fennevio.android.adapter.NewConfirmGoodAdapter;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.bean.Address;
import com.fennevio.android.bean.ConfirmOrder;
import com.fennevio.android.bean.Coupon;
import com.fennevio.android.bean.GoodInfo;
import com.fennevio.android.bean.GoodItems;
import com.fennevio.android.bean.Order;
import com.fennevio.android.bean.OrdersInfo;
import com.fennevio.android.bean.ShippingMethods;
import com.fennevio.android.entity.GoodDeatilEntity;
import com.fennevio.android.entity.UserAddressEntity;
import com.fennevio.android.pay.PayCallback;
import com.fennevio.android.pay.alipay.AlipayProvider;
import com.fennevio.android.pay.alipay.PayObject;
import com.fennevio.android.pay.wx.WXProvider;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.DialogUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderActivity extends BaseActivity {

	/**
	 * Request code for the coupon picker, matched again in onActivityResult to read the chosen
	 * coupon position.
	 */
	public static final int RESULT_CODE = 10000;
	/**
	 * Static, so it can be reached without a reference to the activity; each onCreate replaces it
	 * with a callback bound to the newest instance.
	 */
	public static WXPayFinish wxPayFinish;

	/**
	 * Keys shared by the launch intent, the saved-instance bundle and the coupon picker's result
	 * intent.
	 */
	public static final String EXTRA_STORE_ID = "store_id";
	public static final String EXTRA_OBJECT_LIST = "good_list";
	public static final String EXTRA_COUPON_POSITION = "coupon_postion";
	public static final String EXTRA_FROM = "from";
	public static final String EXTRA_ORDERNUM = "ordernum";

	/**
	 * Fees of the selected shipping method, kept as strings; both stay "0" until initExpress runs.
	 */
	private String step_price = "0";
	private String first_price = "0";

	private LinearLayout layout_address, layout_song_way, layout_coupon;
	private ImageView ib_alipay, ib_wechat, ib_union_pay, ib_cod;
	private ImageView iv_good;
	private RelativeLayout ib_union_pay_layout, ib_cod_layout;

	private TextView tv_name_and_phone, tv_address, tv_good_desc,
			tv_price_and_count, tv_song_way_name, tv_coupon, coupon_content;
	private TextView hehi_menoy;
	private Button btn_confim_pay;
	private RelativeLayout leftImg;
	private RelativeLayout layout_address_no;
	private ListView mGoodsListView;

	/**
	 * Rows behind the goods list; onItemClick indexes into it by row position, so it must hold the
	 * items given to the adapter in initGoodInfo.
	 */
	private List<GoodItems> gooditems = new ArrayList<GoodItems>();

	protected GoodInfo goodInfo;
	protected ConfirmOrder confirmOrder;
	private Address address;
	protected Coupon coupon;
	private ShippingMethods shippingMethods;
	private List<ShippingMethods> expressList = new ArrayList<ShippingMethods>();

	/**
	 * The three parts of the payable total: the goods amount sent by the server, the value of the
	 * chosen coupon, and the chosen shipping fee (zero for free-shipping goods).
	 */
	private double goodall = 0, couponall = 0, shippingall = 0;
	/**
	 * Set once a PayObject exists for this screen; from then on ConfirmPay pays it again instead
	 * of submitting another order.
	 */
	private PayObject payInfo;
	/**
	 * Chosen payment channel: 0 means none yet, 1 Alipay, 2 WeChat. The union-pay and
	 * cash-on-delivery icons do not change it.
	 */
	private int pay_from;

	private int shipping_id;

	private int storeId;

	/**
	 * Goods ids to confirm; getData iterates it to build one selectg[] parameter per id, so it
	 * must not be null.
	 */
	private List<Integer> goods;

	private List<Coupon> coupons = new ArrayList<Coupon>();

	/**
	 * When from and ordernum are both non-empty, getData sends payoid. ConfirmPay pays that
	 * existing order number directly only when from is exactly "MyOrderActivity".
	 */
	private String from;
	private String ordernum;
	
	private List<GoodDeatilEntity> mGoodDeatilEntities=new ArrayList<GoodDeatilEntity>();
	
	private List<String> mGoodIds=new ArrayList<String>();
	
	/**
	 * Opens the screen for a new order; from and ordernum stay unset, so paying submits a fresh
	 * order.
	 */
	public static void active(Context context, int storeid, List<Integer> goods) {
		Intent intent = new Intent(context, ConfirmOrderActivity.class);
		intent.putExtra(EXTRA_STORE_ID, storeid);
		intent.putExtra(EXTRA_OBJECT_LIST, (Serializable) goods);
		context.startActivity(intent);
	}

	/**
	 * Opens the screen for an order that already exists, passing where it came from and its order
	 * number so payment can reuse that number.
	 */
	public static void active(Context context, String from, String ordernumber,
			int storeid, List<Integer> goods) {
		Intent intent = new Intent(context, ConfirmOrderActivity.class);
		intent.putExtra(EXTRA_STORE_ID, storeid);
		intent.putExtra(EXTRA_OBJECT_LIST, (Serializable) goods);
		intent.putExtra(EXTRA_FROM, from);
		intent.putExtra(EXTRA_ORDERNUM, ordernumber);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_confirm_order);
		// Prefers the saved bundle over the intent, reading the same keys onSaveInstanceState
		// writes.
		if (savedInstanceState != null) {
			storeId = savedInstanceState.getInt(EXTRA_STORE_ID);
			goods = (List<Integer>) savedInstanceState
					.getSerializable(EXTRA_OBJECT_LIST);
			from = savedInstanceState.getString(EXTRA_FROM);
			ordernum = savedInstanceState.getString(EXTRA_ORDERNUM);
		} else {
			// A missing store id becomes 0.
			storeId = getIntent().getIntExtra(EXTRA_STORE_ID, 0);
			goods = (List<Integer>) getIntent().getSerializableExtra(
					EXTRA_OBJECT_LIST);
			from = getIntent().getStringExtra(EXTRA_FROM);
			ordernum = getIntent().getStringExtra(EXTRA_ORDERNUM);
		}

		// Views must be bound before the payment callback or getData's response can write to them.
		initView();

		wxPayFinish = new WXPayFinish() {

			@Override
			public void callBack() {
				if (btn_confim_pay != null) {
					btn_confim_pay.setText("订单已支付");
					btn_confim_pay.setClickable(false);
					btn_confim_pay.setBackgroundColor(Color
							.parseColor("#cccccc"));
					ToastUtil.showToast(ConfirmOrderActivity.this, "支付成功",
							Toast.LENGTH_LONG);
				}
			}
		};
		// getData is asynchronous, so initInfo runs before the response arrives and initGoodInfo
		// later replaces its adapter.
		getData();
		initInfo();
	}

	/**
	 * Installs a placeholder adapter over mGoodIds, with a count array of the same length whose
	 * entries are all 0.
	 */
	private void initInfo() {
		int goodNumbers[]=new int[mGoodIds.size()];
		NewConfirmGoodAdapter adapter=new NewConfirmGoodAdapter(ConfirmOrderActivity.this, mGoodIds, goodNumbers);
		mGoodsListView.setAdapter(adapter);
	}
	
	/**
	 * 获取所有用户收货地址
	 */
	private void getUserAddresses(String user_id){
		Map<String, String> params=new HashMap<String, String>();
		params.put("user_id", user_id);
		NewApiClient.getInstance().post("http://www.shop.example/App/GetShoppingAddress", params, new NewApiCallback() {
			
			@Override
			public void onResulst(String result) {
				if (result!=null) {
					List<UserAddressEntity> list=JsonUtil.getListFromString(result, UserAddressEntity.class);
					System.out.println(list);
				}
			}
		});
	}


	/**
	 * Binds every view, routes clicks to onClick, and hides the union-pay and cash-on-delivery
	 * rows, so in normal use only Alipay and WeChat can be tapped.
	 */
	private void initView() {
		setBarTitle("确认订单");
		leftImg = (RelativeLayout) this.findViewById(R.id.comm_title_goback);
		leftImg.setOnClickListener(this);
		ib_union_pay_layout = (RelativeLayout) findViewById(R.id.ib_union_pay_layout);
		ib_union_pay_layout.setVisibility(View.GONE);
		ib_cod_layout = (RelativeLayout) findViewById(R.id.ib_cod_layout);
		ib_cod_layout.setVisibility(View.GONE);

		ib_alipay = (ImageView) findViewById(R.id.ib_alipay);
		ib_wechat = (ImageView) findViewById(R.id.ib_wechat);
		ib_union_pay = (ImageView) findViewById(R.id.ib_union_pay);
		ib_cod = (ImageView) findViewById(R.id.ib_cod);
		iv_good = (ImageView) findViewById(R.id.iv_good);
		tv_name_and_phone = (TextView) findViewById(R.id.tv_name_and_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_good_desc = (TextView) findViewById(R.id.tv_good_desc);
		tv_price_and_count = (TextView) findViewById(R.id.tv_price_and_count);
		layout_address = (LinearLayout) findViewById(R.id.layout_address);
		ib_alipay.setOnClickListener(this);
		ib_wechat.setOnClickListener(this);
		ib_union_pay.setOnClickListener(this);
		ib_cod.setOnClickListener(this);
		layout_address.setOnClickListener(this);

		layout_song_way = (LinearLayout) findViewById(R.id.layout_song_way);
		layout_song_way.setOnClickListener(this);

		tv_song_way_name = (TextView) findViewById(R.id.tv_song_way_name);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		coupon_content = (TextView) findViewById(R.id.coupon_content);
		layout_coupon = (LinearLayout) findViewById(R.id.layout_coupon);
		layout_coupon.setOnClickListener(this);

		btn_confim_pay = (Button) findViewById(R.id.btn_confim_pay);
		btn_confim_pay.setOnClickListener(this);

		layout_address_no = (RelativeLayout) findViewById(R.id.layout_address_no);
		layout_address_no.setOnClickListener(this);

		mGoodsListView = (ListView) findViewById(R.id.gooditem_listview);
		// Tapping a goods row opens that good's detail page, looked up by position in gooditems.
		mGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GoodDetailActivity.active(ConfirmOrderActivity.this,
						gooditems.get(position).getGoods_id());
			}
		});

		hehi_menoy = (TextView) findViewById(R.id.hehi_menoy);
	}

	private void getData() {
		// The dialog starts here and is stopped first in the callback, so it closes on both
		// success and failure.
		mLoadingDialog.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", String.valueOf(storeId));
		// suborder is always sent as 1.
		params.put("suborder", String.valueOf(1));
		if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(ordernum)) {
			params.put("payoid", ordernum);
		}
		// Ids go into the URL, not the form map. For goods [3, 7] the suffix is
		// "&selectg[]=3&selectg[]=7", appended straight onto Constant.CONFIRM_ORDER.
		StringBuffer sb = new StringBuffer();
		for (int g : goods) {
			sb.append("&selectg[]=" + String.valueOf(g));
		}
		NewApiClient.getInstance().post(Constant.CONFIRM_ORDER + sb, params, new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				mLoadingDialog.stop();
				try {
					// A null reply and malformed JSON both end up as null, so the single check
					// below covers both cases.
					confirmOrder = result == null ? null : new Gson().fromJson(result, ConfirmOrder.class);
				} catch (JsonSyntaxException e) {
					confirmOrder = null;
				}
				// On failure goodInfo stays null, and ConfirmPay then refuses to submit.
				if (confirmOrder == null || confirmOrder.getGoods_info() == null) {
					ToastUtil.showToast(ConfirmOrderActivity.this, "获取订单信息失败", Toast.LENGTH_SHORT);
					return;
				}
				goodInfo = confirmOrder.getGoods_info();
				goodall = goodInfo.getAmount();
				coupons = goodInfo.getCoupons();
				if (goodInfo.getItems() != null) {
					initGoodInfo(goodInfo.getItems());
				}
				OrdersInfo info = confirmOrder.getOrder_info();
				// The first listed address is preselected. With none, the "no address" row is
				// shown and it opens the address picker too.
				if (info != null && info.getMy_address() != null && info.getMy_address().size() > 0) {
					address = info.getMy_address().get(0);
					initAddress(address);
				} else {
					layout_address.setVisibility(View.GONE);
					layout_address_no.setVisibility(View.VISIBLE);
				}
				// With no shipping methods, shipping_id and shippingall keep their initial 0.
				if (info != null && info.getShipping_methods() != null && info.getShipping_methods().size() > 0) {
					expressList = info.getShipping_methods();
					initExpress(expressList, -1);
				}
			}
		});
	}

	/**
	 * Stores the coupon, shows its value and minimum spend, and recomputes the total with the
	 * current shipping fee. Example: goods 100, coupon 20, shipping 10 gives 90; goods 15, coupon
	 * 20, shipping 0 gives -5, shown as 0.
	 */
	protected void initCoupon(Coupon coupon) {
		this.coupon = coupon;
		tv_coupon.setText(coupon.getCoupon_value() + "元 现金券");
		coupon_content.setText("满" + coupon.getMin_amount() + "元使用");
		if (coupon != null) {
			couponall = Double.valueOf(coupon.getCoupon_value());
		}
		double allMoney = goodall - couponall + shippingall;
		if (allMoney < 0) {
			allMoney = 0;
		}
		hehi_menoy.setText("¥ " + CommUtil.getDouble(allMoney));
	}

	protected void initExpress(List<ShippingMethods> shippingList, int position) {
		// A position of -1 selects the first method. Any other value must be a valid index into
		// shippingList. The dialog callback passes the picked position as a string, which is
		// parsed to an int.
		if (position == -1) {
			shippingMethods = shippingList.get(0);
		} else {
			shippingMethods = shippingList.get(position);
		}
		if (shippingMethods != null) {
			shipping_id = shippingMethods.getShipping_id();
			first_price = shippingMethods.getFirst_price();
			step_price = shippingMethods.getStep_price();
			// first_price goes into the total (nothing when the goods ship free, 包邮), and
			// step_price is stored but not added. The total is recomputed here with the current
			// coupon, so it stays consistent whichever of coupon or shipping is chosen last.
			shippingall = Double.valueOf(first_price);
			String shipping_name = shippingMethods.getShipping_name();
			// A non-zero is_post marks free shipping. goodInfo is assigned in getData before this
			// method is first called there.
			int postage = goodInfo.getIs_post();
			if (postage != 0) {
				shippingall = 0;
			}
			// Example: name "EMS" with first_price "12" and is_post 0 shows "EMS  12.0", because
			// the double is concatenated as is.
			tv_song_way_name.setText(shipping_name
					+ "  "
					+ (postage == 0 ? shippingall : "包邮"));
			double allMoney = goodall - couponall + shippingall;
			if (allMoney < 0) {
				allMoney = 0;
			}
			hehi_menoy.setText("¥ " + CommUtil.getDouble(allMoney));
		}
	}

	/**
	 * Keeps the items for row clicks, swaps in the real adapter, then sets the list's height from
	 * its rows.
	 */
	protected void initGoodInfo(List<GoodItems>  goodItems) {
		gooditems = goodItems;
		ConfirmOrderGoodAdapter adapter = new ConfirmOrderGoodAdapter(ConfirmOrderActivity.this, goodItems);
		mGoodsListView.setAdapter(adapter);
		CommUtil.setListViewHeightBasedOnChildren(mGoodsListView);
	}

	/**
	 * Name and phone are separated by two spaces; region name and street address are joined with
	 * no separator.
	 */
	protected void initAddress(Address address) {
		String consign = address.getConsignee();
		tv_name_and_phone.setText(consign + "  " + address.getPhone_mob());
		tv_address
				.setText(address.getRegion_name() + address.getAddress());
	}

	/**
	 * Dispatches by view identity. Each payment icon marks itself checked and resets the other
	 * three.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == ib_alipay) {
			// 支付方式
			ib_alipay.setImageDrawable(getResources().getDrawable(
					R.drawable.check_icon));
			ib_wechat.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			ib_union_pay.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			ib_cod.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			pay_from = 1;
		} else if (view == ib_wechat) {
			// 支付方式
			ib_wechat.setImageDrawable(getResources().getDrawable(
					R.drawable.check_icon));
			ib_alipay.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			ib_union_pay.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			ib_cod.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			pay_from = 2;
		} else if (view == ib_union_pay) {
			// 支付方式
			ib_union_pay.setImageDrawable(getResources().getDrawable(
					R.drawable.check_icon));
			ib_alipay.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			ib_cod.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			ib_wechat.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			// The icons change but pay_from does not, so an earlier Alipay or WeChat choice still
			// decides the payment. The toast says the internal test build only supports Alipay.
			ToastUtil.showToast(this, "内测版本暂只支持支付宝支付",
					Toast.LENGTH_LONG);
		} else if (view == ib_cod) {
			// 支付方式
			ib_cod.setImageDrawable(getResources().getDrawable(
					R.drawable.check_icon));
			ib_alipay.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			ib_union_pay.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			ib_wechat.setImageDrawable(getResources().getDrawable(
					R.drawable.nor_icon));
			ToastUtil.showToast(this, "内测版本暂只支持支付宝支付",
					Toast.LENGTH_LONG);
		} else if (view == leftImg) {
			this.finish();
		} else if (view == layout_address) {
			// 选择地址
			Intent intent = new Intent(ConfirmOrderActivity.this,
					MyAddressActivity.class);
			// The picked Address comes back in onActivityResult under "result_object".
			startActivityForResult(intent, MyAddressActivity.RESULT_CODE);
		} else if (view == layout_song_way) {
			// The dialog returns the chosen index as a string, which is parsed back to an int for
			// initExpress.
			DialogUtil.showKuaiDichoose(ConfirmOrderActivity.this, expressList,
					new DialogUtil.DialogCallBack() {

						@Override
						public void callBack(String position) {
							System.out.println("chooseposition: " + position);
							initExpress(expressList,
									Integer.valueOf(position));
						}
					});
		} else if (view == layout_coupon) {
			// The picker returns the chosen index under EXTRA_COUPON_POSITION, handled in
			// onActivityResult.
			StoreCouponActivity.activeForResult(this, coupons, RESULT_CODE,
					true);
		} else if (view == btn_confim_pay) {
			ConfirmPay();
		} else if (view == layout_address_no) {
			// 选择地址
			Intent intent = new Intent(ConfirmOrderActivity.this,
					MyAddressActivity.class);
			startActivityForResult(intent, MyAddressActivity.RESULT_CODE);
		}
	}

	private void ConfirmPay() {
		// A stored payInfo means the order was already created, so a second tap retries payment
		// without creating a duplicate order.
		if (payInfo != null) {
			pay(payInfo);
		} else if (goodInfo == null) {
			// The order has not loaded (or its load failed), so there is nothing to submit yet.
			ToastUtil.showToast(this, "获取订单信息失败", Toast.LENGTH_SHORT);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			int stroeId = goodInfo.getStore_id();
			// goodstr comes from the confirm response and is sent back unchanged.
			String goodStr = confirmOrder.getGoodstr();
			if (address == null) {
				Toast.makeText(ConfirmOrderActivity.this, "请选择收货地址",
						Toast.LENGTH_SHORT).show();
			} else {
				String address_options = address.getAddr_id();
				String consignee = address.getConsignee();
				String region_name = address.getRegion_name();
				String addressStr = address.getAddress();
				String phone_mob = address.getPhone_mob();
				// With no coupon chosen an empty serial is sent.
				String coupon_sn = "";
				if (coupon != null) {
					coupon_sn = coupon.getCoupon_sn();
				}

				map.put("store_id", String.valueOf(stroeId));
				map.put("goodstr", goodStr);
				map.put("address_options", address_options);
				map.put("consignee", consignee);
				map.put("region_name", region_name);
				map.put("address", addressStr);
				map.put("phone_mob", phone_mob);
				map.put("shipping_id", String.valueOf(shipping_id));
				map.put("coupon_sn", coupon_sn);

				Log.d("cmm",
						"store_id=" + String.valueOf(stroeId) + ",goodstr="
								+ goodStr + ",address_options="
								+ address_options + ",consignee=" + consignee
								+ ",region_name=" + region_name + "address="
								+ address + ",phone_mob=" + phone_mob
								+ "shipping_id=" + shipping_id + ",coupon_sn="
								+ coupon_sn);

				// The payment channel is checked after the address, so the address prompt is shown
				// first when both are missing.
				if (pay_from == 0) {
					ToastUtil.showToast(this, "请选择支付方式",
							Toast.LENGTH_SHORT);
				} else {
					// Re-pay path: nothing is posted. The amount is computed locally, e.g. goods
					// 50, coupon 10, shipping 8 gives "48.0" through String.valueOf.
					if ("MyOrderActivity".equals(from)
							&& !TextUtils.isEmpty(ordernum)) {
						Log.d("确认订单页", "来自我的订单");
					payInfo = new PayObject();
						payInfo.setBody("手机婴幼");
						payInfo.setName("手机婴幼商品");
						payInfo.setNotify_url("http://www.shop.example/alipay/notify_url.php");
						payInfo.setOrderNo(ordernum);
						double allMoney = goodall - couponall + shippingall;
						if (allMoney < 0) {
							allMoney = 0;
						}
						payInfo.setPrice(String.valueOf(allMoney));
						pay(payInfo);
					} else {
						// New-order path: the form goes to CONFIRM_PAY with the store id appended,
						// and the price paid is the server's order_amount, not the local total.
						mLoadingDialog.start();
						NewApiClient.getInstance().post(Constant.CONFIRM_PAY + stroeId, map, new NewApiCallback() {
							@Override
							public void onResulst(String result) {
								mLoadingDialog.stop();
								Order order = null;
								try {
									order = result == null ? null : new Gson().fromJson(result, Order.class);
								} catch (JsonSyntaxException e) {
								}
								// Without an order serial there is nothing to pay, so the flow
								// stops with a toast.
								if (order == null || TextUtils.isEmpty(order.getOrder_sn())) {
									ToastUtil.showToast(ConfirmOrderActivity.this, "提交订单失败", Toast.LENGTH_SHORT);
									return;
								}
								// Kept in the field so a later tap pays this same order again.
								payInfo = new PayObject();
								payInfo.setBody("手机婴幼");
								payInfo.setName("手机婴幼商品");
								payInfo.setOrderNo(order.getOrder_sn());
								payInfo.setPrice(order.getOrder_amount());
								pay(payInfo);
							}
						});
					}
				}
			}
		}
	}

	/**
	 * pay_from picks the channel and its notify URL; any other value, including 0, does nothing.
	 */
	private void pay(PayObject payinfo) {
		if (pay_from == 1) {
			payinfo.setNotify_url("http://www.shop.example/alipay/notify_url.php");
			/* 支付宝支付 */
			AlipayProvider payProvider = new AlipayProvider(this, payinfo,
					new PayCallback() {

						@Override
						public void callback(int paycode) {
							// Code 0 disables and greys the button so the order cannot be paid
							// twice, and -1 shows a failure toast. Any other code is ignored.
							if (paycode == 0) {
								btn_confim_pay.setText("订单已支付");
								btn_confim_pay.setClickable(false);
								btn_confim_pay.setBackgroundColor(Color
										.parseColor("#cccccc"));
								ToastUtil.showToast(ConfirmOrderActivity.this,
										"支付成功", Toast.LENGTH_LONG);
							} else if (paycode == -1) {
								ToastUtil
										.showToast(ConfirmOrderActivity.this,
												"支付失败", Toast.LENGTH_SHORT);
							}
						}
					});
			payProvider.pay();
		} else if (pay_from == 2) {
			payinfo.setNotify_url("http://www.shop.example/wxpay/notify.php");
			/* 微信支付 */
			WXProvider provider = new WXProvider(ConfirmOrderActivity.this,
					payinfo);
			// No result callback is passed here; the same button update lives in
			// wxPayFinish.callBack.
			provider.pay();
		}
	}

	public interface WXPayFinish {
		public void callBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned address replaces the current one and swaps the "no address" row for the
		// filled one.
		if (requestCode == MyAddressActivity.RESULT_CODE) {
			if (data != null) {
				address = (Address) data
						.getSerializableExtra("result_object");
				if (address != null) {
					layout_address.setVisibility(View.VISIBLE);
					layout_address_no.setVisibility(View.GONE);
					initAddress(address);
				}
			}
		} else if (requestCode == RESULT_CODE) {
			if (data != null) {
				// Defaults to -1 when the extra is absent.
				int position = data.getIntExtra(EXTRA_COUPON_POSITION, -1);
				if (coupons != null) {
					coupon = coupons.get(position);
					initCoupon(coupon);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the launch parameters are saved. After recreation getData reloads the order, and
		// the chosen address, coupon, shipping method and payment channel go back to their
		// defaults.
		outState.putInt(EXTRA_STORE_ID, storeId);
		outState.putString(EXTRA_FROM, from);
		outState.putString(EXTRA_ORDERNUM, ordernum);
		outState.putSerializable(EXTRA_OBJECT_LIST, (Serializable) goods);
		super.onSaveInstanceState(outState);
	}
}
