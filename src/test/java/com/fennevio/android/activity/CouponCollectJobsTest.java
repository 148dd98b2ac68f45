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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.product.GoodDetailActivity;
import com.fennevio.android.activity.product.StoreDetailsActivity;
import com.fennevio.android.activity.user.CouponActivity;
import com.fennevio.android.activity.user.GoodCollectActivity;
import com.fennevio.android.activity.user.StoreCollectActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class CouponCollectJobsTest {
	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	/**
	 * Builds two coupons with serials a and b: the first valid, with value 10 and minimum 100; the
	 * second not valid, with value 20 and minimum 200. The minimum 200 is the row text checked
	 * later.
	 */
	private static String coupons(String a, String b) {
		return "[{\"coupon_sn\":\"" + a + "\",\"coupon_value\":\"10\",\"min_amount\":\"100\",\"start_time\":\"1700000000\",\"end_time\":\"1702000000\",\"valid\":1},"
				+ "{\"coupon_sn\":\"" + b + "\",\"coupon_value\":\"20\",\"min_amount\":\"200\",\"start_time\":\"1700000000\",\"end_time\":\"1702000000\",\"valid\":0}]";
	}

	/** The coupon list of the page whose first row shows sn, or null. */
	private static ListView couponList(Activity activity, String sn) {
		// Walks every pager child, so a tab's list is found whichever page is current. Pages with
		// no adapter yet are skipped.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.coupon_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = (ListView) pager.getChildAt(i).findViewById(R.id.coupon_listview);
			if (lv.getAdapter() != null && rowText(lv, 0, R.id.item_coupon_coupon_sn).equals("ID: " + sn)) {
				return lv;
			}
		}
		return null;
	}

	/**
	 * Builds a fresh row from the adapter instead of reading laid-out children, so it works before
	 * layout and for rows off screen. On lists with header views, row counts those headers too.
	 */
	static String rowText(ListView lv, int row, int id) {
		View v = lv.getAdapter().getView(row, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void waitForList(final Activity activity, final String sn) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return couponList(activity, sn) != null;
			}
		});
	}

	@Test
	public void couponTabsLoadTheirOwnListsAndMoveTheCursor() throws Exception {
		// Each tab has its own endpoint, so the differing serials show which list a page holds.
		shop.answer("/index.php/api_member/coupon", coupons("A1", "A2"));
		shop.answer("/index.php/api_member/coupongq", coupons("B1", "B2"));
		CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
		waitForList(activity, "A1");
		ListView all = couponList(activity, "A1");
		assertEquals(2, all.getAdapter().getCount());
		assertEquals("ID: A2", rowText(all, 1, R.id.item_coupon_coupon_sn));
		assertEquals("满200元使用", rowText(all, 1, R.id.item_coupon_coupon_min_amount));
		assertTrue(activity.findViewById(R.id.coupon_content).isShown());

		// Clicking the second title loads that tab: the coupongq GET is logged, the title takes
		// the couponlist_title colour, and the cursor under the titles gets an animation.
		activity.findViewById(R.id.coupon_overdue_title).performClick();
		waitForList(activity, "B1");
		assertEquals(2, couponList(activity, "B1").getAdapter().getCount());
		assertTrue(shop.sent("act=coupongq").startsWith("GET"));
		assertEquals(activity.getResources().getColor(R.color.couponlist_title),
				((TextView) activity.findViewById(R.id.coupon_overdue_title)).getCurrentTextColor());
		assertTrue(activity.findViewById(R.id.title_cursor).getAnimation() != null);
	}

	@Test
	public void longPressDeletesThePressedTabsCouponAndReloads() throws Exception {
		shop.answer("/index.php/api_member/coupon", coupons("A1", "A2"));
		shop.answer("/index.php/api_member/coupongq", coupons("B1", "B2"));
		shop.answer("/index.php/api_member/drop_coupon", "{\"state\":\"1\"}");
		CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
		waitForList(activity, "A1");
		ListView all = couponList(activity, "A1");
		activity.findViewById(R.id.coupon_overdue_title).performClick();
		waitForList(activity, "B1");

		// the first tab's list, though the second tab loaded last
		all.getOnItemLongClickListener().onItemLongClick(all, null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// split drops the trailing empty piece, so length is the number of logged coupongq
				// requests. Two means one came from the tab click and one from the reload after
				// the drop.
				return shop.sent("act=coupongq").split("\n").length == 2;
			}
		});
		// The drop is a GET carrying the pressed row's serial, A2. The trailing space ends the URL
		// just before the empty body in the log line.
		assertTrue(shop.sent("drop_coupon").startsWith("GET http://www.babyshop.example/index.php?app=api_member&act=drop_coupon&id=A2 "));
	}

	@Test
	public void failedLoadShowsFailPanelAndRetryReloadsTheTab() throws Exception {
		// No answer is written, so the coupon load fails and the fail panel replaces the content.
		final CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.comm_fail_content).isShown();
			}
		});
		assertFalse(activity.findViewById(R.id.coupon_content).isShown());

		shop.answer("/index.php/api_member/coupon", coupons("A1", "A2"));
		// Retry requests the same tab again, now with an answer, and swaps the panels back.
		activity.findViewById(R.id.comm_fail_tryagain).performClick();
		waitForList(activity, "A1");
		assertTrue(activity.findViewById(R.id.coupon_content).isShown());
		assertFalse(activity.findViewById(R.id.comm_fail_content).isShown());
	}

	private ListView loadedCollection(final Activity activity) throws Exception {
		// Rows live in the inner refreshable ListView of the pull-to-refresh wrapper.
		final ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Also waiting for the latest dialog, the loading one, to close keeps the
				// assertions from racing the reply handling.
				return lv.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return lv;
	}

	/**
	 * Long-presses the first row and confirms; waits for the list to be asked again. (The stand-in
	 * cannot answer both app=api_myfavorite and its act=drop, so the drop gets a 404 here.)
	 */
	private void deleteFirstRow(ListView lv) throws Exception {
		// The position passed is the first data row, just after the header views.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, lv.getHeaderViewsCount(), 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delet_yes).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Three lines: the list load, the drop, and the reload of the list.
				return shop.sent("app=api_myfavorite").split("\n").length == 3;
			}
		});
	}

	@Test
	public void goodCollectListsGoodsOpensOneAndDeletesOnLongPress() throws Exception {
		shop.answer("/index.php/api_myfavorite", "[{\"goods_id\":31,\"default_image\":\"g31.jpg\",\"goods_name\":\"婴儿奶粉\",\"price\":198.0,\"collect\":\"12\",\"sales\":\"5\"},"
				+ "{\"goods_id\":32,\"default_image\":\"g32.jpg\",\"goods_name\":\"纸尿裤\",\"price\":89.0,\"collect\":\"3\",\"sales\":\"7\"}]");
		GoodCollectActivity activity = Robolectric.buildActivity(GoodCollectActivity.class).setup().get();
		ListView lv = loadedCollection(activity);
		assertEquals("GET http://www.babyshop.example/index.php?app=api_myfavorite&type=goods \n", shop.sent("app=api_myfavorite"));
		// The count leaves out the header and footer views the pull-to-refresh list adds.
		assertEquals(2, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals("纸尿裤", rowText(lv, 2, R.id.tv_good_desc));
		assertEquals("¥ 89.0", rowText(lv, 2, R.id.tv_price_and_count));

		// Position 2 is the second goods, whose id 32 goes to the detail screen as EXTRA_GOOD_ID.
		lv.performItemClick(null, 2, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(32, detail.getIntExtra(GoodDetailActivity.EXTRA_GOOD_ID, 0));

		deleteFirstRow(lv);
		assertTrue(shop.sent("act=drop").startsWith("POST http://www.babyshop.example/index.php?app=api_myfavorite&act=drop "));
		assertTrue(shop.sent("act=drop").contains("item_id=31"));
		assertTrue(shop.sent("act=drop").contains("type=goods"));
	}

	@Test
	public void storeCollectListsStoresOpensOneAndDeletesOnLongPress() throws Exception {
		shop.answer("/index.php/api_myfavorite", "[{\"store_id\":7,\"store_logo\":\"s7.jpg\",\"store_name\":\"贝贝母婴店\",\"collect\":40,\"message\":\"2\"},"
				+ "{\"store_id\":8,\"store_logo\":\"s8.jpg\",\"store_name\":\"宝宝乐\",\"collect\":9,\"message\":\"0\"}]");
		StoreCollectActivity activity = Robolectric.buildActivity(StoreCollectActivity.class).setup().get();
		ListView lv = loadedCollection(activity);
		// Goods and stores share the endpoint and are told apart by type=store.
		assertTrue(shop.sent("app=api_myfavorite").contains("&type=store "));
		assertEquals(2, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		assertEquals("宝宝乐", rowText(lv, 2, R.id.tv_store_name));
		// The collect count is shown as its number followed by the label text.
		assertEquals("9 收藏", rowText(lv, 2, R.id.tv_collect_count));

		lv.performItemClick(null, 2, 0);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoreDetailsActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(8, store.getIntExtra(StoreDetailsActivity.STORE_ID, 0));

		// The first data row is store 7, so its id is the one dropped.
		deleteFirstRow(lv);
		assertTrue(shop.sent("act=drop").contains("item_id=7"));
		assertTrue(shop.sent("act=drop").contains("type=store"));
	}
}
