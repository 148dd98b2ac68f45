/*
 * Drives the order list, its back-order tab and the logistics screen under Robolectric, against a
 * ShopHelper that answers API paths with canned JSON and records what the app sends. Each test
 * builds an activity from an intent and uses ShopHelper.waitFor to wait for background loads. It
 * then clicks rows, dialogs and buttons, and checks shown texts, started intents and the recorded
 * requests. The static helpers find the pager page whose list wraps a given adapter, scroll a row
 * into view, count rows without header and footer rows, and drag a list upward. Every test gets a
 * fresh ShopHelper, and tearDown stops it and clears the pay screen's static type.
 */
package com.fennevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.product.AfterSalesActivity;
import com.fennevio.android.activity.product.GoodDetailActivity;
import com.fennevio.android.activity.product.LogisticsActivity;
import com.fennevio.android.activity.product.MyOrderActivity;
import com.fennevio.android.adapter.BackOrdersAdapter;
import com.fennevio.android.adapter.OrdersAdapter;
import com.fennevio.android.huanxin.HXTalkingActivity;
import com.fennevio.android.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * Two goods shared by the first order and the logistics answer. Index 1 is 纸尿裤 with goods_id
	 * 502, which the goods-click checks expect.
	 */
	static final String GOODS = "[{\"rec_id\":1,\"goods_id\":501,\"goods_name\":\"婴儿奶瓶\",\"price\":\"38.00\",\"goods_image\":\"data/1.jpg\"},"
			+ "{\"rec_id\":2,\"goods_id\":502,\"goods_name\":\"纸尿裤\",\"price\":\"50.00\",\"goods_image\":\"data/2.jpg\"}]";
	/**
	 * Three orders whose order sets rows 0 to 2. Row 0 is 101 (status 11, seller 7, both goods),
	 * row 1 is 103 (status 30), and row 2 is 102 (status 40, evaluation_status 0). One answer
	 * serves every order-list request, so a second page adds the same three rows again.
	 */
	static final String ORDERS = "[{\"order_id\":\"101\",\"order_sn\":\"SN101\",\"order_amount\":\"88.00\",\"status\":11,"
			+ "\"seller_id\":\"7\",\"seller_name\":\"小熊母婴店\",\"order_goods\":" + GOODS + "},"
			+ "{\"order_id\":\"103\",\"order_sn\":\"SN103\",\"status\":30,\"order_goods\":[]},"
			+ "{\"order_id\":\"102\",\"order_sn\":\"SN102\",\"status\":40,\"evaluation_status\":0,\"order_goods\":[]}]";

	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
	}

	@After
	public void tearDown() {
		shop.stop();
		// a static the WeChat pay result screen reads; no later test may find this list's type there
		WXPayEntryActivity.type = null;
	}

	/** The intent MyOrderActivity.active sends. */
	static Intent myOrders(String type, int back) {
		// A null type is still put as an extra. startedWithoutTypeOrBackLoadsTheFirstTab passes
		// one and expects the type=accepted tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("back", back);
		return intent;
	}

	/** The list of the page that shows an adapter of the given class. */
	static ListView pageList(MyOrderActivity activity, Class<?> adapter) {
		// The pager keeps several pages as children. Each page holds its own
		// PullToRefreshListView, so the search walks all of them and returns null while no page
		// yet has the wanted adapter.
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.coupon_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.coupon_listview)).getRefreshableView();
			// The adapter is null until a page has loaded. Once set, it is wrapped in a
			// HeaderViewListAdapter because the list carries header or footer views, so the real
			// adapter class is checked on the wrapped one.
			if (list.getAdapter() != null && adapter.isInstance(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())) {
				return list;
			}
		}
		return null;
	}

	static ListView loadedList(final MyOrderActivity activity, final Class<?> adapter) throws Exception {
		// Polls until the page shows up, then looks it up again, since the Callable can only hand
		// back a Boolean.
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pageList(activity, adapter) != null;
			}
		});
		return pageList(activity, adapter);
	}

	/** Row i as the list shows it (after its header rows), scrolled into view. */
	static View row(ListView list, int i) {
		// Adapter positions count header rows first, so with one header, row 0 is list position 1.
		i += list.getHeaderViewsCount();
		list.setSelection(i);
		// setSelection only requests a scroll; idling the main looper runs the layout so the row's
		// view exists.
		ShadowLooper.idleMainLooper();
		// getChildAt indexes only visible children. For example, position 5 with first visible
		// position 3 is child 2.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** The number of rows, header and footer rows left out. */
	static int rows(ListView list) {
		// For example, a count of 5 with one header and one footer gives 3 data rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Scrolls the list to its end and pulls its PullToRefreshListView (the list's frame's parent) up. */
	static void pullUp(ListView list) {
		// Brings the last data row into view so the pull-to-refresh view sees the list at its end
		// before the drag starts.
		row(list, rows(list) - 1);
		View view = (View) list.getParent().getParent();
		// Starts 10 px above the bottom edge; the moves then climb 50, 100 and 300 px with rising
		// event times, and the gesture ends 300 px up.
		float y = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 100, y - 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y - 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, y - 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, y - 300, 0));
	}

	static Intent started(Activity activity, Class<?> target) {
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call
		// consumes one start. If nothing was started, it returns null and getComponent fails the
		// test.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(target.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void tabsLoadTheirOrdersAndPullUpAddsTheNextPage() throws Exception {
		shop.answer("/index.php/api_order/index", ORDERS);
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, myOrders(MyOrderActivity.WAITPAY, 0))
				.setup().get();
		ListView list = loadedList(activity, OrdersAdapter.class);
		// The recorded requests are searched as text; the WAITPAY tab asks with type=accepted.
		assertTrue(shop.sent("api_order").contains("type=accepted"));
		assertEquals(3, rows(list));
		assertEquals("SN101", text(row(list, 0), R.id.myorder_id));
		// Row 2 is the status 40 order, shown as 交易完成.
		assertEquals("交易完成", text(row(list, 2), R.id.myorder_type));

		// Clicking this title switches to the back-order page, which loads with back=1.
		activity.findViewById(R.id.coupon_tuhuo_title).performClick();
		final ListView back = loadedList(activity, BackOrdersAdapter.class);
		assertTrue(shop.sent("api_order").contains("back=1"));
		assertEquals("订单号：SN101", text(row(back, 0), R.id.tv_order_sn));
		row(back, 0).findViewById(R.id.tv_aftersales).performClick();
		Intent afterSales = started(activity, AfterSalesActivity.class);
		// The extras are ints parsed from the JSON strings: seller_id "7" and order_id "101".
		assertEquals(7, afterSales.getIntExtra("store_id", 0));
		assertEquals(101, afterSales.getIntExtra("order_id", 0));

		// The drag loads page 2, whose answer holds the same three orders again, so the back list
		// grows from 3 rows to 6.
		pullUp(back);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(back) == 6;
			}
		});
		assertTrue(shop.sent("api_order").contains("back=1&page=2"));
	}

	@Test
	public void startedWithoutTypeOrBackLoadsTheFirstTab() throws Exception {
		shop.answer("/index.php/api_order/index", ORDERS);
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, myOrders(null, 0)).setup().get();
		assertEquals(3, rows(loadedList(activity, OrdersAdapter.class)));
		assertTrue(shop.sent("api_order").contains("type=accepted"));
	}

	@Test
	public void failedLoadShowsFailurePanelAndRetryReloadsTheShownTab() throws Exception {
		// No answer is registered before the build, so the first load fails and the failure panel
		// appears.
		final MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, myOrders(MyOrderActivity.SHIPPED, 0))
				.setup().get();
		final View fail = activity.findViewById(R.id.comm_fail_content);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fail.isShown();
			}
		});
		assertTrue(shop.sent("api_order").contains("type=shipped"));

		// The answer is registered only after the failure, so the retry is what succeeds.
		shop.answer("/index.php/api_order/index", ORDERS);
		activity.findViewById(R.id.comm_fail_tryagain).performClick();
		// the retry reloads the 待收货 tab it was on, not the first one
		assertEquals(3, rows(loadedList(activity, OrdersAdapter.class)));
		// The last recorded request ends the text, so it is the retry, and it asks for the shipped
		// tab.
		assertTrue(shop.sent("api_order").endsWith("type=shipped&\n"));
		assertFalse(fail.isShown());
	}

	@Test
	public void orderRowsPayDeleteConfirmAndOpenTheirScreens() throws Exception {
		shop.answer("/index.php/api_order/index", ORDERS);
		final MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, myOrders(MyOrderActivity.WAITPAY, 0))
				.setup().get();
		final ListView list = loadedList(activity, OrdersAdapter.class);

		// unpaid row: the pay stand-ins answer unpaid
		row(list, 0).findViewById(R.id.pay_order).performClick();
		// The Alipay choice in the dialog answers unpaid: a 支付失败 toast, and the row count stays 3.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alipay).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows(list));
		row(list, 0).findViewById(R.id.pay_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.weixin).performClick();
		// The WeChat choice starts the pay result screen with error code -1 and leaves the current
		// tab in its static type, which tearDown clears.
		assertEquals(-1, started(activity, WXPayEntryActivity.class).getIntExtra(WXPayEntryActivity.EXTRA_ERR_CODE, 0));
		assertEquals(MyOrderActivity.WAITPAY, WXPayEntryActivity.type);

		row(list, 0).findViewById(R.id.tv_call_maijia).performClick();
		// The seller id "7" of order 101 becomes the chat user name.
		assertEquals("7", started(activity, HXTalkingActivity.class).getStringExtra(HXTalkingActivity.EXTRA_USERNAME));
		// Each order row holds its own goods list; child 1 is the second good, 502.
		ListView goods = (ListView) row(list, 0).findViewById(R.id.myorder_listview);
		assertEquals("纸尿裤", text(goods.getChildAt(1), R.id.tv_good_desc));
		goods.performItemClick(goods.getChildAt(1), 1, 1);
		assertEquals(502, started(activity, GoodDetailActivity.class).getIntExtra("good_id", 0));

		// shipped row
		row(list, 1).findViewById(R.id.looklog_order).performClick();
		assertEquals("103", started(activity, LogisticsActivity.class).getStringExtra("order_id"));
		// finished row
		row(list, 2).findViewById(R.id.evaluate_order).performClick();
		// Evaluating starts for a result, so the intent is read from the for-result queue. It
		// carries order_id 102 and type 1.
		Intent comment = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(102, comment.getIntExtra("order_id", 0));
		assertEquals(1, comment.getIntExtra("type", 0));

		// the shop refuses the delete: the row stays (the order list's file gives way to the acts' folder)
		shop.answer("/index.php/api_order/drop", "{\"state\":\"0\"}");
		// Delete on the finished row with state "0" only raises 操作失败, so three rows remain.
		row(list, 2).findViewById(R.id.delete_order).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "操作失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(3, rows(list));

		// Confirming order 103 with state "1" removes its row, which the wait for 2 rows picks up.
		shop.answer("/index.php/api_order/confirm_order", "{\"state\":\"1\"}");
		row(list, 1).findViewById(R.id.commit_order).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) == 2;
			}
		});
		// Both actions are sent as GET requests with act and order_id in the query.
		assertTrue(shop.sent("act=confirm_order&order_id=103").startsWith("GET"));
		assertTrue(shop.sent("act=drop&order_id=102").startsWith("GET"));
		// The latest dialog must be closed once the requests have finished.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logisticsShowsTheDeliveryAndRetryReloads() throws Exception {
		// LogisticsActivity takes order_id as a String extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsActivity.class);
		intent.putExtra("order_id", "103");
		final LogisticsActivity activity = Robolectric.buildActivity(LogisticsActivity.class, intent).setup().get();
		// Without an answer for the view path, the first load fails and shows the failure panel.
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.comm_fail_content).isShown();
			}
		});

		// The answer holds company, tracking number, consignee, the two goods and two shipping
		// steps, newest first.
		shop.answer("/index.php/api_order/view", "{\"company\":\"顺丰速运\",\"no\":\"SF1001\","
				+ "\"order_extm\":{\"consignee\":\"王芳\",\"phone_mob\":\"13800000000\",\"region_name\":\"北京市 朝阳区\",\"address\":\"建国路1号\"},"
				+ "\"goods_list\":" + GOODS + ",\"shipdata\":[{\"time\":\"2024-05-02 10:00\",\"context\":\"已签收\"},"
				+ "{\"time\":\"2024-05-01 08:00\",\"context\":\"已发货\"}]}");
		activity.findViewById(R.id.comm_fail_tryagain).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.logistics_content).isShown();
			}
		});
		// Two view requests are recorded, the failed one and the retry, one per line.
		assertEquals(2, shop.sent("act=view&order_id=103").split("\n").length);
		// Name and phone are joined by three spaces; region and address below are joined by one.
		assertEquals("王芳   13800000000", text(activity.getWindow().getDecorView(), R.id.tv_name_and_phone));
		assertEquals("北京市 朝阳区 建国路1号", text(activity.getWindow().getDecorView(), R.id.tv_address));
		assertEquals("顺丰速运", text(activity.getWindow().getDecorView(), R.id.l_company));
		assertEquals("SF1001", text(activity.getWindow().getDecorView(), R.id.l_no));
		ListView goods = (ListView) activity.findViewById(R.id.gooditem_listview);
		// row works on these plain lists too, where getHeaderViewsCount is 0.
		assertEquals("纸尿裤", text(row(goods, 1), R.id.tv_good_desc));
		ListView steps = (ListView) activity.findViewById(R.id.shipdatalistview);
		// The steps keep the answer's order, so row 1 is the older 已发货.
		assertEquals("已发货", text(row(steps, 1), R.id.tv_ship_context));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
