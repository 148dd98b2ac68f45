/*
 * Tests the paged goods lists: categories, week goods, free shipping, new recommendations,
 * FounGoActivity and the footprint list. Helpers build canned goods arrays and wait until a list
 * shows given ids and has stopped refreshing. Other helpers pull a list up with synthetic touches
 * to load the next page, and tap rows by touch so header rows act as they do on a device.
 * checkPagedList runs the shared flow: page 1, a pull for page 2 from a fresh reply, then opening
 * the new good. Each test adds what its screen does differently.
 */
package com.fennevio.android.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Good;
import com.fennevio.android.util.BeanUtil;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

@RunWith(RobolectricTestRunner.class)
public class GoodsListJobsTest {
	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		// Categories live in a static on MyApplication. Clearing it makes each screen fetch the
		// category list again instead of reusing one from an earlier test.
		MyApplication.classifys = null;
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	/**
	 * Builds a goods JSON array priced at id + 0.5. For example, goods(11, 12) gives goods 11 and
	 * 12 priced 11.5 and 12.5. A comma goes in only once the builder holds more than the opening
	 * bracket.
	 */
	static String goods(int... ids) {
		StringBuilder sb = new StringBuilder("[");
		for (int id : ids) {
			sb.append(sb.length() > 1 ? "," : "").append("{\"goods_id\":").append(id)
					.append(",\"goods_name\":\"商品").append(id).append("\",\"price\":").append(id).append(".5}");
		}
		return sb.append("]").toString();
	}

	/** Waits until the list inside ptr shows the goods ids (header rows left out) and is not refreshing. */
	static void waitForGoods(final PullToRefreshAdapterViewBase<?> ptr, int... ids) throws Exception {
		// Arrays.toString and List.toString share the "[a, b]" form, so the ids can be compared as
		// strings.
		final String want = Arrays.toString(ids);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Also requiring refreshing to have ended keeps later checks from running while a
				// page load is still open.
				return want.equals(shownGoods(ptr.getRefreshableView())) && !ptr.isRefreshing();
			}
		});
	}

	static String shownGoods(AdapterView<?> list) {
		List<Integer> ids = new ArrayList<Integer>();
		// A null adapter yields "[]". Items that are not Good, such as header rows, are skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Good) {
				ids.add(((Good) list.getAdapter().getItem(i)).getGoods_id());
			}
		}
		return ids.toString();
	}

	/** Scrolls the list to its end, drags it up further and lets go, as a finger does. */
	static void pullUp(View ptr) {
		((PullToRefreshAdapterViewBase<?>) ptr).getRefreshableView().scrollListBy(10000);
		// The list is scrolled to its end first because the pull-up is taken from there. The
		// events then run down, three moves up to 300 px above a point 10 px over the bottom, and
		// up, all with one timestamp.
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		float y = ptr.getHeight() - 10;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - 50, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - 100, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - 300, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 300, 0));
	}

	static void assertOpensGood(Activity activity, AbsListView list, int position, int goodId) {
		list.performItemClick(null, position, position);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(goodId, next.getIntExtra("good_id", 0));
	}

	/** Taps the row at position of the list, scrolled to its top, with a finger's touch, and lets the click run. */
	static void tapRow(AbsListView list, int position) {
		// Scrolling to the top and idling a second settles the layout, so the position minus the
		// first visible position finds the row's child view.
		list.scrollListBy(-10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// An UP 50 ms after the DOWN at the row's centre makes a tap. The second idle lets the
		// click run and start any activity.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A tap on the picture row above the goods opens nothing; a tap on the row below it opens the first good. */
	static void assertHeaderTapOpensNothing(Activity activity, int firstGood) {
		AbsListView list = ((PullToRefreshAdapterViewBase<?>) activity.findViewById(R.id.coupon_listview)).getRefreshableView();
		tapRow(list, 1);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		tapRow(list, 2);
		assertEquals(firstGood, shadowOf(activity).getNextStartedActivity().getIntExtra("good_id", 0));
	}

	@Test
	public void classifyLoadsCategoriesThenTheTappedCategoryAndNextPage() throws Exception {
		// Categories 1 and 2; the intent asks for category 1 first.
		shop.answer("/index.php/api_search/catlist", "[{\"id\":1,\"value\":\"奶粉\"},{\"id\":2,\"value\":\"纸尿裤\"}]");
		shop.answer("/index.php/api_search/searchlist", goods(11, 12));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class);
		intent.putExtra(ClassifyActivity.CLASSIFY_ID, 1);
		ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
		PullToRefreshAdapterViewBase<?> ptr = (PullToRefreshAdapterViewBase<?>) activity.findViewById(R.id.listview);
		waitForGoods(ptr, 11, 12);
		assertEquals(2, MyApplication.classifys.size());
		assertFalse(shop.sent("act=searchlist&cate_id=1").isEmpty());
		// The bar holds one entry per category, and the selected one is red.
		assertEquals("纸尿裤", barName(activity, 1).getText().toString());
		assertEquals(Color.RED, barName(activity, 0).getCurrentTextColor());

		// Clicking the name's parent row selects category 2: it turns red, the first turns
		// 0xFF333333, and the list is replaced with this reply.
		shop.answer("/index.php/api_search/searchlist", goods(21, 22));
		((View) barName(activity, 1).getParent()).performClick();
		waitForGoods(ptr, 21, 22);
		assertFalse(shop.sent("act=searchlist&cate_id=2").isEmpty());
		assertEquals(Color.RED, barName(activity, 1).getCurrentTextColor());
		assertEquals(0xFF333333, barName(activity, 0).getCurrentTextColor());

		shop.answer("/index.php/api_search/searchlist", goods(23));
		// The next page keeps cate_id 2 and adds page=2. Good 23 is appended at position 2, since
		// this list has no header rows.
		pullUp(ptr);
		waitForGoods(ptr, 21, 22, 23);
		assertFalse(shop.sent("act=searchlist&cate_id=2&page=2").isEmpty());
		assertOpensGood(activity, ptr.getRefreshableView(), 2, 23);
	}

	@Test
	public void classifyRetryAfterFailedCategoriesLoadsThemAgain() throws Exception {
		// No catlist answer is registered, so the failure view shows. Retry after answers are
		// registered loads the categories and goods.
		final ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.comm_fail_content).isShown();
			}
		});
		shop.answer("/index.php/api_search/catlist", "[{\"id\":3,\"value\":\"玩具\"},{\"id\":4,\"value\":\"童装\"}]");
		shop.answer("/index.php/api_search/searchlist", goods(31, 32));
		activity.findViewById(R.id.comm_fail_tryagain).performClick();
		waitForGoods((PullToRefreshAdapterViewBase<?>) activity.findViewById(R.id.listview), 31, 32);
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.goodclassify_topclassify)).getChildCount());
	}

	private static TextView barName(ClassifyActivity activity, int i) {
		ViewGroup bar = (ViewGroup) activity.findViewById(R.id.goodclassify_topclassify);
		return (TextView) bar.getChildAt(i).findViewById(R.id.itemgoodclassify_name);
	}

	/** The list position that shows the good. */
	static int positionOf(AdapterView<?> list, int goodId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Good && ((Good) item).getGoods_id() == goodId) {
				return i;
			}
		}
		return -1;
	}

	/** The last request whose URL holds part, as "METHOD URL body". */
	private String last(String part) {
		// When nothing matched, "" splits into one empty element, so the result is "" and no
		// exception is thrown.
		String[] lines = shop.sent(part).split("\n");
		return lines[lines.length - 1];
	}

	/** Starts the screen, checks its first page from path, pulls up for page 2 and taps its last good. */
	private <T extends Activity> T checkPagedList(Class<T> cls, Intent intent, int listId, String path, String url)
			throws Exception {
		// The same path is answered twice: goods 1 and 2 for page 1, then good 3 for the pull-up.
		// That second request must hit the same URL with page=2.
		shop.answer(path, goods(1, 2));
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		PullToRefreshAdapterViewBase<?> ptr = (PullToRefreshAdapterViewBase<?>) activity.findViewById(listId);
		waitForGoods(ptr, 1, 2);
		assertTrue(last("index.php").contains(url));
		shop.answer(path, goods(3));
		pullUp(ptr);
		waitForGoods(ptr, 1, 2, 3);
		assertTrue(last("index.php").contains(url));
		assertTrue(last("index.php").contains("page=2"));
		AbsListView list = ptr.getRefreshableView();
		// positionOf is used because some of these lists put header rows before the goods.
		assertOpensGood(activity, list, positionOf(list, 3), 3);
		return activity;
	}

	@Test
	public void weekGoodsPageWithFiltersAndATapBelowTheHeaderOpensItsGood() throws Exception {
		WeekGoodActivity activity = checkPagedList(WeekGoodActivity.class, null, R.id.coupon_listview,
				"/index.php/api_search/searchlist", "searchlist&is_weekend=1");
		// Week goods are requested with POST.
		assertTrue(last("index.php").startsWith("POST"));
		// ScreeningActivity's result reloads page 1 with the filter.
		activity.startActivityForResult(new Intent(activity, ScreeningActivity.class), 0);
		// Result code 1 with category 12, empty brand and price 0-299 reloads the first page with
		// those filters. The reply still holds only good 3, so the list shows just 3, and no page
		// parameter is sent.
		Intent picked = new Intent().putExtra("classify_id", "12").putExtra("brand_id", "").putExtra("price", "0-299");
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1, picked);
		waitForGoods((PullToRefreshAdapterViewBase<?>) activity.findViewById(R.id.coupon_listview), 3);
		assertTrue(last("index.php").contains("cate_id=12"));
		assertTrue(last("index.php").contains("price=0-299"));
		assertFalse(last("index.php").contains("page="));
		assertHeaderTapOpensNothing(activity, 3);
	}

	@Test
	public void freeShippingPagesAndATapBelowTheHeaderOpensItsGood() throws Exception {
		// The whole recorded line is matched, including GET and the host, which pins both method
		// and query.
		FreeShippingActivity activity = checkPagedList(FreeShippingActivity.class, null, R.id.coupon_listview,
				"/index.php/api_search/searchlist", "GET http://www.babyshop.example/index.php?app=api_search&act=searchlist&is_seckill=1");
		assertHeaderTapOpensNothing(activity, 1);
	}

	@Test
	public void newRecommendPagesItsRecommendation() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRecommendActivity.class);
		// recom_id 4 is sent back as a query parameter.
		intent.putExtra("recom_id", 4);
		checkPagedList(NewRecommendActivity.class, intent, R.id.listview, "/index.php/api_search/recommend",
				"act=recommend&recom_id=4");
	}

	@Test
	public void founGoPages() throws Exception {
		checkPagedList(FounGoActivity.class, null, R.id.listview, "/index.php/api_search/guangguang",
				"act=guangguang");
	}

	@Test
	public void myFootShowsFailureThenPagesTheRecordedGoods() throws Exception {
		// Two recorded views, 5 then 6; the request lists them newest first as goods_id=6,5.
		BeanUtil.setGoodIds(RuntimeEnvironment.getApplication(), "5");
		BeanUtil.setGoodIds(RuntimeEnvironment.getApplication(), "6");
		// With no zhuji answer, the first screen shows the failure view and hides the content.
		// checkPagedList then starts a new screen once answers are registered.
		final MyFootActivity failed = Robolectric.buildActivity(MyFootActivity.class).setup().get();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return failed.findViewById(R.id.comm_fail_content).isShown();
			}
		});
		assertFalse(failed.findViewById(R.id.freeshipping_content).isShown());
		checkPagedList(MyFootActivity.class, null, R.id.listview, "/index.php/api_index/zhuji", "goods_id=6,5");
	}
}
