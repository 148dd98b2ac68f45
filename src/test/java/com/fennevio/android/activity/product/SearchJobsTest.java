/*
 * Covers the search flow: hot keys and type-filtered tips on the search screen, paging, sorting
 * and filtering on the result list, and what the screening screen returns. setUp clears the
 * application's shared category and brand lists so each test sets exactly the data it needs. Tests
 * register replies, drive clicks, wait for the lists the network fills, then read the last
 * matching request from the log to check its method and parameters. popup returns the latest
 * popup, which the type, sort and filter menus all use, and classify builds one category tree node
 * with its children.
 */
package com.fennevio.android.activity.product;

import static com.fennevio.android.activity.product.GoodsListJobsTest.assertOpensGood;
import static com.fennevio.android.activity.product.GoodsListJobsTest.goods;
import static com.fennevio.android.activity.product.GoodsListJobsTest.pullUp;
import static com.fennevio.android.activity.product.GoodsListJobsTest.waitForGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Classify;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		MyApplication.classifys = null;
		MyApplication.brands = null;
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The last request whose URL holds part, as "METHOD URL body". */
	private String last(String part) {
		// When nothing matched, the empty log splits into one empty line, so this returns an empty
		// string instead of throwing.
		String[] lines = shop.sent(part).split("\n");
		return lines[lines.length - 1];
	}

	private static Classify classify(int id, String value, Classify... children) {
		Classify c = new Classify();
		c.setId(id);
		c.setValue(value);
		// Wrapped in an ArrayList, which, unlike the fixed-size view from Arrays.asList, supports
		// add and remove.
		c.setChildren(new ArrayList<Classify>(Arrays.asList(children)));
		return c;
	}

	@Test
	public void searchShowsHotKeysThatOpenTheirResults() throws Exception {
		// This reply serves the hot-key request; the wait ends once both keys are added as
		// children.
		shop.answer("/index.php/api_search", "[\"奶粉\",\"推车\"]");
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ViewGroup hotkeys = (ViewGroup) activity.findViewById(R.id.hotkey_content);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return hotkeys.getChildCount() == 2;
			}
		});
		// Too narrow for both keys, so the second starts a new line.
		hotkeys.measure(View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Layout applies the measured positions at width 1, so the next check proves the container
		// wraps keys onto new rows instead of overlapping them.
		hotkeys.layout(0, 0, 1, hotkeys.getMeasuredHeight());
		assertTrue(hotkeys.getChildAt(1).getTop() >= hotkeys.getChildAt(0).getBottom());
		// Clicking a key opens results with that key as the keyword extra.
		hotkeys.getChildAt(1).performClick();
		assertEquals("推车", shadowOf(activity).getNextStartedActivity().getStringExtra("keyword"));
	}

	@Test
	public void searchTipsFollowTheChosenTypeAndOpenTheirGood() throws Exception {
		// The stand-in's data folder can't hold both api_search (hot keys) and api_search/search.
		shop.answer("/index.php/api_search/search", goods(7, 8));
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The type menu opens in a popup; item 1 picks the second type, which is shown in the type
		// label and later sent as type=2.
		activity.findViewById(R.id.type).performClick();
		ListView types = (ListView) popup().getContentView().findViewById(R.id.myreport_top_grouplist);
		types.performItemClick(null, 1, 1);
		assertEquals("实体店", ((TextView) activity.findViewById(R.id.type_text)).getText().toString());
		((EditText) activity.findViewById(R.id.key_edit)).setText("奶");
		// Typing triggers the tip request; the wait needs the list both shown and filled with the
		// two tips.
		final ListView tips = (ListView) activity.findViewById(R.id.search_tips);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tips.isShown() && tips.getAdapter().getCount() == 2;
			}
		});
		assertTrue(shop.sent("act=search").contains("type=2"));
		// While tips are shown, the hot-key area is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.hotkey_root).getVisibility());
		// The tip at position 1 is good 8, the second of the reply.
		assertOpensGood(activity, tips, 1, 8);

		// The search button passes the typed text on as SearchResultActivity.KEY.
		activity.findViewById(R.id.go_search).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("奶", next.getStringExtra(SearchResultActivity.KEY));
	}

	private SearchResultActivity startResults(final String keyword) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra(SearchResultActivity.KEY, keyword);
		return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
	}

	@Test
	public void searchResultLoadsTheKeywordPagesAndOpensAGood() throws Exception {
		shop.answer("/index.php/api_search/searchlist", goods(1, 2));
		SearchResultActivity activity = startResults("奶粉");
		PullToRefreshAdapterViewBase<?> ptr = (PullToRefreshAdapterViewBase<?>) activity.findViewById(R.id.listview);
		waitForGoods(ptr, 1, 2);
		// The result list is requested by POST with the keyword form-encoded in the body.
		assertTrue(last("searchlist").startsWith("POST"));
		assertTrue(last("searchlist").contains("keyword=%E5%A5%B6%E7%B2%89"));

		// The second page's reply holds only good 3; pulling up appends it, so the list becomes 1,
		// 2, 3 and the request asks for page=2.
		shop.answer("/index.php/api_search/searchlist", goods(3));
		pullUp(ptr);
		waitForGoods(ptr, 1, 2, 3);
		assertTrue(last("searchlist").contains("page=2"));
		// Position 2 in the refreshable view is the appended good 3.
		assertOpensGood(activity, ptr.getRefreshableView(), 2, 3);

		// active starts a fresh results screen from the given activity.
		SearchResultActivity.active(activity);
		assertEquals(SearchResultActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchResultSortsBySortChoiceAndSalesAndFilters() throws Exception {
		// One category with two children; the filter's confirmed request carries cate_id=11, the
		// first child here, alongside the picked price.
		MyApplication.classifys = Arrays.asList(classify(1, "奶粉", classify(11, "一段"), classify(12, "二段")));
		shop.answer("/index.php/api_search/searchlist", goods(1, 2));
		SearchResultActivity activity = startResults("奶粉");
		PullToRefreshAdapterViewBase<?> ptr = (PullToRefreshAdapterViewBase<?>) activity.findViewById(R.id.listview);
		waitForGoods(ptr, 1, 2);

		shop.answer("/index.php/api_search/searchlist", goods(4, 5));
		activity.findViewById(R.id.tv_sort).performClick();
		// Picking the new-goods option in the sort popup reloads with order=add_time desc and
		// relabels the sort view.
		popup().getContentView().findViewById(R.id.rb_new).performClick();
		waitForGoods(ptr, 4, 5);
		assertTrue(last("searchlist").contains("order=add_time+desc"));
		assertEquals("新品", ((TextView) activity.findViewById(R.id.tv_sort)).getText().toString());

		shop.answer("/index.php/api_search/searchlist", goods(6, 7));
		// Sorting by sales keeps the keyword in the request.
		activity.findViewById(R.id.tv_sale).performClick();
		waitForGoods(ptr, 6, 7);
		assertTrue(last("searchlist").contains("order=sales+desc"));
		assertTrue(last("searchlist").contains("keyword=%E5%A5%B6%E7%B2%89"));

		shop.answer("/index.php/api_search/searchlist", goods(8, 9));
		activity.findViewById(R.id.tv_select).performClick();
		View filter = popup().getContentView();
		((ViewGroup) filter.findViewById(R.id.price_key_content)).getChildAt(2).performClick();
		// Price option index 2 is sent as 300-599; confirming reloads the list.
		filter.findViewById(R.id.btnConfirm).performClick();
		waitForGoods(ptr, 8, 9);
		assertTrue(last("searchlist").contains("cate_id=11"));
		assertTrue(last("searchlist").contains("price=300-599"));

		// A result with these extras replaces category, brand and price in the next request.
		Intent picked = new Intent().putExtra("classify_id", "12").putExtra("brand_id", "5").putExtra("price", "0-299");
		shop.answer("/index.php/api_search/searchlist", goods(10, 11));
		// Nothing in the app starts ScreeningActivity; the test starts it as a caller would.
		activity.startActivityForResult(new Intent(activity, ScreeningActivity.class), 0);
		// receiveResult delivers picked with code 1 as the answer to the screening intent just
		// started.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1, picked);
		waitForGoods(ptr, 10, 11);
		assertTrue(last("searchlist").contains("cate_id=12"));
		assertTrue(last("searchlist").contains("brand_id=5"));
		assertTrue(last("searchlist").contains("price=0-299"));
	}

	private static ScreeningActivity startScreening() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreeningActivity.class);
		return Robolectric.buildActivity(ScreeningActivity.class, intent).setup().get();
	}

	@Test
	public void screeningReturnsThePickedCategory() throws Exception {
		MyApplication.classifys = Arrays.asList(classify(1, "奶粉", classify(11, "一段")),
				classify(2, "纸尿裤", classify(21, "S码"), classify(22, "M码")));
		ScreeningActivity activity = startScreening();
		// Opening the all-categories tab, expanding group 1 and clicking its child 1 picks the
		// second child of the second category, id 22.
		activity.findViewById(R.id.screening_top_item_all).performClick();
		ExpandableListView tree = (ExpandableListView) activity.findViewById(R.id.screening_second_exListview);
		tree.expandGroup(1);
		// getFlatListPosition turns the packed group and child pair into the list row the click
		// needs.
		tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
		// Code 1 marks a pick, the same code the result list handles.
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("22", shadowOf(activity).getResultIntent().getStringExtra("classify_id"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screeningLoadsBrandsAndReturnsBrandAndTypedPrice_cancelReturnsNothing() throws Exception {
		shop.answer("/index.php/api_search/get_brand",
				"[{\"brand_id\":5,\"brand_name\":\"美赞臣\"},{\"brand_id\":6,\"brand_name\":\"惠氏\"}]");
		ScreeningActivity activity = startScreening();
		activity.findViewById(R.id.screening_top_item_brand).performClick();
		final ListView brands = (ListView) activity.findViewById(R.id.screen_brand_seconde_listview);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return brands.getAdapter() != null && brands.getAdapter().getCount() == 2;
			}
		});
		// The row at index 1 is the second brand, id 6, and its name becomes the brand label.
		brands.performItemClick(brands.getAdapter().getView(1, null, brands), 1, 1);
		assertEquals("惠氏", ((TextView) activity.findViewById(R.id.screening_top_item_brand_text)).getText().toString());

		activity.findViewById(R.id.screening_top_item_price).performClick();
		// The price list offers seven options.
		assertEquals(7, ((ListView) activity.findViewById(R.id.screen_pric_second_listview)).getAdapter().getCount());
		((EditText) activity.findViewById(R.id.start_price)).setText("一百");
		((EditText) activity.findViewById(R.id.end_price)).setText("500");
		// A start price that is not an integer is rejected with a toast; once it is fixed, the
		// label reads start-end, here 100-500.
		activity.findViewById(R.id.price_ok).performClick();
		assertEquals("请输入整数", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.start_price)).setText("100");
		activity.findViewById(R.id.price_ok).performClick();
		assertEquals("100-500", ((TextView) activity.findViewById(R.id.creening_top_item_price_text)).getText().toString());

		// Confirming returns code 1 with the brand id and the typed range as string extras.
		activity.findViewById(R.id.creening_top_sure).performClick();
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("6", result.getStringExtra("brand_id"));
		assertEquals("100-500", result.getStringExtra("price"));

		ScreeningActivity other = startScreening();
		// Cancelling finishes the second screen with RESULT_CANCELED and no pick.
		other.findViewById(R.id.creening_top_channel).performClick();
		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
	}
}
