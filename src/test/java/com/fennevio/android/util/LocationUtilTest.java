package com.fennevio.android.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.text.TextUtils;

import com.fennevio.android.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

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

	private boolean called;
	private String province;

	@Test
	public void noFix_givesEmptyProvince() {
		HostGeocoder.addresses = new ArrayList<Address>();

		LocationUtil.getInstance().init(RuntimeEnvironment.getApplication(), false, 100)
				.requestLocation(new LocationUtil.LocationListener() {
					@Override
					public void callback(double x, double y, String city, String province, String district) {
						LocationUtilTest.this.province = province;
						called = true;
					}
				});
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue("no callback", called);
		assertTrue(TextUtils.isEmpty(province));
		assertTrue(TextUtils.isEmpty(MyApplication.getInstance().province));
	}
}
