/*
 * Covers the shopping cart WebView inside ProductMainActivity and the PayOrderActivity screen. The
 * cart test seeds a cookie in the default java.net cookie store and checks that it reaches the
 * WebView's CookieManager. It then drives the page's JavaScript bridge and the WebViewClient to
 * see where each URL is sent. The pay tests answer or withhold the two order-info paths and check
 * the shown order, the retries on a failed goods list, and the case without an order id. Each test
 * gets its own ShopHelper, stopped in tearDown.
 */
package com.fennevio.android.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.user.LoginActivity;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.fragment.ShoppingCartFragment;

@RunWith(RobolectricTestRunner.class)
public class CartPayJobsTest {
	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	@Test
	public void cartPageCarriesCookieHandsOnPayHomeAndLogin_opensOutsideLinksInTheBrowser() throws Exception {
		// Called before the cast below, which expects the default CookieHandler to be a
		// java.net.CookieManager.
		NewApiClient.getInstance();
		((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore()
				.add(URI.create("http://www.babyshop.example/"), new HttpCookie("sid", "abc"));
		ProductMainActivity main = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
		// Switching to the cart tab replaces the fragment; idling the main looper runs that
		// transaction.
		main.findViewById(R.id.rb_shopping_cart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShoppingCartFragment cart = (ShoppingCartFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContent);
		// The cart fragment's WebView is the first child of its root view.
		WebView web = (WebView) ((android.view.ViewGroup) cart.getView()).getChildAt(0);
		assertEquals("http://www.babyshop.example/Home/cart", shadowOf(web).getLastLoadedUrl());
		assertEquals("sid=abc", CookieManager.getInstance().getCookie("http://www.babyshop.example/Home/cart"));

		// The bridge is registered under the name "android" and called by reflection. pay gets
		// "88?from=cart" and passes on only the part before '?' as order_id.
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		bridge.getClass().getMethod("pay", String.class).invoke(bridge, "88?from=cart");
		Intent pay = shadowOf(main).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("88", pay.getStringExtra("order_id"));

		// The site root counts as handled and sends the home broadcast instead of loading.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.babyshop.example/"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.fennevio.android.home", sent.get(sent.size() - 1).getAction());
		// The login path opens LoginActivity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.babyshop.example/Home/login");
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Other babyshop paths load inside the same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.babyshop.example/Home/goods/7");
		assertEquals("http://www.babyshop.example/Home/goods/7", shadowOf(web).getLastLoadedUrl());
		// A link to another host is handled by starting an ACTION_VIEW intent, and the WebView
		// keeps its last URL.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.brand.example/milk"));
		Intent outside = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://www.brand.example/milk", outside.getDataString());
		assertEquals("http://www.babyshop.example/Home/goods/7", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void payOrderLoadsOrderAndPaymentAnswersUnpaid() throws Exception {
		// This path and GetAllInfoByOrderID2 both contain "GetAllInfoByOrderID", so sent on that
		// text matches both requests.
		shop.answer("/App/GetAllInfoByOrderID", "[{\"order_number\":\"2016010199\",\"shopping_name\":\"张三\","
				+ "\"shopping_tel\":\"13800000000\",\"shopping_region\":\"广东省深圳市\",\"shopping_address\":\"科技园1号\","
				+ "\"order_amount\":\"249.00\"}]");
		shop.answer("/App/GetAllInfoByOrderID2", "[{\"goods_name\":\"婴儿奶粉\",\"goods_localprice\":198.0,\"pic\":\"/a.jpg\"},"
				+ "{\"goods_name\":\"纸尿裤\",\"goods_localprice\":51.0,\"pic\":\"/b.jpg\"}]");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class).putExtra("order_id", "88");
		final PayOrderActivity a = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
		final ListView goods = (ListView) a.findViewById(R.id.gooditem_listview);
		ShopHelper.waitFor(() -> goods.getAdapter() != null && text(a, R.id.hehi_menoy).length() > 0);
		// n occurrences split the text into n + 1 parts. For example, two requests each holding
		// order_id=88 give 3 parts, so the count is 2.
		assertEquals(2, shop.sent("GetAllInfoByOrderID").split("order_id=88").length - 1);
		// Name and phone are joined by two spaces; region and address below are joined the same
		// way.
		assertEquals("张三  13800000000", text(a, R.id.tv_name_and_phone));
		assertEquals("广东省深圳市  科技园1号", text(a, R.id.tv_address));
		assertEquals("249.00", text(a, R.id.hehi_menoy));
		assertEquals(2, goods.getAdapter().getCount());

		a.findViewById(R.id.ib_alipay).performClick();
		// After Alipay is picked, confirming answers unpaid: a 支付失败 toast, and the button returns
		// to 确认支付.
		a.findViewById(R.id.btn_confim_pay).performClick();
		ShopHelper.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("确认支付", text(a, R.id.btn_confim_pay));
	}

	@Test
	public void payOrderAsksForAFailedGoodsListThreeTimesMore() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class).putExtra("order_id", "89");
		Robolectric.buildActivity(PayOrderActivity.class, intent).setup();
		// Nothing is answered, so the goods-list request fails; the first try plus three retries
		// make four lines.
		ShopHelper.waitFor(() -> shop.sent("GetAllInfoByOrderID2").split("\n").length >= 4);
		// Keeps idling for about a second after the fourth request, so a fifth would have time to
		// show up.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(4, shop.sent("GetAllInfoByOrderID2").split("\n").length);
		assertEquals("获取订单信息失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payOrderWithoutOrderIdSaysSoAndFinishes() throws Exception {
		PayOrderActivity a = Robolectric.buildActivity(PayOrderActivity.class).setup().get();
		// Without an order_id extra, the screen shows 支付出错 and finishes.
		assertEquals("支付出错", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Waits a little so any request started by mistake would be recorded before the check that
		// none was sent.
		Thread.sleep(300);
		assertEquals("", shop.sent("GetAllInfoByOrderID"));
	}

	/**
	 * Reads a TextView's current text by id.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
