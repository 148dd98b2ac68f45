/*
 * Backs a drop-down list of search types, with each row showing one SearchType's type_name. Rows
 * are recycled through a ViewHolder kept in the view's tag, so the text view is found only once
 * per inflated row.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.SearchType;

import java.util.List;

/**
 * 搜索类型（宝贝 / 实体店）下拉列表
 */
public class SearchTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchType> list;

	public SearchTypeAdapter(Context context, List<SearchType> list) {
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
		// A new row is inflated only when the list has no view to recycle. Otherwise the holder
		// stored on first inflation is read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_type, null);
			holder = new ViewHolder();
			holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_type_name.setText(list.get(position).getType_name());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_type_name;
	}
}
