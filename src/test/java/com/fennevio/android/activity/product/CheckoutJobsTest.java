/*
 * Drives the checkout and store-coupon screens under Robolectric against canned server replies
 * held in a ShopHelper, which each test creates in setUp and stops in tearDown. openCheckout
 * registers the order reply and launches ConfirmOrderActivity with the intent its static active
 * method builds. It then waits until the total is filled in. Tests click views, hand activity
 * results back by hand, and check shown text, toasts and the request lines ShopHelper recorded.
 * Replies arrive asynchronously, so checks on them go through ShopHelper.waitFor instead of
 * reading views right after a click.
 */
package com.fennevio.android.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.activity.user.MyAddressActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Address;
import com.fennevio.android.pay.wx.WXProvider;
import com.fennevio.android.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
	/**
	 * Order reply template: the %d is is_post and the %s is the content of the my_address array,
	 * either ADDRESS or empty for no saved address. Goods total 300.0. Coupon SN1 takes 20 off
	 * from 100 and SN2 takes 50 off from 299. The couriers cost 12 and 8. The goodstr value must
	 * come back on submit, URL-encoded.
	 */
	private static final String ORDER = "{\"goodstr\":\"101+1,102+2\",\"goods_info\":{\"store_id\":7,\"is_post\":%d,"
			+ "\"amount\":300.0,\"items\":[{\"goods_id\":101,\"goods_name\":\"婴儿奶粉\",\"price\":\"198.00\"},"
			+ "{\"goods_id\":102,\"goods_name\":\"纸尿裤\",\"price\":\"51.00\"}],"
			+ "\"coupons\":[{\"coupon_sn\":\"SN1\",\"coupon_value\":\"20\",\"min_amount\":\"100\","
			+ "\"start_time\":\"1450000000\",\"end_time\":\"1460000000\"},"
			+ "{\"coupon_sn\":\"SN2\",\"coupon_value\":\"50\",\"min_amount\":\"299\","
			+ "\"start_time\":\"1450000000\",\"end_time\":\"1460000000\"}]},"
			+ "\"order_info\":{\"my_address\":[%s],\"shipping_methods\":[{\"shipping_id\":1,\"shipping_name\":\"顺丰\","
			+ "\"first_price\":\"12\"},{\"shipping_id\":2,\"shipping_name\":\"圆通\",\"first_price\":\"8\"}]}}";
	/**
	 * The one saved address: its addr_id 5 is sent back as address_options=5 on submit. The
	 * free-shipping test also parses it into an Address bean to return from the address picker.
	 */
	private static final String ADDRESS = "{\"addr_id\":\"5\",\"consignee\":\"张三\",\"phone_mob\":\"13800000000\","
			+ "\"region_name\":\"广东省深圳市南山区\",\"address\":\"科技园1号\"}";

	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Passes as soon as the newest toast has this text, so two waits in a row for the same text
	 * cannot tell a second toast from the first.
	 */
	private static void waitForToast(final String text) throws Exception {
		ShopHelper.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens checkout for store 7 with the intent ConfirmOrderActivity.active sends (from, ordernum may be null). */
	private ConfirmOrderActivity openCheckout(int isPost, String address, String from, String ordernum,
			Integer... goods) throws Exception {
		// Registered before the screen is built because the screen requests the order while it is
		// being set up.
		shop.answer("/index.php/api_downorder", String.format(ORDER, isPost, address));
		// A plain host activity only captures the intent active() starts; Robolectric records that
		// intent instead of launching it.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Integer> ids = new ArrayList<Integer>(Arrays.asList(goods));
		if (from == null) {
			ConfirmOrderActivity.active(host, 7, ids);
		} else {
			ConfirmOrderActivity.active(host, from, ordernum, 7, ids);
		}
		ConfirmOrderActivity a = Robolectric.buildActivity(ConfirmOrderActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		// A non-empty total marks that the order reply has been applied to the screen.
		ShopHelper.waitFor(() -> text(a, R.id.hehi_menoy).length() > 0);
		return a;
	}

	@Test
	public void checkoutShowsOrderAndPaysThroughAlipayWhichAnswersUnpaid() throws Exception {
		// is_post 0 with a saved address: the first courier's 12 is added, so the total is 300 +
		// 12 = 312.00.
		ConfirmOrderActivity a = openCheckout(0, ADDRESS, null, null, 101, 102);
		String sent = shop.sent("api_downorder");
		assertTrue(sent, sent.contains("selectg[]=101&selectg[]=102") && sent.contains("store_id=7"));
		assertEquals("张三  13800000000", text(a, R.id.tv_name_and_phone));
		assertEquals("广东省深圳市南山区科技园1号", text(a, R.id.tv_address));
		assertEquals("顺丰  12.0", text(a, R.id.tv_song_way_name));
		assertEquals("¥ 312.00", text(a, R.id.hehi_menoy));
		ListView goods = (ListView) a.findViewById(R.id.gooditem_listview);
		assertEquals(2, goods.getAdapter().getCount());
		// Position 1 is the second good, so its detail intent carries goods id 102.
		goods.performItemClick(null, 1, 1);
		assertEquals(102, shadowOf(a).getNextStartedActivity().getIntExtra(GoodDetailActivity.EXTRA_GOOD_ID, 0));

		// the courier list and the coupon picker
		a.findViewById(R.id.layout_song_way).performClick();
		// Row 1 of the courier dialog is the 8 courier, and its name and price replace the first
		// one's.
		Dialog couriers = ShadowDialog.getLatestDialog();
		ListView list = (ListView) couriers.findViewById(R.id.kuaidichoose_listview);
		list.performItemClick(null, 1, 1);
		assertEquals("圆通  8.0", text(a, R.id.tv_song_way_name));
		a.findViewById(R.id.layout_coupon).performClick();
		// The coupon picker runs as its own activity. Its result is fed back with receiveResult
		// because Robolectric does not route results between activities by itself.
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(StoreCouponActivity.class.getName(), pick.getComponent().getClassName());
		StoreCouponActivity picker = Robolectric.buildActivity(StoreCouponActivity.class, pick).setup().get();
		ListView coupons = (ListView) picker.findViewById(R.id.store_coupon_list);
		assertEquals(2, coupons.getAdapter().getCount());
		// Row 1 is SN2 (50 off from 299); picking it finishes the picker with a result.
		coupons.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());
		shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("50元 现金券", text(a, R.id.tv_coupon));
		assertEquals("满299元使用", text(a, R.id.coupon_content));
		// 300 for the goods + 8 for the second courier − 50 for the coupon = 258.00.
		assertEquals("¥ 258.00", text(a, R.id.hehi_menoy));

		// 确认支付: a method first, then the order is submitted and paid
		a.findViewById(R.id.btn_confim_pay).performClick();
		// The first pay tap has no method chosen and stops at a toast; cash on delivery is then
		// refused with a toast of its own.
		waitForToast("请选择支付方式");
		a.findViewById(R.id.ib_cod).performClick();
		waitForToast("内测版本暂只支持支付宝支付");
		// Same path, new reply for the submit: an order number and amount. Alipay then ends in the
		// failure toast, and the button gets its default text back.
		shop.answer("/index.php/api_downorder", "{\"order_sn\":\"2016010188\",\"order_amount\":\"258.00\"}");
		a.findViewById(R.id.ib_alipay).performClick();
		a.findViewById(R.id.btn_confim_pay).performClick();
		waitForToast("支付失败");
		// Matched by store_id=7, the submit must be a POST carrying coupon SN2, courier 2, address
		// 5, and goodstr URL-encoded ("+" as %2B, "," as %2C).
		sent = shop.sent("store_id=7");
		assertTrue(sent, sent.contains("POST") && sent.contains("coupon_sn=SN2") && sent.contains("shipping_id=2")
				&& sent.contains("address_options=5") && sent.contains("goodstr=101%2B1%2C102%2B2"));
		assertEquals("确认支付", text(a, R.id.btn_confim_pay));
	}

	@Test
	public void failedLoadLeavesAnEmptyCourierListAndPayAsksForTheOrder() throws Exception {
		// No api_downorder answer is registered, so the load fails and shows the failure toast.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ConfirmOrderActivity.active(host, 7, new ArrayList<Integer>(Arrays.asList(101)));
		ConfirmOrderActivity a = Robolectric.buildActivity(ConfirmOrderActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		waitForToast("获取订单信息失败");
		a.findViewById(R.id.layout_song_way).performClick();
		ListView couriers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.kuaidichoose_listview);
		assertEquals(0, couriers.getAdapter().getCount());
		a.findViewById(R.id.ib_alipay).performClick();
		// The toast count proves the pay tap shows a new toast, because its text equals the
		// load-failure toast already showing.
		int shown = ShadowToast.shownToastCount();
		a.findViewById(R.id.btn_confim_pay).performClick();
		// Runs the work queued on the main looper so the toast from the click is counted.
		ShadowLooper.idleMainLooper();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("获取订单信息失败", ShadowToast.getTextOfLatestToast());
		// Still one line: paying without order data sends no second api_downorder request.
		assertEquals(1, shop.sent("api_downorder").split("\n").length);
	}

	@Test
	public void freeShippingAddsNoFeeAndAddressComesFromMyAddress() throws Exception {
		// is_post 1 and an empty my_address list: no fee is added, the total stays 300.00, and the
		// no-address row shows.
		ConfirmOrderActivity a = openCheckout(1, "", null, null, 101, 102);
		assertEquals("顺丰  包邮", text(a, R.id.tv_song_way_name));
		assertEquals("¥ 300.00", text(a, R.id.hehi_menoy));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_address_no).getVisibility());
		a.findViewById(R.id.btn_confim_pay).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.layout_address_no).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(MyAddressActivity.class.getName(), pick.getComponent().getClassName());
		Address address = new Gson().fromJson(ADDRESS, Address.class);
		// Hands the ADDRESS bean back under MyAddressActivity.RESULT_OBJECT with RESULT_OK; the
		// screen then swaps the no-address row for the filled address row.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(MyAddressActivity.RESULT_OBJECT, address));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_address).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_address_no).getVisibility());
		assertEquals("张三  13800000000", text(a, R.id.tv_name_and_phone));
	}

	@Test
	public void weChatResultReachesCheckoutOrMyOrderHook() throws Exception {
		// A from value plus an order number make the load request carry payoid=2016010177.
		ConfirmOrderActivity a = openCheckout(0, ADDRESS, "MyOrderActivity", "2016010177", 101);
		assertTrue(shop.sent("api_downorder").contains("payoid=2016010177"));
		a.findViewById(R.id.ib_wechat).performClick();
		a.findViewById(R.id.btn_confim_pay).performClick();
		// With no pay result set, building the WeChat entry activity ends in the failure toast and
		// the button's default text.
		Intent unpaid = shadowOf(a).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), unpaid.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, unpaid).setup();
		waitForToast("支付失败");
		assertEquals("确认支付", text(a, R.id.btn_confim_pay));

		// Result code 0 makes the entry activity finish and the checkout mark the order paid. The
		// load stays the only api_downorder request.
		WXProvider.setPayResultForTest(0);
		a.findViewById(R.id.btn_confim_pay).performClick();
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get().isFinishing());
		assertEquals("订单已支付", text(a, R.id.btn_confim_pay));
		assertEquals(1, shop.sent("api_downorder").split("\n").length);

		// a payment started from the order list reaches that list's hook with its type
		final String[] got = new String[1];
		MyOrderActivity.wxPayFinish = new MyOrderActivity.WXPayFinish() {
			@Override
			public void callBack(String msg) {
				got[0] = msg;
			}
		};
		// The static type value is what the order-list hook receives when the entry activity
		// starts with error code 0.
		WXPayEntryActivity.type = "pending";
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra(WXPayEntryActivity.EXTRA_ERR_CODE, 0)).setup();
		assertEquals("pending", got[0]);
	}

	@Test
	public void storeCouponsAreListedAndClaimed() throws Exception {
		// Two coupons for store 7: list row 0 is coupon 31 and row 1 is coupon 32.
		shop.answer("/index.php/api_index/storecoupon", "[{\"coupon_id\":\"31\",\"coupon_name\":\"满100减20\","
				+ "\"coupon_value\":\"20\",\"min_amount\":\"100\",\"start_time\":\"1450000000\",\"end_time\":\"1460000000\"},"
				+ "{\"coupon_id\":\"32\",\"coupon_name\":\"满299减50\",\"coupon_value\":\"50\",\"min_amount\":\"299\","
				+ "\"start_time\":\"1450000000\",\"end_time\":\"1460000000\"}]");
		Activity goods = Robolectric.buildActivity(Activity.class).setup().get();
		StoreCouponActivity.active(goods, "7");
		StoreCouponActivity a = Robolectric.buildActivity(StoreCouponActivity.class,
				shadowOf(goods).getNextStartedActivity()).setup().get();
		ListView list = (ListView) a.findViewById(R.id.store_coupon_list);
		ShopHelper.waitFor(() -> list.getAdapter() != null);
		assertTrue(shop.sent("act=storecoupon&store_id=7").startsWith("GET"));
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		// Before login, a tap on a coupon starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		MyApplication.getInstance().setUserId("9");
		MyApplication.getInstance().setLogin(true);
		list.performItemClick(null, 1, 1);
		// The dialog text moves off the in-progress text once the claim answers. With no extend
		// reply registered, the claim of coupon 32 fails.
		TextView said = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loadingtext);
		ShopHelper.waitFor(() -> !said.getText().toString().equals("领取中..."));
		assertEquals("领取失败", said.getText().toString());
		// With a state "1" reply, the claim of row 0 (coupon 31) succeeds. The recorded claims
		// carry both coupon ids and user 9.
		shop.answer("/index.php/api_coupon/extend", "{\"state\":\"1\"}");
		list.performItemClick(null, 0, 0);
		ShopHelper.waitFor(() -> said.getText().toString().equals("领取成功"));
		String sent = shop.sent("api_coupon");
		assertTrue(sent, sent.contains("coupon_id=32") && sent.contains("coupon_id=31") && sent.contains("user_id=9"));
	}
}
