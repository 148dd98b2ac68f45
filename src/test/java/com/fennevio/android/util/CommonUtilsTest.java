/*
 * Checks that CommonUtils.getDistancePoor measures from the position held in the MyApplication
 * instance and returns kilometres as two-decimal text.
 */
package com.fennevio.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fennevio.android.base.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	@Test
	public void getDistancePoor_givesKilometresFromCurrentLocation() {
		MyApplication app = MyApplication.getInstance();
		app.latitude = 39.9;
		app.longitdue = 116.4;
		// The start point and the target are the same here, so the distance is zero, still padded
		// to two decimals.
		assertEquals("0.00", CommonUtils.getDistancePoor(116.4, 39.9));
		// 纬度差一度约 111.19 km；经度差一度在北纬 39.9 度约 85.30 km（参数顺序为经度、纬度）
		assertEquals("111.19", CommonUtils.getDistancePoor(116.4, 40.9));
		assertEquals("85.30", CommonUtils.getDistancePoor(117.4, 39.9));
	}
}
