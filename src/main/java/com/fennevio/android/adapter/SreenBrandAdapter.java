/*
 * Lists brands for the filter screen, one row per Brand showing its brand_name. getItem returns
 * the whole Brand, so a caller can read the brand id from the clicked row. Rows are recycled, with
 * the name view kept in a holder in the tag.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.Brand;

import java.util.List;

/**
 * 筛选页的品牌列表，每行显示品牌名（item_brand_name，ScreeningActivity 点击时把它标红）
 */
public class SreenBrandAdapter extends BaseAdapter {

	private Context mContext;
	private List<Brand> list;

	public SreenBrandAdapter(Context context, List<Brand> list) {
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
		// The item id is the position in the list, not the brand id. To get the brand id, read it
		// from getItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sreen_brand, null);
			holder = new ViewHolder();
			holder.item_brand_name = (TextView) convertView.findViewById(R.id.item_brand_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_brand_name.setText(list.get(position).getBrand_name());
		return convertView;
	}

	class ViewHolder {
		public TextView item_brand_name;
	}
}
