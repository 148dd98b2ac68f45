package com.fennevio.android.activity;

import static com.fennevio.android.activity.CouponCollectJobsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.help.HelpArticleListActivity;
import com.fennevio.android.activity.help.HelpCentreActivity;
import com.fennevio.android.activity.help.HelpDetailActivity;
import com.fennevio.android.activity.user.MyMessageActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpMessageJobsTest {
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
	 * isShown needs the view and every parent to be visible, so this waits for the panel the
	 * screen switches to once a reply is handled.
	 */
	private static void waitShown(final Activity activity, final int id) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(id).isShown();
			}
		});
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void myMessagesFailThenRetryListsThem() throws Exception {
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class)).setup().get();
		// No answer is written yet, so the first load fails.
		waitShown(activity, R.id.comm_fail_content);
		assertFalse(activity.findViewById(R.id.listview).isShown());

		shop.answer("/index.php/api_message", "[{\"title\":\"订单已发货\",\"content\":\"您的订单已发货\",\"add_time\":\"1700000000\"},"
				+ "{\"title\":\"优惠券到账\",\"content\":\"10元优惠券已到账\",\"add_time\":\"1700100000\"}]");
		activity.findViewById(R.id.comm_fail_tryagain).performClick();
		waitShown(activity, R.id.listview);
		ListView lv = (ListView) activity.findViewById(R.id.listview);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("优惠券到账", rowText(lv, 1, R.id.tv_message_title));
		assertEquals("10元优惠券已到账", rowText(lv, 1, R.id.tv_message_content));
		assertFalse(activity.findViewById(R.id.comm_fail_content).isShown());
		// Two logged lines: the failed load and the retry.
		assertEquals(2, shop.sent("app=api_message").split("\n").length);
	}

	@Test
	public void helpCentreListsCategoriesAndOpensOne() throws Exception {
		shop.answer("/index.php/api_article", "[{\"cate_id\":3,\"cate_name\":\"购物指南\"},{\"cate_id\":4,\"cate_name\":\"售后服务\"}]");
		HelpCentreActivity activity = Robolectric.buildActivity(HelpCentreActivity.class).setup().get();
		waitShown(activity, R.id.helpcentre_list);
		ListView lv = (ListView) activity.findViewById(R.id.helpcentre_list);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("售后服务", rowText(lv, 1, R.id.tv_title));

		// Position 1 sends the second category's id 4 and name on to the article list.
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpArticleListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("cate_id", -1));
		assertEquals("售后服务", next.getStringExtra("cate_name"));
	}

	@Test
	public void helpArticleListShowsTitledListsOpensAnArticleAndDials() throws Exception {
		shop.answer("/index.php/api_article/showcat", "[{\"cate_name\":\"支付\",\"articles\":[{\"article_id\":11,\"title\":\"支付方式\"},{\"article_id\":12,\"title\":\"如何退款\"}]},"
				+ "{\"cate_name\":\"配送\",\"articles\":[{\"article_id\":21,\"title\":\"配送范围\"},{\"article_id\":22,\"title\":\"运费说明\"}]}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpArticleListActivity.class);
		intent.putExtra("cate_id", 4);
		intent.putExtra("cate_name", "售后服务");
		HelpArticleListActivity activity = Robolectric.buildActivity(HelpArticleListActivity.class, intent).setup().get();
		waitShown(activity, R.id.helparticlelist_content);
		// The cate_id extra passes straight into the showcat query.
		assertTrue(shop.sent("act=showcat").startsWith("GET http://www.shop.example/index.php?app=api_article&act=showcat&cate_id=4 "));
		assertEquals("售后服务", text(activity, R.id.comm_title_name));
		ViewGroup lists = (ViewGroup) activity.findViewById(R.id.helparticlelist_listcontent);
		// One ListView per category is added to the container.
		assertEquals(2, lists.getChildCount());
		ListView second = (ListView) lists.getChildAt(1);
		// Row 0 of each list is its category header, so article rows start at 1 and row 2 is the
		// second article.
		assertEquals("配送", rowText(second, 0, R.id.helper_list_header_text));
		assertEquals("运费说明", rowText(second, 2, R.id.tv_title));

		second.performItemClick(null, 2, 2);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(22, detail.getIntExtra("article_id", 0));
		assertEquals("运费说明", detail.getStringExtra("article_title"));

		// The contact button starts a dial intent, which opens the dialer with the number filled
		// in rather than calling.
		activity.findViewById(R.id.helparticlelist_tellkefu).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
	}

	@Test
	public void helpDetailLoadsTheArticleIntoTheAssetPage() throws Exception {
		// The HTML holds a newline and single quotes, so the test shows the content reaches the
		// page as a properly quoted string.
		String html = "<p>第一行\n第二行 'a'</p>";
		shop.answer("/index.php/api_article/view", new JSONObject().put("title", "运费说明").put("content", html).toString());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpDetailActivity.class);
		intent.putExtra("article_id", 22);
		intent.putExtra("article_title", "运费说明");
		HelpDetailActivity activity = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup().get();
		waitShown(activity, R.id.content_detail);
		assertTrue(shop.sent("act=view").contains("?app=api_article&act=view&article_id=22 "));
		assertEquals("运费说明", text(activity, R.id.title));

		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.content_web));
		// The WebView first loads a bundled asset page, not the article itself.
		assertEquals("file:///android_asset/index.html", web.getLastLoadedUrl());
		// the page calls toAndroid.androidMethod() once loaded
		Object bridge = web.getJavascriptInterface("toAndroid");
		Method method = bridge.getClass().getMethod("androidMethod");
		method.setAccessible(true);
		// Calling the bridge as the page would makes the screen queue a javascript: URL, which
		// idling the looper then runs.
		method.invoke(bridge);
		ShadowLooper.idleMainLooper();
		// The article HTML reaches the page's test function as a JSON-quoted string literal.
		assertEquals("javascript:test(" + JSONObject.quote(html) + ")", web.getLastLoadedUrl());
	}
}
