/*
 * Follows the launch path from the splash MainActivity to LocationActivity on the first start and
 * to ProductMainActivity on later starts. It then covers the location screen with and without a
 * fix, and the home fragment's load from the shop. Geocoder calls go to HostGeocoder, whose static
 * address list setUp empties, so a test finds an address only when it sets one. nextStarted waits
 * until an activity has asked to start another, then takes that intent. Each test gets its own
 * ShopHelper, stopped in tearDown.
 */
package com.fennevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.ShopHelper;
import com.fennevio.android.activity.product.ProductMainActivity;
import com.fennevio.android.activity.webview.BrowserActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.fragment.HomeFragment;
import com.fennevio.android.view.GridViewWithHeaderAndFooter;
import com.fennevio.android.view.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartFlowTest.HostGeocoder.class)
public class StartFlowTest {
	/**
	 * The host's geocoder: Robolectric's ShadowGeocoder keeps its addresses per Geocoder object,
	 * and the location stand-in makes its own, so the host's answer is kept here for every one.
	 */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		/**
		 * A static list means every Geocoder object, including ones the app creates itself, sees
		 * the same answer.
		 */
		public static List<Address> addresses = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The same list comes back whatever the coordinates and maxResults are.
			return addresses;
		}
	}

	private ShopHelper shop;

	@Before
	public void setUp() throws Exception {
		shop = new ShopHelper();
		// An empty list means the geocoder finds no address, as the no-fix test expects.
		HostGeocoder.addresses = Collections.emptyList();
	}

	@After
	public void tearDown() {
		shop.stop();
	}

	private static Intent nextStarted(final Activity activity) throws Exception {
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Peeking leaves the intent queued until it appears; the line below then removes
				// it.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsSplashThenLocation_laterStartGoesToMainScreen() throws Exception {
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(splash.findViewById(R.id.mainbg).isShown());
		Intent next = nextStarted(splash);
		assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once it has started the next screen.
		assertTrue(splash.isFinishing());

		Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(ProductMainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		// The start counter lives in the default shared preferences under app_start_count; two
		// builds in one test leave it at 2.
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(again).getInt("app_start_count", 0));
	}

	@Test
	public void locationShowsLocatedDistrictAndSendsItWhenPickerUntouched() throws Exception {
		// The fix is given as the GPS provider's last known location.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.37);
		fix.setLongitude(116.84);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Admin area and locality are both 北京市. The button shows the sub-locality, and the
		// province in MyApplication comes from the admin area.
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("北京市");
		address.setLocality("北京市");
		address.setSubLocality("朝阳区");
		HostGeocoder.addresses = Collections.singletonList(address);

		LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
		// Runs the location work that setup posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("朝阳区", ((Button) activity.findViewById(R.id.btnCity)).getText().toString());
		activity.findViewById(R.id.btnConfirm).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("from_main", next.getStringExtra("from_main"));
		assertEquals("朝阳区", next.getStringExtra("region_name"));
		assertTrue(activity.isFinishing());
		assertEquals("北京市", MyApplication.getInstance().province);
		assertEquals(40.37, MyApplication.getInstance().latitude, 1e-9);
		// The field name longitdue is as the application class declares it.
		assertEquals(116.84, MyApplication.getInstance().longitdue, 1e-9);
	}

	@Test
	public void locationWithoutFixSaysSoAndSendsThePickedArea() throws Exception {
		LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Without a fix or an address, the button reads 定位失败.
		assertEquals("定位失败", ((Button) activity.findViewById(R.id.btnCity)).getText().toString());
		View decor = activity.getWindow().getDecorView();
		// Draws the whole window onto a bitmap so the wheel views' drawing code runs, once before
		// and once after the wheels are moved.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		decor.draw(canvas);

		// The picker's children 0, 1 and 2 are the province, city and area wheels. The indices set
		// below give 广东省, 深圳市 and 南山区, as asserted.
		ViewGroup picker = (ViewGroup) activity.findViewById(R.id.citypicker);
		((WheelView) picker.getChildAt(1)).setCurrentItem(0);
		((WheelView) picker.getChildAt(0)).setCurrentItem(18);
		((WheelView) picker.getChildAt(1)).setCurrentItem(2);
		((WheelView) picker.getChildAt(2)).setCurrentItem(2);
		assertEquals("广东省", ((TextView) activity.findViewById(R.id.tvProvince)).getText().toString());
		assertEquals("深圳市", ((TextView) activity.findViewById(R.id.tvCity)).getText().toString());
		assertEquals("南山区", ((TextView) activity.findViewById(R.id.tvArea)).getText().toString());
		decor.draw(canvas);

		activity.findViewById(R.id.btnConfirm).performClick();
		// The picked area, not the failed location, goes out as region_name.
		assertEquals("南山区", shadowOf(activity).getNextStartedActivity().getStringExtra("region_name"));
	}

	@Test
	public void mainScreenShowsHomeWithBannerAndNewGoodsFromTheShop() throws Exception {
		// The index settings hold three pictures and links, with empty ad fields; the banner pager
		// therefore has three pages.
		shop.answer("/App/GetIndexSetting", "[{\"pic1\":\"/p1.jpg\",\"link1\":\"http://www.babyshop.example/Home/a\","
				+ "\"pic2\":\"/p2.jpg\",\"link2\":\"/b\",\"pic3\":\"/p3.jpg\",\"link3\":\"/c\","
				+ "\"ad1\":\"\",\"adlink1\":\"\",\"ad2\":\"\",\"adlink2\":\"\"}]");
		// The weekend link is a path; the browser intent below carries it with the babyshop host
		// in front.
		shop.answer("/App/GetIndexWeekend", "{\"pic\":\"/w.jpg\",\"link\":\"/Home/weekend\"}");
		shop.answer("/App/GetIndexNewGoods", "[{\"id\":\"g1\",\"goods_name\":\"婴儿奶粉\"},{\"id\":\"g2\",\"goods_name\":\"纸尿裤\"}]");

		final ProductMainActivity activity = Robolectric.buildActivity(ProductMainActivity.class).setup().get();
		final HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
		final GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) home.getView()
				.findViewById(R.id.ly_image_list_grid);
		ShopHelper.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until the grid has more than two entries and the weekend request has been
				// recorded.
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 2
						&& shop.sent("GetIndexWeekend").length() > 0;
			}
		});
		assertTrue(shop.sent("/App/GetIndexNewGoods").startsWith("POST"));
		ViewPager banner = (ViewPager) home.getView().findViewById(R.id.infinite_viewpager);
		assertEquals(3, banner.getAdapter().getCount());
		// The limited-time request goes out even though no answer is registered for it.
		assertFalse(shop.sent("GetIndexLimiteGet").isEmpty());

		home.getView().findViewById(R.id.iv_week_select).performClick();
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals("http://www.babyshop.example/Home/weekend", browse.getStringExtra("url"));
		// The weekend picture opens the browser titled 周末精选.
		assertEquals("周末精选", browse.getStringExtra("title"));
	}
}
