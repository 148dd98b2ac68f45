/*
 * Walks the discover page. FindFragment is added to a bare FragmentActivity, and its buttons start
 * the story and activity list screens. Each list is then built from its captured intent, waits for
 * two rows and has its second row tapped to open a detail screen. Detail screens are checked for
 * their title, date and request, and for what their WebView loads: pageCall plays the page
 * script's call into the toAndroid bridge and returns the javascript: URL that results. ShopHelper
 * answers the list and item paths with LIST and ITEM.
 */
package com.fennevio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.product.FounGoActivity;
import com.fennevio.android.activity.product.HuoDongActivity;
import com.fennevio.android.activity.product.HuoDongDetailActivity;
import com.fennevio.android.activity.product.StoryActivity;
import com.fennevio.android.activity.product.StoryDetailActivity;

/** FindFragment (no tab hosts it: a plain FragmentActivity does), the story and activity lists and pages. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {
	/**
	 * Two rows. The tests tap the second one, id 2, so the detail request must carry 2.
	 */
	private static final String LIST = "[{\"id\":1,\"title\":\"宝宝第一次走路\",\"image\":\"img/1.jpg\"},"
			+ "{\"id\":2,\"title\":\"亲子游泳\",\"image\":\"img/2.jpg\"}]";
	/**
	 * add_time is in seconds since the epoch: 1464084000 falls on 2016-05-24, which the date label
	 * shows as 2016.05.24. The content holds quotes and a closing tag, so the two pages' different
	 * escaping shows in pageCall.
	 */
	private static final String ITEM = "{\"id\":2,\"title\":\"亲子游泳\",\"add_time\":\"1464084000\","
			+ "\"content\":\"<p>水温 \\\"36\\\" 度</p>\"}";
	private ShopHelper shop;
	private FragmentActivity host;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commit();
		// Runs the queued commit, so the fragment's views exist before any click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	private Intent pressed(int id) {
		host.findViewById(id).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	/** Starts the list the find page opened and taps its second row. */
	private Intent secondRow(Intent list) throws Exception {
		@SuppressWarnings("unchecked")
		Class<Activity> screen = (Class<Activity>) Class.forName(list.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, list).setup().get();
		final ListView rows = (ListView) activity.findViewById(R.id.listview);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter().getCount() == 2;
			}
		});
		assertEquals("亲子游泳", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_story_title))
				.getText().toString());
		// Position 1 with id 1 is the second row, id 2 in LIST.
		rows.performItemClick(null, 1, 1);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void waitShown(final Activity detail, final int id) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	/** What the asset page gets once it asks for its content. */
	private static String pageCall(Activity detail) throws Exception {
		WebView web = (WebView) detail.findViewById(R.id.content_web);
		// The detail page first loads the bundled index.html.
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("toAndroid");
		// Calls androidMethod by reflection as the page would. setAccessible lets the call reach
		// it even if it is not public.
		Method call = bridge.getClass().getDeclaredMethod("androidMethod");
		call.setAccessible(true);
		call.invoke(bridge);
		// Idles the main looper so any load queued by the call runs before the URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(web).getLastLoadedUrl();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void storyListOpensAStoryShownInTheAssetPage() throws Exception {
		assertEquals(FounGoActivity.class.getName(), pressed(R.id.go).getComponent().getClassName());
		shop.answer("/index.php/api_index/gushi", LIST);
		shop.answer("/index.php/api_index/gushi_info", ITEM);
		Intent list = pressed(R.id.story);
		assertEquals(StoryActivity.class.getName(), list.getComponent().getClassName());
		Intent open = secondRow(list);
		assertEquals(StoryDetailActivity.class.getName(), open.getComponent().getClassName());

		Activity detail = Robolectric.buildActivity(StoryDetailActivity.class, open).setup().get();
		waitShown(detail, R.id.content_detail);
		assertTrue(shop.sent("act=gushi_info&story_id=2").startsWith("GET"));
		assertEquals("亲子游泳", text(detail, R.id.title));
		assertEquals("2016.05.24", text(detail, R.id.data));
		// The story page escapes the quotes and the slash with backslashes inside a double-quoted
		// argument.
		assertEquals("javascript:test(\"<p>水温 \\\"36\\\" 度<\\/p>\")", pageCall(detail));
	}

	@Test
	public void activityPageThatFailsShowsTheFailPanel_retryLoadsIt() throws Exception {
		shop.answer("/index.php/api_index/activity", LIST);
		Intent list = pressed(R.id.huodong);
		assertEquals(HuoDongActivity.class.getName(), list.getComponent().getClassName());
		Intent open = secondRow(list);
		assertEquals(HuoDongDetailActivity.class.getName(), open.getComponent().getClassName());

		Activity detail = Robolectric.buildActivity(HuoDongDetailActivity.class, open).setup().get();
		// activity_info has no answer yet, so the fail panel shows instead of the content.
		waitShown(detail, R.id.comm_fail_content);
		assertFalse(detail.findViewById(R.id.content_detail).isShown());
		shop.answer("/index.php/api_index/activity_info", ITEM);
		detail.findViewById(R.id.comm_fail_tryagain).performClick();
		waitShown(detail, R.id.content_detail);
		// Two requests were sent: the failed one and the retry.
		assertEquals(2, shop.sent("act=activity_info&activity_id=2").split("\n").length);
		assertEquals("亲子游泳", text(detail, R.id.title));
		// The activity page wraps the content in single quotes and leaves it unescaped.
		assertEquals("javascript:test('<p>水温 \"36\" 度</p>')", pageCall(detail));
	}
}
