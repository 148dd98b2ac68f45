/*
 * Exercises the goods detail screen and the all-comments list under Robolectric. setUp gives a
 * fresh ShopHelper replies for goods detail, comments and cart add. open() launches
 * GoodDetailActivity with the intent its active method starts and waits until the comment list has
 * an adapter. Tests then work the store, spec, cart, collect, chat, recommend and region controls,
 * and check views, toasts, started intents and the recorded requests. One case loads no goods and
 * checks that the buttons act on nothing.
 */
package com.fennevio.android.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.ImagePagerActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Comment;
import com.fennevio.android.fragment.ShoppingCartFragment;
import com.fennevio.android.huanxin.HXTalkingActivity;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.view.citypicker.CityPickerWidget;
import com.fennevio.android.view.wheel.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailJobsTest {
	/**
	 * Detail reply for good 101 of store 7. Kill price 168 sits under list price 198, with postage
	 * 1 and two images. There are two specs: 900g with stock 5 as spec 11, and 400g with stock 8
	 * as spec 12. The store sits at lat 22.55, lng 113.95, and its region name is three
	 * tab-separated parts.
	 */
	private static final String DETAIL = "{\"is_collect\":0,\"seller_name\":\"seller7\",\"store\":{\"store_id\":7,"
			+ "\"store_name\":\"贝贝母婴店\",\"praise_rate\":\"4.8\",\"collect\":12,\"credit_image\":\"4.5\","
			+ "\"region_name\":\"广东省\\t深圳市\\t南山区\",\"lng\":113.95,\"lat\":22.55},\"goods\":{\"goods_id\":101,"
			+ "\"store_id\":7,\"cate_id\":3,\"goods_name\":\"婴儿奶粉\",\"goods_jdsm\":\"进口奶源\",\"price\":198.0,"
			+ "\"price_kill\":168.0,\"postage\":1,\"sales\":\"35\",\"b_san\":1,\"b_zheng\":1,\"is_storeactive\":1,"
			+ "\"description\":\"<p>奶粉说明</p>\",\"_images\":[{\"image_url\":\"data/a.jpg\"},{\"image_url\":\"data/b.jpg\"}],"
			+ "\"_specs\":[{\"spec_id\":11,\"spec_1\":\"900g\",\"spec_2\":\"\",\"stock\":5},"
			+ "{\"spec_id\":12,\"spec_1\":\"400g\",\"spec_2\":\"\",\"stock\":8}]}}";
	/**
	 * Three comments: the detail screen lists two of them but counts all three in its title and
	 * passes all three on.
	 */
	private static final String COMMENTS = "[{\"buyer_name\":\"小王\",\"comment\":\"很好\",\"evaluation_time\":\"1450000000\"},"
			+ "{\"buyer_name\":\"小李\",\"comment\":\"不错\",\"evaluation_time\":\"1450000000\"},"
			+ "{\"buyer_name\":\"小张\",\"comment\":\"一般\",\"evaluation_time\":\"1450000000\"}]";

	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		// Registered before open() because the screen requests goods and comments while it is
		// being set up.
		shop.answer("/index.php/api_goods/index", DETAIL);
		shop.answer("/index.php/api_goods/comments", COMMENTS);
		shop.answer("/index.php/api_cart/add", "{\"state\":\"1\",\"msg\":\"ok\"}");
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	/** Starts the screen with the intent GoodDetailActivity.active sends, waits for goods and comments. */
	private static GoodDetailActivity open() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GoodDetailActivity.active(host, 101);
		GoodDetailActivity a = Robolectric.buildActivity(GoodDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		// An adapter on the comment list marks that the comments reply has been applied.
		ShopHelper.waitFor(() -> ((ListView) a.findViewById(R.id.listview_comment)).getAdapter() != null);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a view and returns the intent it started, or null when nothing started; the no-goods
	 * test relies on that null.
	 */
	private static Intent started(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsGoodsStoreCommentsBannerAndDescription() throws Exception {
		// The device is set 0.01 degrees of latitude south of the store at the same longitude. At
		// about 111 km per degree, that gives the 1.11 km shown after the region's last part.
		MyApplication.getInstance().latitude = 22.54;
		MyApplication.getInstance().longitdue = 113.95;
		GoodDetailActivity a = open();
		assertTrue(shop.sent("app=api_goods&id=101").startsWith("GET"));
		assertTrue(shop.sent("act=comments&id=101").startsWith("GET"));
		// Opening records the viewed good id "101" under goods_ids in the fennevio preferences.
		assertEquals("101", RuntimeEnvironment.getApplication().getSharedPreferences("fennevio", 0).getString("goods_ids", ""));

		assertEquals("婴儿奶粉", text(a, R.id.tv_good_name));
		assertEquals("¥ 168.0", text(a, R.id.tv_good_price_kill));
		TextView price = (TextView) a.findViewById(R.id.tv_good_price);
		assertEquals("¥ 198.0", price.getText().toString());
		// The list price is struck through beside the kill price.
		assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("快递 免运费", text(a, R.id.tv_good_stock));
		assertEquals("已售35笔", text(a, R.id.tv_good_sale));
		assertEquals("贝贝母婴店", text(a, R.id.tv_store_name));
		// The rating comes from credit_image 4.5.
		assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.rating_collect)).getRating(), 0f);
		assertEquals("12人已收藏", text(a, R.id.tv_collect_number));
		assertEquals("4.8分", text(a, R.id.tv_praise_rate));
		assertEquals("南山区1.11 km", text(a, R.id.tv_distance));
		ViewGroup tags = (ViewGroup) a.findViewById(R.id.linear_layout_activity);
		// For this reply the first and third tag views show and the second is hidden.
		assertEquals(View.VISIBLE, tags.getChildAt(0).getVisibility());
		assertEquals(View.GONE, tags.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, tags.getChildAt(2).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.product_attribute).getVisibility());

		assertEquals("宝贝评价(3)", text(a, R.id.tv_comment_title));
		// Two rows out of three comments; all three reach AllCommentActivity through the "list"
		// extra.
		assertEquals(2, ((ListView) a.findViewById(R.id.listview_comment)).getAdapter().getCount());
		Intent all = started(a, R.id.btn_more_comment);
		assertEquals(AllCommentActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(3, ((List<?>) all.getSerializableExtra("list")).size());

		// the description goes into the asset page once the page asks for it
		WebView web = (WebView) a.findViewById(R.id.description_webview);
		// The page loads the asset file first. The description is pushed only after the page calls
		// androidMethod on the toAndroid interface, reached here by reflection.
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("toAndroid");
		bridge.getClass().getMethod("androidMethod").invoke(bridge);
		// Idling the main looper lets the load the call triggers happen before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// The HTML goes into a javascript: call as a quoted string with "/" escaped as "\/".
		assertEquals("javascript:test(\"<p>奶粉说明<\\/p>\")", shadowOf(web).getLastLoadedUrl());

		// a tap on the second banner image opens the pager there
		ViewPager banner = (ViewPager) a.findViewById(R.id.infinite_viewpager);
		// One banner page per image. Clicking page 1 starts ImagePagerActivity at index 1 with
		// full URLs made from the host and image_url.
		assertEquals(2, banner.getAdapter().getCount());
		((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
		Intent pager = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, -1));
		assertEquals("http://www.shop.example/data/b.jpg", pager.getStringArrayExtra(ImagePagerActivity.EXTRA_IMAGES)[1]);
	}

	@Test
	public void regionPickerSetsTheDeliveryRegion() throws Exception {
		GoodDetailActivity a = open();
		a.findViewById(R.id.shouhuo_address).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Setting the three wheels and confirming writes the picked names into hint_2: the first
		// two run together and the last follows a space.
		CityPickerWidget picker = (CityPickerWidget) dialog.findViewById(R.id.citypicker);
		((WheelView) picker.getChildAt(0)).setCurrentItem(18);
		((WheelView) picker.getChildAt(1)).setCurrentItem(2);
		((WheelView) picker.getChildAt(2)).setCurrentItem(2);
		dialog.findViewById(R.id.citypick_surebtn).performClick();
		assertEquals("广东省深圳市 南山区", text(a, R.id.hint_2));
	}

	@Test
	public void cartAndBuyAskForASpecFirstThenPostSpecAndQuantity() throws Exception {
		GoodDetailActivity a = open();
		// With no spec chosen, the cart button opens the spec popup and sends no cart request.
		a.findViewById(R.id.tv_add_cart).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertTrue(shop.sent("api_cart").isEmpty());
		// the last spec stays chosen; one more piece, then confirm
		pop.getContentView().findViewById(R.id.iv_add).performClick();
		// The 400g spec (id 12, stock 8) is the one left chosen, and the plus tap makes the
		// quantity 2. Confirming hides the choose-spec hint and shows the spec with its stock.
		pop.getContentView().findViewById(R.id.btnConfirm).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.tv_hint_4).getVisibility());
		assertEquals("400g,库存8件", text(a, R.id.tv_hint_5));

		// A second tap now posts spec_id 12 and quantity 2.
		a.findViewById(R.id.tv_add_cart).performClick();
		ShopHelper.waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		String sent = shop.sent("act=add");
		assertTrue(sent, sent.startsWith("POST") && sent.contains("spec_id=12") && sent.contains("quantity=2"));

		a.findViewById(R.id.tv_buy).performClick();
		// Buying is waited for because it starts ConfirmOrderActivity asynchronously; the intent
		// carries store 7 and the list [101].
		ShopHelper.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(a).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(7, confirm.getIntExtra(ConfirmOrderActivity.EXTRA_STORE_ID, 0));
		assertEquals("[101]", confirm.getSerializableExtra(ConfirmOrderActivity.EXTRA_OBJECT_LIST).toString());
	}

	@Test
	public void ownStoreIsRefusedAndCollectPostsOnceThenSaysCollected() throws Exception {
		// User id 7 equals the good's store id 7. Buying is refused with a toast, and no spec
		// popup opens.
		MyApplication.getInstance().setUserId("7");
		MyApplication.getInstance().setLogin(true);
		GoodDetailActivity a = open();
		a.findViewById(R.id.tv_buy).performClick();
		assertEquals("不能购买自己发布的商品喔", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		shop.answer("/index.php/api_myfavorite/add", "{\"state\":\"1\"}");
		// Collecting is a GET with item_id 101. After it succeeds, the next tap shows a toast and
		// sends no second request.
		a.findViewById(R.id.iv_collect).performClick();
		ShopHelper.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shop.sent("act=add&item_id=101").startsWith("GET"));
		a.findViewById(R.id.iv_collect).performClick();
		assertEquals("该商品已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shop.sent("api_myfavorite").split("\n").length);
	}

	@Test
	public void buttonsOpenChatCouponsStoreCartAndRecommendLoadsOnce() throws Exception {
		shop.answer("/index.php/api_index/index", "{\"new\":[{\"goods_id\":201,\"goods_name\":\"奶瓶\"},"
				+ "{\"goods_id\":202,\"goods_name\":\"湿巾\"}]}");
		GoodDetailActivity a = open();
		// The chat screen gets the seller name as username and the store name as title.
		Intent chat = started(a, R.id.kefu);
		assertEquals(HXTalkingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("seller7", chat.getStringExtra(HXTalkingActivity.EXTRA_USERNAME));
		assertEquals("贝贝母婴店", chat.getStringExtra(HXTalkingActivity.EXTRA_TITLE));
		Intent coupons = started(a, R.id.storedetail_coupon);
		assertEquals(StoreCouponActivity.class.getName(), coupons.getComponent().getClassName());
		assertEquals("7", coupons.getStringExtra(StoreCouponActivity.EXTRA_STORE_ID));
		Intent store = started(a, R.id.btn_enter_store);
		assertEquals(StoreDetailsActivity.class.getName(), store.getComponent().getClassName());
		assertEquals(7, store.getIntExtra(StoreDetailsActivity.STORE_ID, 0));
		Intent cart = started(a, R.id.gotothecart);
		assertEquals(ProductMainActivity.class.getName(), cart.getComponent().getClassName());
		// The cart button opens ProductMainActivity with the cart tab checked. Idling the looper
		// lets the fragment transaction commit before ShoppingCartFragment is looked up.
		ProductMainActivity main = Robolectric.buildActivity(ProductMainActivity.class, cart).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_shopping_cart)).isChecked());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof ShoppingCartFragment);

		GridView grid = (GridView) a.findViewById(R.id.ly_image_list_grid);
		// Recommend hides the description web view and fills the grid from api_index; grid row 1
		// is good 202.
		a.findViewById(R.id.tv_shop_recommend).performClick();
		ShopHelper.waitFor(() -> grid.getAdapter() != null);
		assertEquals(View.GONE, a.findViewById(R.id.description_webview).getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertEquals(202, shadowOf(a).getNextStartedActivity().getIntExtra(GoodDetailActivity.EXTRA_GOOD_ID, 0));
		// Going back to the description and again to recommend reuses the loaded grid, so
		// api_index is requested once.
		a.findViewById(R.id.tv_tuwendetail).performClick();
		a.findViewById(R.id.tv_shop_recommend).performClick();
		assertEquals(1, shop.sent("app=api_index").split("\n").length);
	}

	@Test
	public void buttonsTappedWhenTheGoodsDidNotLoadOpenNothing() throws Exception {
		// An empty detail reply leaves the screen without goods; the loading dialog closing marks
		// the end of the attempt.
		shop.answer("/index.php/api_goods/index", "");
		MyApplication.getInstance().setUserId("7");
		MyApplication.getInstance().setLogin(true);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GoodDetailActivity.active(host, 101);
		GoodDetailActivity a = Robolectric.buildActivity(GoodDetailActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		ShopHelper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Each tap must start no activity. Together with no popup and no cart or favorite request,
		// this shows none of these controls acts without goods.
		for (int id : new int[] { R.id.btn_good_class, R.id.tv_buy, R.id.tv_add_cart, R.id.product_attribute,
				R.id.iv_collect, R.id.storedetail_coupon }) {
			assertEquals(null, started(a, id));
		}
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// Confirming the untouched region picker still writes its default selection.
		a.findViewById(R.id.shouhuo_address).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.citypick_surebtn).performClick();
		assertEquals("北京市县 密云县", text(a, R.id.hint_2));
		assertTrue(shop.sent("api_cart").isEmpty() && shop.sent("api_myfavorite").isEmpty());
	}

	@Test
	public void allCommentsListsTheGivenCommentsWithTheirCount() {
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		// The three comments are parsed into beans and passed through active(), the same route the
		// detail screen's more button takes.
		List<Comment> list = JsonUtil.getListFromString(COMMENTS, Comment.class);
		AllCommentActivity.active(detail, list);
		AllCommentActivity a = Robolectric.buildActivity(AllCommentActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("宝贝评价(3)", text(a, R.id.tv_comment_title));
		// The count leaves out the header and footer rows the pull-to-refresh list adds.
		ListView comments = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		assertEquals(3, comments.getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
		// Adapter position 3 is the third comment, so exactly one header row comes before the
		// comments.
		View row = comments.getAdapter().getView(3, null, comments);
		assertEquals("一般", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());
	}
}
