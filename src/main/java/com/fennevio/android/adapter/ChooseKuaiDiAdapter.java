/*
 * Binds shipping methods to rows showing each method's name and first-weight price. Rows are
 * reused through a ViewHolder kept in the row's tag, and the item id is just the position.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.ShippingMethods;

import java.util.List;

/**
 * 选择物流方式的列表：每行显示物流名称和首重价格
 */
public class ChooseKuaiDiAdapter extends BaseAdapter {

	private Activity mContext;
	private List<ShippingMethods> list;

	public ChooseKuaiDiAdapter(Activity context, List<ShippingMethods> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_kuaidi, null);
			holder = new ViewHolder();
			holder.tv_shipping_name = (TextView) convertView.findViewById(R.id.tv_shipping_name);
			holder.tv_first_price = (TextView) convertView.findViewById(R.id.tv_first_price);
			convertView.setTag(holder);
		} else {
			// A recycled row already has its holder in the tag, so its views are not looked up
			// again.
			holder = (ViewHolder) convertView.getTag();
		}
		ShippingMethods s = list.get(position);
		holder.tv_shipping_name.setText(s.getShipping_name());
		// The price string is shown as it is after a yuan sign, so "8.00" shows as "¥ 8.00".
		holder.tv_first_price.setText("¥ " + s.getFirst_price());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_shipping_name;
		public TextView tv_first_price;
	}
}
