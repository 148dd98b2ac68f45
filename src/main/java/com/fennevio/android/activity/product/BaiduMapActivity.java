/*
 * Shows a list of stores as markers on a map, with the list passed in as a serialized intent
 * extra. onCreate reads the list, sets the zoom and starts one image load per store. A finished or
 * failed load draws that store's marker, whose icon is a rendered view holding the store name and
 * either the downloaded logo or a fallback drawable. Each marker carries its Store in a bundle so
 * the click listener can read it back. The MapView gets the activity's resume, pause and destroy
 * calls, which the lifecycle overrides forward.
 */
package com.fennevio.android.activity.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fennevio.android.R;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Store;
import com.fennevio.android.util.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends BaseActivity {
	/**
	 * Key under which active() stores the list and onCreate reads it back.
	 */
	private static final String EXTRA_STORES = "stores";
	private TextView textView;
	private View view;
	private InfoWindow mInfoWindow;
	private Marker mMarker;
	private MapView mMapView=null;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch=null;

	private List<Store> stores;
	private Store store;
	/** 图片库只弱引用 ImageView，这里留住各店铺图标的 ImageView，免得加载中被回收而取消 */
	private List<ImageView> logoViews = new ArrayList<ImageView>();

	/**
	 * The cast to Serializable only succeeds for List implementations that are Serializable, such
	 * as ArrayList.
	 */
	public static void active(Context context, List<Store> stores) {
		Intent intent = new Intent(context, BaiduMapActivity.class);
		intent.putExtra(EXTRA_STORES, (Serializable)stores);
		context.startActivity(intent);
	}
	
	private String path = Environment.getExternalStorageDirectory().getPath()+File.separator+"default_store_logo.png";
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_baidu_view);
		// The unchecked cast matches what active() put under the same key; initOverlay iterates
		// this list directly, so the extra must be present.
		stores = (List<Store>) getIntent().getSerializableExtra(EXTRA_STORES);
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Only the zoom level is set; the camera is not moved toward the stores.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(7);
		mBaiduMap.setMapStatus(msu);
		
		
		
		// Markers are added from the image callbacks, not here, so they show up in the order the
		// loads finish rather than in list order.
		initOverlay();
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Every marker this activity adds gets a bundle under "store" in drawStoreIcon, so
				// the extra info is always present here.
				Store store = (Store) marker.getExtraInfo().get("store");
				Toast.makeText(BaiduMapActivity.this, "点击了:"+store.getStore_name(), Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		
	}
	
	/**
	 * The ImageViews are never shown; each is only the load target whose listener draws the
	 * marker.
	 */
	private void initOverlay() {
		for (int i = 0; i < stores.size(); i++) {
			final Store store = stores.get(i);
			final ImageView iv = new ImageView(this);
			// The id equals the store's list index, which onLoadingComplete prints.
			iv.setId(i);
			logoViews.add(iv);
			System.out.println(store.getStore_mlogo());
			MyApplication.imageLoader.displayImage(store.getStore_mlogo(), iv, MyApplication.commOptionsNoCache,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							System.out.println("+++"+imageUri);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							System.out.println("--"+imageUri);
							// A failed load still gives the store a marker, with tab_store_on in
							// place of the logo; a cancelled load draws none.
							drawStoreIcon(store, R.drawable.tab_store_on);
						}
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							System.out.println("===="+imageUri+"=="+view.getId());
							drawStoreIcon(store, loadedImage);
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							System.out.println("000"+imageUri);
						}
					});
		
		}
	}
	
	/** 店铺坐标 coordinate 为 "经度,纬度" */
	private LatLng getPoint(Store store) {
		String[] lngLat = store.getCoordinate().split(",");
		// LatLng takes latitude first, so the two parts are swapped: "116.40,39.91" becomes
		// LatLng(39.91, 116.40); a value without a comma or with non-numeric parts throws inside
		// the image callback.
		return new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
	}
	
	/**
	 * Inflates the marker layout with no parent, fills in name and logo, renders the view to a
	 * bitmap through ImageUtils.getViewBitmap and uses that bitmap as the marker icon.
	 */
	@SuppressLint("InflateParams") 
	private void drawStoreIcon(Store store, Bitmap loadedImage) {
		LatLng point = getPoint(store);
		View view = LayoutInflater.from(this).inflate(R.layout.map_popu_view,null);
		TextView tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
		tv_store_name.setText(store.getStore_name());
		ImageView iv_store_img = (ImageView) view.findViewById(R.id.iv_store_img);
		iv_store_img.setImageBitmap(loadedImage);
		Bitmap bp = ImageUtils.getViewBitmap(view);
		OverlayOptions option = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(bp));
		// add this marker onto map, return value is overlay added on map
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		// you can bind a bundle information to marker
		Bundle bundle = new Bundle();
		// Stored under the same key that onMarkerClick reads.
		bundle.putSerializable("store", store);
		marker.setExtraInfo(bundle);
	}
	
	/**
	 * Same steps as the Bitmap overload, but the image comes from a drawable resource; it is used
	 * when a logo fails to load.
	 */
	@SuppressLint("InflateParams") 
	private void drawStoreIcon(Store store, int resId) {
		LatLng point = getPoint(store);
		View view = LayoutInflater.from(this).inflate(R.layout.map_popu_view,null);
		TextView tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
		tv_store_name.setText(store.getStore_name());
		ImageView iv_store_img = (ImageView) view.findViewById(R.id.iv_store_img);
		iv_store_img.setImageDrawable(getResources().getDrawable(resId));
		Bitmap bp = ImageUtils.getViewBitmap(view);
		OverlayOptions option = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(bp));
		// add this marker onto map, return value is overlay added on map
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		// you can bind a bundle information to marker
		Bundle bundle = new Bundle();
		bundle.putSerializable("store", store);
		marker.setExtraInfo(bundle);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mMapView is set in onCreate, so these forwards rely on onCreate having run.
		mMapView.onDestroy();
	}
	
	/**
	 *
	 * 以下生命周期函数用于地图的生命周期管理
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

}
