/*
 * Tests the store screens end to end under Robolectric: online and physical store pages, their
 * sale and about pages, collecting a store, and the store map. Each test registers canned answers
 * by path on a fresh ShopHelper and opens an activity from an intent. It then waits through
 * ShopHelper.waitFor until a view is visible or a grid reaches a count, and checks texts, recorded
 * requests and started intents. setUp also fills the static MyApplication.classifys with two
 * categories, which the physical-store and sale pages show as category tabs.
 */
package com.fennevio.android.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Classify;
import com.fennevio.android.bean.Store;
import com.fennevio.android.util.SharedPreferUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
	/**
	 * Two goods, ids 11 and 12, reused as the goods arrays of several answers; the second one's
	 * name and sale price are checked in the offer slots.
	 */
	private static final String GOODS = "[{\"goods_id\":11,\"goods_name\":\"婴儿奶粉\",\"price\":198.0,\"price_kill\":168.0},"
			+ "{\"goods_id\":12,\"goods_name\":\"纸尿裤\",\"price\":99.0,\"price_kill\":79.0}]";
	/**
	 * Common path prefix of the physical-store endpoints.
	 */
	private static final String HGET = "/secondPhase/interface/index.php/HgetData/";
	private ShopHelper shop;
	private Application app;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		app = RuntimeEnvironment.getApplication();
		// classifys is static, so it is reset before each test; index 0 is 奶粉 and index 1 is 纸尿裤,
		// and the category requests send these as cate_name.
		MyApplication.classifys = new Gson().fromJson("[{\"id\":1,\"value\":\"奶粉\"},{\"id\":2,\"value\":\"纸尿裤\"}]",
				new TypeToken<List<Classify>>() {
				}.getType());
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	private static void waitShown(final View view) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		});
	}

	private static void waitCount(final GridView grid, final int count) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter stays null until the first answer is bound, so the null check keeps
				// the condition from throwing early.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
			}
		});
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent started(Activity a, Class<?> cls) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		// If nothing was started, getComponent on null throws and fails the test.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private StoreDetailsActivity openStore() throws Exception {
		shop.answer("/index.php/api_store", "{\"store\":{\"store_id\":7,\"store_name\":\"贝贝母婴\",\"store_logo\":\"l.png\","
				+ "\"collect\":12},\"new_goods\":" + GOODS + ",\"recommended_goods\":" + GOODS + "}");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts the store screen through its own static helper, then builds it from exactly the
		// intent that helper produced.
		StoreDetailsActivity.active(host, 7);
		StoreDetailsActivity a = Robolectric.buildActivity(StoreDetailsActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		// The content view becomes visible once the store answer is shown.
		waitShown(a.findViewById(R.id.store_details_content));
		return a;
	}

	@Test
	public void storeShowsItsDataAndGoods_tapsOpenGoodsCouponsAbout() throws Exception {
		StoreDetailsActivity a = openStore();
		// The trailing space ends the id in the recorded request line, so only id 7 matches.
		assertTrue(shop.sent("app=api_store").startsWith("GET http://www.babyshop.example/index.php?app=api_store&id=7 "));
		assertEquals("贝贝母婴", text(a, R.id.storedetail_name));
		assertEquals("12人已收藏", text(a, R.id.storedetail_collection));
		GridView hot = (GridView) a.findViewById(R.id.storedetails_hot_gridview);
		assertEquals(2, ((GridView) a.findViewById(R.id.storedetails_new_gridview)).getAdapter().getCount());
		// Position 1 is the second good, id 12.
		hot.performItemClick(null, 1, 1);
		assertEquals(12, started(a, GoodDetailActivity.class).getIntExtra("good_id", 0));
		a.findViewById(R.id.storedetail_coupon).performClick();
		assertEquals("7", started(a, StoreCouponActivity.class).getStringExtra("store_id"));
		a.findViewById(R.id.storedetail_about).performClick();
		Intent about = started(a, AboutStoreActivity.class);
		assertEquals(7, about.getIntExtra("store_id", 0));
		assertEquals("贝贝母婴", about.getStringExtra("store_name"));
		a.findViewById(R.id.storedetail_sales).performClick();
		waitShown(a.findViewById(R.id.store_details_content));
		// The sales tab loads the store again, which leaves two recorded requests.
		assertEquals(2, shop.sent("app=api_store").split("\n").length);
	}

	private static void collectAndWaitFor(Activity a, final String toast) throws Exception {
		a.findViewById(R.id.storedetails_collection_btn).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void collectFailureIsNotRemembered_successIs() throws Exception {
		StoreDetailsActivity a = openStore();
		// Sign-in is set after opening, because only the collect action needs it.
		MyApplication.getInstance().setUserId("u5");
		MyApplication.getInstance().setLogin(true);
		// No collect answer is registered yet, so the first attempt fails and must leave the
		// preference unset.
		collectAndWaitFor(a, "收藏失败");
		assertFalse(SharedPreferUtil.getBoolean(a, "collection7", false));
		shop.answer("/index.php/api_myfavorite/add", "{\"state\":\"1\"}");
		collectAndWaitFor(a, "收藏成功");
		String sent = shop.sent("api_myfavorite");
		assertTrue(sent, sent.contains("type=store") && sent.contains("item_id=7") && sent.contains("user_id=u5"));
		// Success is stored under a key built from the store id, here collection7.
		assertTrue(SharedPreferUtil.getBoolean(a, "collection7", false));
	}

	@Test
	public void physicalStoreShowsAddressOffersAndTabGoods_buttonsOpenTheirScreens() throws Exception {
		shop.answer(HGET + "getStoreindex", "{\"store\":{\"address\":\"人民路1号\",\"store_banner\":\"b.jpg\"},\"tejiaGoods\":" + GOODS + "}");
		shop.answer(HGET + "getStoregoods", GOODS);
		Intent intent = new Intent(app, StoreDetailsActivity2.class).putExtra("store_id", 7).putExtra("store_name", "贝贝母婴");
		StoreDetailsActivity2 a = Robolectric.buildActivity(StoreDetailsActivity2.class, intent).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.ly_image_list_grid);
		// The grid holds two more entries than the goods returned: 2 goods give 4, and later 1
		// good gives 3.
		waitCount(grid, 2 + 2);
		assertEquals("实体店地址：人民路1号", text(a, R.id.tv_store_address));
		assertEquals("纸尿裤", text(a, R.id.tv_product_2));
		assertEquals("79.0", text(a, R.id.tv_new_price_2));
		// Only two offers came back, so the third offer slot is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.rl_produce_3).getVisibility());
		// The first category loads by default, and the recorded request carries its name
		// URL-encoded.
		assertTrue(shop.sent("getStoregoods").contains("cate_name=" + URLEncoder.encode("奶粉", "UTF-8")));

		shop.answer(HGET + "getStoregoods", "[{\"goods_id\":21,\"goods_name\":\"湿巾\"}]");
		((LinearLayout) a.findViewById(R.id.ll_classify)).getChildAt(1).performClick();
		waitCount(grid, 2 + 1);
		assertTrue(shop.sent("getStoregoods").contains("cate_name=" + URLEncoder.encode("纸尿裤", "UTF-8")));
		// Positions 0 and 1 are the two extra entries, so position 2 is the first good, here id
		// 21.
		grid.performItemClick(null, 2, 2);
		assertEquals(21, started(a, GoodDetailActivity.class).getIntExtra("good_id", 0));

		a.findViewById(R.id.btn_youhuiquan).performClick();
		assertEquals("7", started(a, StoreCouponActivity.class).getStringExtra("store_id"));
		a.findViewById(R.id.btn_storedetail).performClick();
		assertEquals(7, started(a, AboutStoreActivity2.class).getIntExtra("store_id", 0));
		a.findViewById(R.id.btn_cuxiao).performClick();
		// The sale screen is then built from the intent that this button started.
		Intent sale = started(a, StoreDetailsSaleActivity.class);

		shop.answer(HGET + "getActivegoods", GOODS);
		StoreDetailsSaleActivity s = Robolectric.buildActivity(StoreDetailsSaleActivity.class, sale).setup().get();
		GridView saleGrid = (GridView) s.findViewById(R.id.ly_image_list_grid);
		waitCount(saleGrid, 2 + 2);
		assertEquals("贝贝母婴", text(s, R.id.comm_title_name));
		shop.answer(HGET + "getActivegoods", "[{\"goods_id\":21,\"goods_name\":\"湿巾\"}]");
		((LinearLayout) s.findViewById(R.id.ll_classify)).getChildAt(1).performClick();
		// The sale grid follows the same 2 + n rule.
		waitCount(saleGrid, 2 + 1);
		String sent = shop.sent("getActivegoods");
		assertTrue(sent, sent.contains("store_id=7") && sent.contains("cate_name=" + URLEncoder.encode("纸尿裤", "UTF-8")));
	}

	@Test
	public void physicalStoreAndSalePagesKeepTheirStoreWhenRecreated() throws Exception {
		shop.answer(HGET + "getStoreindex", "{\"store\":{},\"tejiaGoods\":[]}");
		Intent intent = new Intent(app, StoreDetailsActivity2.class).putExtra("store_id", 7).putExtra("store_name", "贝贝母婴");
		// Each page is created and then recreated, so each sends its goods request twice.
		Robolectric.buildActivity(StoreDetailsActivity2.class, intent).setup().recreate();
		Robolectric.buildActivity(StoreDetailsSaleActivity.class, intent).setup().recreate();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shop.sent("getStoregoods").split("\n").length == 2 && shop.sent("getActivegoods").split("\n").length == 2;
			}
		});
		// getStore matches both the index and goods paths of the physical store.
		String sent = shop.sent("getStore") + shop.sent("getActivegoods");
		// store_id=0 would mean the id came back as the default after recreation.
		assertFalse(sent, sent.contains("store_id=0"));
	}

	@Test
	public void aboutStoreShowsFailurePanel_retryShowsDetailsDescriptionAndDials() throws Exception {
		Intent intent = new Intent(app, AboutStoreActivity.class).putExtra("store_id", 7).putExtra("store_name", "贝贝母婴");
		AboutStoreActivity a = Robolectric.buildActivity(AboutStoreActivity.class, intent).setup().get();
		// No info answer is registered, so the failure panel appears and the content stays hidden.
		waitShown(a.findViewById(R.id.comm_fail_content));
		assertEquals(View.GONE, a.findViewById(R.id.aboutstore_content).getVisibility());

		shop.answer("/index.php/api_store/info", "{\"store_name\":\"贝贝母婴\",\"address\":\"人民路1号\",\"tel\":\"01088886666\","
				+ "\"description\":\"<p>正品\\\"保障\\\"</p>\"}");
		// Retry repeats the request, which now has an answer.
		a.findViewById(R.id.comm_fail_tryagain).performClick();
		waitShown(a.findViewById(R.id.aboutstore_content));
		assertTrue(shop.sent("api_store").contains("GET http://www.babyshop.example/index.php?app=api_store&act=info&id=7 "));
		assertEquals(View.GONE, a.findViewById(R.id.comm_fail_content).getVisibility());
		assertEquals("人民路1号", text(a, R.id.aboutstore_address));
		WebView webview = (WebView) a.findViewById(R.id.webview);
		// The page is loaded from assets and receives the description afterwards.
		assertEquals("file:///android_asset/index.html", shadowOf(webview).getLastLoadedUrl());
		((AboutStoreActivity.DemoJavaScriptInterface) shadowOf(webview).getJavascriptInterface("toAndroid")).androidMethod();
		// Idling lets the load triggered by the interface call above run before the URL is read.
		ShadowLooper.idleMainLooper();
		// The description is passed as one quoted string argument, with its quotes escaped and the
		// slash of its closing tag written as \/.
		assertEquals("javascript:test(\"<p>正品\\\"保障\\\"<\\/p>\")", shadowOf(webview).getLastLoadedUrl());

		a.findViewById(R.id.aboutstore_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// The phone field opens the dialer with the number instead of placing a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01088886666", dial.getDataString());
	}

	@Test
	public void aboutPhysicalStoreShowsLicencesOnlyWhenThereAreSome_backReturns() throws Exception {
		shop.answer(HGET + "getStoreInfo", "{\"store_name\":\"贝贝母婴\",\"description\":\"十年老店\",\"zhizhao1\":\"z1.jpg\"}");
		Intent intent = new Intent(app, AboutStoreActivity2.class).putExtra("store_id", 7).putExtra("store_name", "贝贝母婴");
		AboutStoreActivity2 a = Robolectric.buildActivity(AboutStoreActivity2.class, intent).setup().get();
		waitShown(a.findViewById(R.id.aboutstore_content));
		assertTrue(shop.sent("getStoreInfo").contains("store_id=7"));
		assertEquals("十年老店", text(a, R.id.aboutstore_description));
		// Only zhizhao1 is present, so the first licence block shows and the second stays hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_zhengjian).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_zhengjian2).getVisibility());
		a.findViewById(R.id.comm_title_goback).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void mapMarksEachGivenStoreAtItsCoordinate_tapNamesIt() throws Exception {
		// Only the first logo path is answered; store 2's logo request has no registered answer.
		shop.answer("/logo/a.png", "logo");
		List<Store> stores = new Gson().fromJson("[{\"store_id\":1,\"store_name\":\"贝贝母婴\",\"coordinate\":\"116.40,39.90\","
				+ "\"store_mlogo\":\"http://www.shop.example/logo/a.png\"},{\"store_id\":2,\"store_name\":\"宝宝屋\","
				+ "\"coordinate\":\"121.47,31.23\",\"store_mlogo\":\"http://www.shop.example/logo/none.png\"},{\"store_id\":3,"
				+ "\"store_name\":\"贝贝母婴二店\",\"coordinate\":\"116.40,39.90\",\"store_mlogo\":\"http://www.shop.example/logo/a.png\"}]",
				new TypeToken<ArrayList<Store>>() {
				}.getType());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BaiduMapActivity.active(host, stores);
		BaiduMapActivity a = Robolectric.buildActivity(BaiduMapActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		final BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// One marker appears per store, even where two stores share a coordinate.
				return map.getOverlays().size() == 3;
			}
		});
		for (Overlay overlay : map.getOverlays()) {
			Marker marker = (Marker) overlay;
			Store store = (Store) marker.getExtraInfo().getSerializable("store");
			// Stores 1 and 3 share one coordinate, and store 2 has another.
			boolean first = store.getStore_id() != 2;
			// Coordinates are given as longitude then latitude: 116.40,39.90 gives latitude 39.90
			// and longitude 116.40.
			assertEquals(first ? 39.90 : 31.23, marker.getPosition().latitude, 1e-9);
			assertEquals(first ? 116.40 : 121.47, marker.getPosition().longitude, 1e-9);
			// Every marker gets a non-empty icon, including store 2, whose logo was not answered.
			assertTrue(marker.getIcon().getBitmap().getWidth() > 0);
			// The marker click handler returns false and shows a toast naming the store.
			assertFalse(map.performMarkerClick(marker));
			assertEquals("点击了:" + store.getStore_name(), ShadowToast.getTextOfLatestToast());
		}
	}
}
