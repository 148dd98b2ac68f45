/*
 * Holds one shared Baidu LocationClient and reports position fixes. init creates the client and
 * registers the inner listener. requestLocation stores the caller's LocationListener, sets up
 * high-accuracy bd09ll positioning with address lookup, and starts it. Each fix updates this
 * object's coordinate and address fields, copies the province and coordinates into MyApplication,
 * then calls the listener. init must run before requestLocation, because the client is created
 * there.
 */
package com.fennevio.android.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennevio.android.base.MyApplication;

public class LocationUtil {
	
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * 纬度
	 */
	public double mLatitude;
	/**
	 * 经度
	 */
	public double mLontitude;
	/**
	 * 城市
	 */
	private String city;
	/**
	 * 省份
	 */
	private String province;
	/**
	 * 区
	 */
	private String district;
	/**
	 * 回调
	 */
	private LocationListener listener;
	/**
	 * 是否一直进行定位
	 */
	private boolean keep;
	
	/**
	 * 定位刷新时间
	 */
	private int time;
	
	/**
	 * 单例
	 */
	private static LocationUtil locationUtil;
	
	public static LocationUtil getInstance(){
		if(locationUtil == null){
			locationUtil = new LocationUtil();
		}
		return locationUtil;
	}
	
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * @param context 上下文
	 * @param keep 是否一直定位
	 * @param time 定位刷新时间
	 * @return
	 */
	public LocationUtil init(Context context,boolean keep,int time){
		// keep decides whether the client stops after a fix; time becomes the scan span between
		// fixes. Each call creates a new client, so a repeated init replaces the one that
		// requestLocation will start.
		this.keep = keep;
		this.time = time;
		// 定位初始化
		mLocationClient = new LocationClient(context);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		return this;
	}
	
	public void requestLocation(LocationListener listener){
		this.listener = listener;
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(time);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	public interface LocationListener{
		public void callback(double latitude,double longitude,String city,
				String province,String district);
	}
	
	public class MyLocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			mLatitude = location.getLatitude();
			mLontitude = location.getLongitude();
			city = location.getCity();
			province = location.getProvince();
			district = location.getDistrict();
			MyApplication.getInstance().province = province;
			MyApplication.getInstance().longitdue = location.getLongitude();
			MyApplication.getInstance().latitude = location.getLatitude();
			System.out.println("定位 x:"+mLatitude+" ,x:"+mLontitude);
			// The listener runs before the stop, so with keep false it still receives the fix that
			// ends positioning.
			listener.callback(mLatitude,mLontitude,city,province,district);
			if(!keep){
				mLocationClient.stop();
			}
		}
	}
	
}
