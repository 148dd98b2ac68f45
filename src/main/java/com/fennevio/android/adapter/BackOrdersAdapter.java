/*
 * Binds orders to rows showing order number, seller, goods, total and an after-sales button. Each
 * row holds a nested ListView that ConfirmOrderGoodAdapter fills with that order's goods, and its
 * height is set from its items after the adapter is set. The after-sales click opens
 * AfterSalesActivity with the order's seller and order ids parsed as integers.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.activity.product.AfterSalesActivity;
import com.fennevio.android.bean.Order;
import com.fennevio.android.util.CommUtil;

import java.util.List;

/**
 * 我的订单“退货”页：每行一个订单的编号、店铺、商品和金额，可申请售后
 */
public class BackOrdersAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Holds the caller's list itself, so later changes show after notifyDataSetChanged.
	 */
	private List<Order> list;

	public BackOrdersAdapter(Activity context, List<Order> list) {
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
			// Inflated with no parent, then kept in the row's tag with its holder for reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_back_orders, null);
			holder = new ViewHolder();
			holder.tv_order_sn = (TextView) convertView.findViewById(R.id.tv_order_sn);
			holder.tv_seller_name = (TextView) convertView.findViewById(R.id.tv_seller_name);
			holder.order_goods_listview = (ListView) convertView.findViewById(R.id.order_goods_listview);
			holder.tv_order_amount = (TextView) convertView.findViewById(R.id.tv_order_amount);
			holder.tv_aftersales = (TextView) convertView.findViewById(R.id.tv_aftersales);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Order order = list.get(position);
		holder.tv_order_sn.setText("订单号：" + order.getOrder_sn());
		holder.tv_seller_name.setText(order.getSeller_name());
		// A new goods adapter on each bind, because a recycled row may now show a different order;
		// it must be set before the height below is measured.
		holder.order_goods_listview.setAdapter(new ConfirmOrderGoodAdapter(mContext, order.getOrder_goods()));
		// 列表项里的 ListView 不会按内容撑开，按子项算出高度
		CommUtil.setListViewHeightBasedOnChildren(holder.order_goods_listview);
		holder.tv_order_amount.setText("合计：¥ " + order.getOrder_amount());
		// A new listener on each bind captures this position's order and replaces the one from the
		// row's earlier use; Integer.valueOf throws NumberFormatException if either id is not a
		// decimal integer.
		holder.tv_aftersales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// seller_id 即店铺 id
				AfterSalesActivity.active(mContext, Integer.valueOf(order.getSeller_id()), Integer.valueOf(order.getOrder_id()));
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView tv_order_sn;
		public TextView tv_seller_name;
		public ListView order_goods_listview;
		public TextView tv_order_amount;
		public TextView tv_aftersales;
	}
}
