package com.fennevio.android.util;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fennevio.android.base.MyApplication;

public class CommonUtils {

	/**
	 * dp 转 px（四舍五入）
	 */
	public static int getDipVlaue(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 与当前定位（MyApplication 的 latitude、longitdue）的距离，单位千米，保留两位小数，例如 "1.23"
	 */
	public static String getDistancePoor(double lng, double lat) {
		MyApplication app = MyApplication.getInstance();
		LatLng here = new LatLng(app.latitude, app.longitdue);
		LatLng there = new LatLng(lat, lng);
		return String.format("%.2f", DistanceUtil.getDistance(here, there) / 1000);
	}
}
