package com.fennevio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.fennevio.android.base.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationUtilTest.HostGeocoder.class)
public class LocationUtilTest {

	/**
	 * The host's geocoder: Robolectric's ShadowGeocoder keeps its addresses per Geocoder object,
	 * and the location stand-in makes its own, so the host's answer is kept here for every one.
	 */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		public static List<Address> addresses = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	private final String[] got = new String[3];

	private void locate(Application app) {
		LocationUtil.getInstance().init(app, false, 100).requestLocation(new LocationUtil.LocationListener() {
			@Override
			public void callback(double x, double y, String city, String province, String district) {
				got[0] = province;
				got[1] = city;
				got[2] = district;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fixWithAddress_givesProvinceCityAndDistrict() {
		Application app = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.5431);
		fix.setLongitude(113.9298);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		address.setLocality("深圳市");
		address.setSubLocality("南山区");
		HostGeocoder.addresses = Collections.singletonList(address);

		locate(app);

		assertEquals("广东省", got[0]);
		assertEquals("深圳市", got[1]);
		assertEquals("南山区", got[2]);
		assertEquals("广东省", MyApplication.getInstance().province);
		assertEquals(22.5431, MyApplication.getInstance().latitude, 1e-9);
		assertEquals(113.9298, MyApplication.getInstance().longitdue, 1e-9);
	}

	@Test
	public void noFix_givesEmptyProvince() {
		HostGeocoder.addresses = new ArrayList<Address>();

		locate(RuntimeEnvironment.getApplication());

		assertTrue(TextUtils.isEmpty(got[0]));
		assertTrue(TextUtils.isEmpty(MyApplication.getInstance().province));
	}
}
