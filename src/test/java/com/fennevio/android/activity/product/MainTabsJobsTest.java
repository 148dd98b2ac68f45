/*
 * Exercises the main tabbed screen: switching tabs, the home broadcast (also while stopped and
 * across a recreate), the double Back exit, the chat listener's notification, the one-time
 * category load, a region passed in by intent, and the web pages the store tab and the order
 * browser open. setUp answers the new-goods request with an empty array and empties the geocoder
 * shadow's addresses so the home tab starts with no goods or location results; tearDown stops the
 * helper. The helpers find the single visible page in flContent, the WebView it wraps and the last
 * URL loaded into it, idling the main looper first so posted fragment work has run.
 */
package com.fennevio.android.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.StartFlowTest;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.activity.webview.BrowserActivity;
import com.fennevio.android.activity.webview.MeBrowserActivity;
import com.fennevio.android.fragment.BrowserFragment;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.api.NewConstant;
import com.fennevio.android.base.MyApplication;

/** ProductMainActivity's tabs, broadcast, Back and chat listener; the web pages it and others open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartFlowTest.HostGeocoder.class)
public class MainTabsJobsTest {
	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		shop.answer("/App/GetIndexNewGoods", "[]");
		StartFlowTest.HostGeocoder.addresses = Collections.emptyList();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	private static ProductMainActivity startMain() {
		ProductMainActivity activity = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
		// Idling runs the work the activity posted during setup, so the first tab is attached
		// before any test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The one tab page shown in flContent. */
	private static View shownTab(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.flContent);
		List<View> shown = new ArrayList<View>();
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(content.getChildAt(i));
			}
		}
		// Exactly one visible child is required, so a switch that left the old page showing, or
		// showed none, fails here.
		assertEquals(1, shown.size());
		return shown.get(0);
	}

	/** The WebView a tab page shows (the support library wraps a fragment's view). */
	private static WebView web(View tab) {
		// The WebView must be the wrapper's first child; on a page without one this cast throws.
		return (WebView) ((ViewGroup) tab).getChildAt(0);
	}

	private static String loaded(View tab) {
		return shadowOf(web(tab)).getLastLoadedUrl();
	}

	@Test
	public void tabsShowTheirPages_homeBroadcastGoesBackHome() throws Exception {
		ProductMainActivity activity = startMain();
		// Each press is followed by a check that only its page is visible: web tabs by the URL
		// they loaded, native tabs by a view only their page contains.
		activity.findViewById(R.id.rb_physical_store).performClick();
		assertEquals("http://www.shop.example/Home/storelist", loaded(shownTab(activity)));
		activity.findViewById(R.id.rb_find).performClick();
		assertTrue(shownTab(activity).findViewById(R.id.listview) != null);
		activity.findViewById(R.id.rb_shopping_cart).performClick();
		assertEquals("http://www.babyshop.example/Home/cart", loaded(shownTab(activity)));
		activity.findViewById(R.id.rb_my_baby).performClick();
		assertTrue(shownTab(activity).findViewById(R.id.mybaby_content) != null);

		// After idling to deliver the home action, the home radio button must be checked and the
		// goods grid page must be the one shown.
		activity.sendBroadcast(new Intent("com.fennevio.android.home"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
		assertTrue(shownTab(activity).findViewById(R.id.ly_image_list_grid) != null);
	}

	@Test
	public void homeBroadcastWhileStoppedGoesHome_recreatedScreenShowsItsOneTab() throws Exception {
		// The controller is kept so the test can drive pause, stop, resume and recreate itself.
		ActivityController<ProductMainActivity> main = Robolectric.buildActivity(ProductMainActivity.class).setup();
		main.get().findViewById(R.id.rb_find).performClick();
		// Stopping with saved state first means the broadcast arrives after the state is saved;
		// the home page must still be the one shown once the screen resumes.
		main.pause().stop().saveInstanceState(new Bundle());
		main.get().sendBroadcast(new Intent("com.fennevio.android.home"));
		shadowOf(Looper.getMainLooper()).idle();
		main.start().resume();
		assertTrue(shownTab(main.get()).findViewById(R.id.ly_image_list_grid) != null);

		main.get().findViewById(R.id.rb_find).performClick();
		// After recreate the checked tab and its page come back from saved state, and shownTab
		// proves restored and new pages do not both show.
		main.recreate();
		assertTrue(((RadioButton) main.get().findViewById(R.id.rb_find)).isChecked());
		assertTrue(shownTab(main.get()).findViewById(R.id.listview) != null);
	}

	@Test
	public void firstBackWarns_secondBackEndsEveryScreen() {
		ProductMainActivity activity = startMain();
		// A second screen is open before Back, so the last check shows the exit finishes screens
		// beyond the main one.
		Activity other = Robolectric.buildActivity(BrowserActivity.class,
				new Intent().putExtra("url", "http://www.shop.example/Home/more")).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only warns with a toast and leaves the screen open; the second press
		// finishes the main screen and the browser screen too.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出婴幼", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void newChatMessageReachesTheNotifier() {
		ProductMainActivity activity = startMain();
		// One received message must produce exactly one notification whose text is the sender, a
		// full-width colon, then the message body.
		EMChatManager.getInstance().receiveMessage(
				new EMMessage(EMMessage.Direct.RECEIVE, "seller_7", null, "宝贝已发货"));
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notes = shadowOf(manager).getAllNotifications();
		assertEquals(1, notes.size());
		assertEquals("seller_7：宝贝已发货", shadowOf(notes.get(0)).getContentText());
	}

	@Test
	public void mainScreenLoadsTheCategoriesOnce_soThePointsShopOpens() throws Exception {
		// Clearing the static list makes the main screen fetch categories; the wait ends once the
		// reply has been stored there.
		MyApplication.classifys = null;
		shop.answer("/index.php/api_search/catlist", "[{\"id\":1,\"value\":\"奶粉\"},{\"id\":2,\"value\":\"纸尿裤\"}]");
		startMain();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MyApplication.classifys != null;
			}
		});
		assertEquals("纸尿裤", MyApplication.classifys.get(1).getValue());
		// A second main screen must reuse the stored list, so the log holds exactly one catlist
		// request.
		startMain();
		assertEquals(1, shop.sent("act=catlist").split("\n").length);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiFenShopActivity.class).putExtra("flag", 1);
		// Setup must finish without error, which relies on the categories loaded above.
		Robolectric.buildActivity(JiFenShopActivity.class, intent).setup();
	}

	@Test
	public void regionPickedOnLocationScreenShowsOnHome() {
		Intent intent = new Intent().putExtra("from_main", "from_main").putExtra("region_name", "南山区");
		// from_main together with region_name hands a region to the main screen, and the home
		// label shows that name.
		ProductMainActivity activity = Robolectric.buildActivity(ProductMainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("南山区", ((TextView) activity.findViewById(R.id.tv_region_name)).getText().toString());
	}

	@Test
	public void storePageCarriesTheCookie_paysLogsInAndOpensOtherLinks() throws Exception {
		// The test relies on this call installing the default CookieHandler that the next line
		// casts to java.net.CookieManager and fills.
		NewApiClient.getInstance();
		((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore()
				.add(URI.create(NewConstant.BASE_URL), new HttpCookie("sid", "abc123"));
		ProductMainActivity activity = startMain();
		activity.findViewById(R.id.rb_physical_store).performClick();
		WebView web = web(shownTab(activity));
		// The session cookie added to the HTTP client's store is copied into the WebView cookie
		// jar for the store page.
		assertEquals("sid=abc123", CookieManager.getInstance().getCookie("http://www.shop.example/Home/storelist"));

		// A Login link, even with a query string, opens LoginActivity instead of loading in the
		// tab.
		web.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/Home/Login?back=1");
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Other links open a browser screen with the link as the url extra and a fixed browse
		// title.
		web.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/home/store/5");
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://www.shop.example/home/store/5", browse.getStringExtra("url"));
		assertEquals("浏览", browse.getStringExtra("title"));
		((BrowserFragment.IJavascript) shadowOf(web).getJavascriptInterface("android"))
				.pay("2016052512?from=app");
		// The page's pay call drops everything from the question mark onward:
		// "2016052512?from=app" becomes order id "2016052512" for PayOrderActivity.
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2016052512", pay.getStringExtra("order_id"));
	}

	@Test
	public void storeLinksKeepTheirCase_theStorePageStaysAndOutlivesARecreate() throws Exception {
		ActivityController<ProductMainActivity> controller = Robolectric.buildActivity(ProductMainActivity.class).setup();
		ProductMainActivity activity = controller.get();
		activity.findViewById(R.id.rb_physical_store).performClick();
		WebView web = web(shownTab(activity));
		// The mixed-case path and token reach the browser extra unchanged, so the link test must
		// not lower-case the URL it passes on.
		web.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/Home/Store/5?token=AbC9");
		assertEquals("http://www.shop.example/Home/Store/5?token=AbC9", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		// The store list link itself stays in the tab: nothing is started and the WebView loads
		// it.
		web.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/Home/storelist");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("http://www.shop.example/Home/storelist", shadowOf(web).getLastLoadedUrl());

		// After recreate the visible page must be a web page still showing the store list; the
		// loop tolerates other, hidden children.
		ViewGroup content = (ViewGroup) controller.recreate().get().findViewById(R.id.flContent);
		boolean store = false;
		for (int i = 0; i < content.getChildCount(); i++) {
			View tab = content.getChildAt(i);
			store |= tab.getVisibility() == View.VISIBLE && ((ViewGroup) tab).getChildAt(0) instanceof WebView
					&& "http://www.shop.example/Home/storelist".equals(loaded(tab));
		}
		assertTrue(store);
	}

	@Test
	public void orderPageLoadsWithCookie_paysAndLogsIn() throws Exception {
		NewApiClient.getInstance();
		((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore()
				.add(URI.create(NewConstant.BASE_URL), new HttpCookie("sid", "xyz"));
		// The browser screen takes its page from the url extra and its title from the title extra.
		Intent intent = new Intent().putExtra("url", "http://www.shop.example/Home/allorder").putExtra("title", "所有订单");
		MeBrowserActivity activity = Robolectric.buildActivity(MeBrowserActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.browser_webview);
		assertEquals("所有订单", ((TextView) activity.findViewById(R.id.comm_title_name)).getText().toString());
		assertEquals("http://www.shop.example/Home/allorder", shadowOf(web).getLastLoadedUrl());
		assertEquals("sid=xyz", CookieManager.getInstance().getCookie("http://www.shop.example/Home/allorder"));

		// Unlike the store tab, this browser loads ordinary links in place rather than starting a
		// new screen.
		web.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/Home/obligation/2");
		assertEquals("http://www.shop.example/Home/obligation/2", shadowOf(web).getLastLoadedUrl());
		web.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/Home/login");
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		((BrowserActivity.IJavascript) shadowOf(web).getJavascriptInterface("android")).pay("77?x=1");
		// The same rule as the store tab: "77?x=1" yields order id "77".
		assertEquals("77", shadowOf(activity).getNextStartedActivity().getStringExtra("order_id"));
	}
}
