/*
 * Shows tracking records as a list, one WuLiu entry per row. Each row has one text view for the
 * entry's progress text and one for its time. Rows are inflated once and then reused, with both
 * text views held in a ViewHolder stored as the view's tag.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.WuLiu;

import java.util.List;

/**
 * 物流跟踪记录：每行一条进度及其时间
 */
public class ShipDataAdapter extends BaseAdapter {

	private Context mContext;
	private List<WuLiu> list;

	public ShipDataAdapter(Context context, List<WuLiu> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ship_data, null);
			holder = new ViewHolder();
			holder.tv_ship_context = (TextView) convertView.findViewById(R.id.tv_ship_context);
			holder.tv_ship_time = (TextView) convertView.findViewById(R.id.tv_ship_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are read from one entry fetched once, so the text and time in a row always
		// belong to the same record.
		WuLiu w = list.get(position);
		holder.tv_ship_context.setText(w.getContext());
		holder.tv_ship_time.setText(w.getTime());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_ship_context;
		public TextView tv_ship_time;
	}
}
