/*
 * Feeds store cells to a grid, each showing the store's logo, name, message and collect counts.
 * Each cell also shows the store's distance from the current location kept on the application
 * object. Cell views are reused through a ViewHolder stored in the view tag, and addData swaps the
 * list and redraws the grid.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Store;

import java.util.List;

/**
 * 店铺适配器
 */
public class StoreGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Store> list;
	private boolean mIsShow;
	

	public StoreGridViewAdapter(Context context, List<Store> list) {
		this.list = list;
		this.context = context;
	}

	public void isShowButton(boolean isShow) {
		this.mIsShow = isShow;
	}

	/**
	 * Replaces the whole list reference rather than appending to it, then redraws.
	 */
	public void addData(List<Store> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero cells, so getView is not asked for an item
		// then.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Store getItem(int positon) {
		return list.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_storegridvew, null);

			viewHolder = new ViewHolder();
			viewHolder.store_gridview_iv = (ImageView) convertView
					.findViewById(R.id.store_gridview_iv);

			viewHolder.store_gridview_name = (TextView) convertView
					.findViewById(R.id.store_gridview_name);
			viewHolder.store_gridview_message_num = (TextView) convertView
					.findViewById(R.id.store_gridview_message_num);
			viewHolder.store_gridview_collect_num = (TextView) convertView
					.findViewById(R.id.store_gridview_collect_num);
			viewHolder.tv_juli_km = (TextView) convertView.findViewById(R.id.tv_juli_km);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Store store = getItem(positon);

		// 图片显示
		System.out.println(store.getStore_logo());
		// The logo path is appended to a fixed base address and loaded through the application's
		// shared image loader with its cache options.
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + store.getStore_logo(), viewHolder.store_gridview_iv, MyApplication.commOptionsCache);
		viewHolder.store_gridview_name.setText(store.getStore_name());
		viewHolder.store_gridview_message_num.setText(store.getMessage()+"");
		viewHolder.store_gridview_collect_num.setText(store.getCollect()+"");
		
		
		//计算与当前位置的距离
		LatLng geo2 = new LatLng(store.getLat(),store.getLng());
		// The origin is the latitude and longitude held on the application instance, so each
		// distance is only as current as those fields were at bind time.
		LatLng geo1 = new LatLng(MyApplication.getInstance().latitude, MyApplication.getInstance().longitdue);
		// DistanceUtil returns metres, which are shown as kilometres with two decimals: 1234.5 m
		// becomes 1.2345 and displays as 1.23km.
		double distance = DistanceUtil.getDistance(geo1, geo2);
		String result = String.format("%.2f", distance/1000);
		viewHolder.tv_juli_km.setText(result + "km");

		return convertView;
	}

	class ViewHolder {
		private ImageView store_gridview_iv;

		private TextView store_gridview_name;

		private TextView store_gridview_message_num;

		private TextView store_gridview_collect_num;
		
		private TextView tv_juli_km;

	}
}
