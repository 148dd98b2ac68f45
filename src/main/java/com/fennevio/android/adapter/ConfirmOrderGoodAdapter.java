/*
 * Binds order goods to rows showing each item's image, name and price, with an arrow at the right.
 * The choice of constructor fixes hideNext for the adapter's life; the two-argument constructor
 * leaves it false, so the arrow shows.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.GoodItems;

import java.util.List;

/**
 * 订单里的商品行：图片、名称、价格，右侧一个箭头
 */
public class ConfirmOrderGoodAdapter extends BaseAdapter {

	private Activity mContext;
	private List<GoodItems> list;
	/**
	 * 为 true 时隐藏行右侧的箭头（物流详情里的商品不可点）
	 */
	private boolean hideNext;

	public ConfirmOrderGoodAdapter(Activity context, List<GoodItems> list) {
		this.mContext = context;
		this.list = list;
	}

	public ConfirmOrderGoodAdapter(Activity context, List<GoodItems> list, boolean hideNext) {
		this.mContext = context;
		this.list = list;
		this.hideNext = hideNext;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_order_good, null);
			holder = new ViewHolder();
			holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
			holder.tv_good_desc = (TextView) convertView.findViewById(R.id.tv_good_desc);
			holder.tv_price_and_count = (TextView) convertView.findViewById(R.id.tv_price_and_count);
			holder.next = (ImageView) convertView.findViewById(R.id.next);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Applied on every bind; GONE also frees the arrow's space in the row.
		holder.next.setVisibility(hideNext ? View.GONE : View.VISIBLE);

		GoodItems g = list.get(position);
		// The item's image path is joined to a fixed site prefix and loaded asynchronously by the
		// shared loader with the common cache options.
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + g.getGoods_image(), holder.iv_good, MyApplication.commOptionsCache);
		holder.tv_good_desc.setText(g.getGoods_name());
		// Only the price is written, after a yuan sign.
		holder.tv_price_and_count.setText("¥ " + g.getPrice());
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_good;
		public TextView tv_good_desc;
		public TextView tv_price_and_count;
		public ImageView next;
	}
}
