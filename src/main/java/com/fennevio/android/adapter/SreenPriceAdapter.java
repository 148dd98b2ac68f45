/*
 * Lists price-range strings, one per row, and sets each string as the row's text without parsing
 * it. Rows are recycled, with the text view kept in a holder stored in the view's tag.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevio.android.R;

import java.util.List;

/**
 * 筛选页的价格区间列表，每行一个 "低-高" 字符串
 */
public class SreenPriceAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The strings are shown exactly as given, so their format is set by whoever fills this list.
	 */
	private List<String> list;

	public SreenPriceAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw string, so a click handler gets the range text and must parse it to get
		// numbers.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sreen_price, null);
			holder = new ViewHolder();
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_price.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		public TextView tv_price;
	}
}
