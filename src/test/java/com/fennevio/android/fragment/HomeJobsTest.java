/*
 * Checks HomeFragment inside ProductMainActivity, with Geocoder replaced by
 * StartFlowTest.HostGeocoder, whose addresses each test sets. home builds the activity and returns
 * the fragment's view in flContent. grid waits until the new-goods grid reaches a given count.
 * ShopHelper answers the GetIndex paths and records every request, so tries counts attempts by
 * lines and waitSent waits for image fetches. Tests tap banners, ads, tiles, categories and goods
 * and read the started intents, pick a region in the city dialog, and switch tabs so that home
 * loads again.
 */
package com.fennevio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.StartFlowTest;
import com.fennevio.android.activity.product.GoodDetailActivity;
import com.fennevio.android.activity.product.ProductMainActivity;
import com.fennevio.android.activity.webview.BrowserActivity;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.huanxin.ChatAllHistoryActivity;
import com.fennevio.android.view.wheel.WheelView;
import com.zxing.activity.CaptureActivity;

/** HomeFragment in its real host, ProductMainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartFlowTest.HostGeocoder.class)
public class HomeJobsTest {
	/**
	 * Relative links in the answers come out joined to this host: the tile link /Home/LimiteGet is
	 * expected as HOST + /Home/LimiteGet.
	 */
	private static final String HOST = "http://www.babyshop.example";
	private ShopHelper shop;
	private ProductMainActivity activity;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		// No address by default, so only the region test gets a located district.
		StartFlowTest.HostGeocoder.addresses = Collections.emptyList();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	private View home() {
		activity = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
		// Idles the main looper so fragment transactions from setup have run before the view is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.flContent).getView();
	}

	/** The home grid once the new goods came: its header (banner, tiles, categories) shows from then on. */
	private GridView grid(View home, final int count) throws Exception {
		final GridView grid = (GridView) home.findViewById(R.id.ly_image_list_grid);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
			}
		});
		return grid;
	}

	private int tries(String part) {
		// One line per captured request. An empty capture still splits into one element, because
		// "".split returns [""], so zero attempts also reads as 1.
		return shop.sent(part).split("\n").length;
	}

	private Intent opened(View v) {
		v.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertBrowser(Intent browse, String url, String title) {
		assertEquals(BrowserActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(url, browse.getStringExtra("url"));
		assertEquals(title, browse.getStringExtra("title"));
	}

	/**
	 * Waits until each part appears in some request. The tests pass image paths here, which are
	 * fetched only after the answers are parsed.
	 */
	private void waitSent(final String... parts) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String part : parts) {
					if (shop.sent(part).isEmpty()) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Test
	public void bannerAdsTilesAndNewGoodsOpenTheirPages() throws Exception {
		// Three banners, one ad with a link and a second ad left empty.
		shop.answer("/App/GetIndexSetting", "[{\"pic1\":\"/b1.jpg\",\"link1\":\"http://www.babyshop.example/Home/b1\","
				+ "\"pic2\":\"/b2.jpg\",\"link2\":\"/b2\",\"pic3\":\"/b3.jpg\",\"link3\":\"/b3\","
				+ "\"ad1\":\"/a1.jpg\",\"adlink1\":\"http://www.babyshop.example/Home/ad1\",\"ad2\":\"\",\"adlink2\":\"\"}]");
		// Kept in the same order as ids and titles below, so index i pairs each tile's link with
		// its view and title.
		String[] tiles = { "LimiteGet", "Mother", "Intmall", "Todayspecial", "Specialclear" };
		for (String tile : tiles) {
			shop.answer("/App/GetIndex" + tile, "{\"pic\":\"/t" + tile + ".jpg\",\"link\":\"/Home/" + tile + "\"}");
		}
		shop.answer("/App/GetIndexNewGoods", "[{\"id\":\"41\",\"goods_name\":\"婴儿奶粉\"},{\"id\":\"42\",\"goods_name\":\"纸尿裤\"}]");
		View home = home();
		// The image requests show that every tile and the first ad were bound before anything is
		// tapped.
		waitSent("/tLimiteGet.jpg", "/tMother.jpg", "/tIntmall.jpg", "/tTodayspecial.jpg", "/tSpecialclear.jpg", "/a1.jpg");
		// Two goods give a count of 4, and no goods give 2 in the other tests, so the adapter
		// holds two entries besides the goods. Position 3 is then the second good, id 42.
		GridView grid = grid(home, 4);
		ViewPager banner = (ViewPager) home.findViewById(R.id.infinite_viewpager);
		// The first banner's link is already a full URL and is passed on as is.
		assertBrowser(opened(banner.getChildAt(0)), HOST + "/Home/b1", "链接");
		assertBrowser(opened(home.findViewById(R.id.home_iv_adv_one)), HOST + "/Home/ad1", "推广");
		// ad2 is empty, so tapping it starts nothing.
		assertNull(opened(home.findViewById(R.id.home_iv_adv_two)));
		int[] ids = { R.id.rl_limit_buy, R.id.iv_group_shopping, R.id.iv_jifen_shop, R.id.iv_temai, R.id.iv_tejia };
		String[] titles = { "限时秒杀", "母婴有好货", "积分商城", "每日特卖", "清仓特价" };
		for (int i = 0; i < ids.length; i++) {
			assertBrowser(opened(home.findViewById(ids[i])), HOST + "/Home/" + tiles[i], titles[i]);
		}

		grid.performItemClick(null, 3, 3);
		Intent good = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), good.getComponent().getClassName());
		assertEquals(42, good.getIntExtra("good_id", 0));
	}

	@Test
	public void categoriesSearchScanAndMessagesOpenTheirScreens() throws Exception {
		shop.answer("/App/GetIndexNewGoods", "[]");
		View home = home();
		grid(home, 2);
		GridView categories = (GridView) home.findViewById(R.id.homepageclassify_topclassify);
		// Eight categories appear even though only the new-goods path is answered.
		assertEquals(8, categories.getAdapter().getCount());
		assertBrowser(opened(categories.getChildAt(1).findViewById(R.id.item_homepage_root)),
				HOST + "/Home/goods/36ff34d8-ce0a-4d52-9107-df616b5b4e2d", "尿裤湿巾");
		assertBrowser(opened(home.findViewById(R.id.search)), HOST + "/Home/SearchGoods/", "搜索");
		assertEquals(CaptureActivity.class.getName(),
				opened(home.findViewById(R.id.saoyisao)).getComponent().getClassName());
		assertEquals(ChatAllHistoryActivity.class.getName(),
				opened(home.findViewById(R.id.btn_sms)).getComponent().getClassName());
	}

	@Test
	public void labelShowsLocatedDistrictThenThePickedRegion() throws Exception {
		shop.answer("/App/GetIndexNewGoods", "[]");
		// A GPS fix plus one geocoded address. Its sub-locality is what the label and
		// MyApplication.district must show.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.53);
		fix.setLongitude(113.93);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		address.setLocality("深圳市");
		address.setSubLocality("福田区");
		StartFlowTest.HostGeocoder.addresses = Collections.singletonList(address);
		View home = home();
		TextView label = (TextView) home.findViewById(R.id.tv_region_name);
		assertEquals("福田区", label.getText().toString());
		assertEquals("福田区", MyApplication.getInstance().district);

		home.findViewById(R.id.rl_select_region_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The wheels are set in this order: middle to 0, first to 18, then middle and last to 2.
		// The confirm press below must yield the district asserted after it.
		ViewGroup picker = (ViewGroup) dialog.findViewById(R.id.citypicker);
		((WheelView) picker.getChildAt(1)).setCurrentItem(0);
		((WheelView) picker.getChildAt(0)).setCurrentItem(18);
		((WheelView) picker.getChildAt(1)).setCurrentItem(2);
		((WheelView) picker.getChildAt(2)).setCurrentItem(2);
		dialog.findViewById(R.id.citypick_surebtn).performClick();
		assertEquals("南山区", label.getText().toString());
		assertEquals("南山区", MyApplication.getInstance().district);
	}

	@Test
	public void aFailedBannerIsAskedAgainWhenHomeShowsAgain_thoughLaterRequestsSucceeded() throws Exception {
		// Every tile path is answered but GetIndexSetting is not, so only the banner call fails.
		for (String tile : new String[] { "Weekend", "LimiteGet", "Mother", "Intmall", "Todayspecial", "Specialclear" }) {
			shop.answer("/App/GetIndex" + tile, "{\"pic\":\"/t.jpg\",\"link\":\"/Home/t\"}");
		}
		shop.answer("/App/GetIndexNewGoods", "[]");
		final List<String> finished = new CopyOnWriteArrayList<String>();
		NewApiClient.getInstance();
		// Records the URL of each request the queue finishes, failed ones included.
		NewApiClient.mQueue.addRequestFinishedListener(r -> finished.add(r.getUrl()));
		home();
		// Eight finished GetIndex requests: the six tiles, the settings and the new goods.
		ShopHelper.waitFor(() -> finished.stream().filter(u -> u.contains("/App/GetIndex")).count() == 8);
		// Leaving the home tab and coming back must ask for the settings a second time.
		activity.findViewById(R.id.rb_my_baby).performClick();
		activity.findViewById(R.id.rb_home).performClick();
		ShopHelper.waitFor(() -> tries("GetIndexSetting") == 2);
	}

	@Test
	public void showingHomeAgainAfterAFailureKeepsOneSetOfBanners() throws Exception {
		shop.answer("/App/GetIndexSetting", "[{\"pic1\":\"/c1.jpg\",\"link1\":\"/c1\",\"pic2\":\"/c2.jpg\",\"link2\":\"/c2\","
				+ "\"pic3\":\"/c3.jpg\",\"link3\":\"/c3\",\"ad1\":\"\",\"adlink1\":\"\",\"ad2\":\"\",\"adlink2\":\"\"}]");
		View home = home();
		// no new goods yet: they fail and are asked three times more, then the loading stops and the tab counts as failed
		final Dialog loading = ShadowDialog.getLatestDialog();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !loading.isShowing();
			}
		});
		assertEquals(4, tries("GetIndexNewGoods"));
		// Now answered, so the reload after the tab switch fills the grid.
		shop.answer("/App/GetIndexNewGoods", "[]");
		activity.findViewById(R.id.rb_my_baby).performClick();
		activity.findViewById(R.id.rb_home).performClick();
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tries("GetIndexSetting") == 2;
			}
		});
		grid(home, 2);
		// One more new-goods call on top of the four failed ones.
		assertEquals(5, tries("GetIndexNewGoods"));
		// Three banners, matching the three pics in the answer, after a second successful settings
		// load.
		assertEquals(3, ((ViewPager) home.findViewById(R.id.infinite_viewpager)).getAdapter().getCount());
	}
}
