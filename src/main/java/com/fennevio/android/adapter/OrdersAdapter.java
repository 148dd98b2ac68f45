/*
 * Draws one row per order for MyOrderActivity: the order number, a nested goods ListView backed by
 * ConfirmOrderGoodAdapter, a seller-chat link, and a status label with the action bar that matches
 * the order's status. Paying goes through a pay-type dialog to Alipay or WeChat. Confirming
 * receipt and deleting both start the activity's loading indicator and then call sendAction, which
 * stops the indicator and drops the order from the shared list on success. Orders removed after a
 * successful Alipay payment or action disappear from the screen through notifyDataSetChanged.
 */
package com.fennevio.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.activity.product.CommentOrderActivity;
import com.fennevio.android.activity.product.GoodDetailActivity;
import com.fennevio.android.activity.product.LogisticsActivity;
import com.fennevio.android.activity.product.MyOrderActivity;
import com.fennevio.android.api.Constant;
import com.fennevio.android.api.NewApiCallback;
import com.fennevio.android.api.NewApiClient;
import com.fennevio.android.bean.Order;
import com.fennevio.android.huanxin.HXTalkingActivity;
import com.fennevio.android.pay.PayCallback;
import com.fennevio.android.pay.alipay.AlipayProvider;
import com.fennevio.android.pay.alipay.PayObject;
import com.fennevio.android.pay.wx.WXProvider;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.DialogUtil;
import com.fennevio.android.util.JsonUtil;
import com.fennevio.android.util.ToastUtil;
import com.fennevio.android.wxapi.WXPayEntryActivity;

import java.util.List;

public class OrdersAdapter extends BaseAdapter {

	private List<Order> list;
	/**
	 * Held as MyOrderActivity rather than Context because the adapter drives its loading indicator
	 * and launches activities from it.
	 */
	private MyOrderActivity mContext;

	/**
	 * Passed in by the caller and only used to set WXPayEntryActivity.type before a WeChat
	 * payment.
	 */
	private String Listtype;

	public OrdersAdapter(MyOrderActivity context, List<Order> list, String Listtype) {
		this.mContext = context;
		this.list = list;
		this.Listtype=Listtype;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orders_list, null);
			holder = new ViewHolder();

			holder.tv_call_maijia = (TextView) convertView.findViewById(R.id.tv_call_maijia);
			holder.myorder_id = (TextView) convertView.findViewById(R.id.myorder_id);
			holder.myorder_type = (TextView) convertView.findViewById(R.id.myorder_type);
			holder.myorder_listview = (ListView) convertView.findViewById(R.id.myorder_listview);
			holder.action_sussecc = (LinearLayout) convertView.findViewById(R.id.action_sussecc);
			holder.action_waitpay = (LinearLayout) convertView.findViewById(R.id.action_waitpay);
			holder.action_waitget = (LinearLayout) convertView.findViewById(R.id.action_waitget);
			holder.delete_order = (TextView) convertView.findViewById(R.id.delete_order);
			holder.evaluate_order = (TextView) convertView.findViewById(R.id.evaluate_order);
			holder.evaluate_order_two = (TextView) convertView.findViewById(R.id.evaluate_order_two);
			holder.pay_order = (TextView) convertView.findViewById(R.id.pay_order);
			holder.looklog_order = (TextView) convertView.findViewById(R.id.looklog_order);
			holder.commit_order = (TextView) convertView.findViewById(R.id.commit_order);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Order order=list.get(position);

		holder.myorder_id.setText(order.getOrder_sn());

		// A fresh goods adapter is built on every bind, since the nested ListView of a recycled
		// row still shows the previous order's goods.
		ConfirmOrderGoodAdapter adapter = new ConfirmOrderGoodAdapter(mContext, order.getOrder_goods());
		holder.myorder_listview.setAdapter(adapter);
		holder.myorder_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Reads the goods of the order at this row's position at tap time and opens the
				// detail page for the tapped goods item.
				GoodDetailActivity.active(mContext, list.get(position).getOrder_goods().get(arg2).getGoods_id());
			}
		});

		holder.tv_call_maijia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HXTalkingActivity.active(mContext, order.getSeller_id(),order.getSeller_name());
			}
		});

		// Called after setAdapter so the height is worked out from this order's goods, not the
		// previous ones.
		CommUtil.setListViewHeightBasedOnChildren(holder.myorder_listview);

		// A recycled row may still show another status's bar, so all three are hidden and at most
		// one is shown again below; status 20, and any status not handled here, shows none.
		holder.action_sussecc.setVisibility(View.GONE);
		holder.action_waitpay.setVisibility(View.GONE);
		holder.action_waitget.setVisibility(View.GONE);

		int status=order.getStatus();
		// Status 11 shows the pay bar; 30 the logistics and confirm-receipt bar; 40 the delete and
		// review bar; 20 only a label.
		if (status==11) {
			holder.myorder_type.setText("未付款");
			holder.myorder_type.setTextColor(mContext.getResources().getColor(R.color.meired));
			holder.action_waitpay.setVisibility(View.VISIBLE);
			holder.pay_order.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The dialog hands back the chosen pay type as a string: "1" picks Alipay and
					// its notify URL, "2" picks WeChat.
					DialogUtil.showPayTypeDialog(mContext, new DialogUtil.DialogCallBack() {
						@Override
						public void callBack(String str) {
							PayObject payInfo = new PayObject();
							payInfo.setBody("手机婴幼");
							payInfo.setName("手机婴幼商品");
							if ("1".equals(str)) {
								payInfo.setNotify_url("http://www.shop.example/alipay/notify_url.php");
							}else if("2".equals(str)){
								 payInfo.setNotify_url("http://www.shop.example/wxpay/notify.php");
							}
							payInfo.setOrderNo(order.getOrder_sn());
							payInfo.setPrice(order.getOrder_amount());

							// Any other numeric value sets no notify URL and starts neither
							// provider.
							int payType = Integer.valueOf(str);
							if (payType== 1) {
								AlipayProvider provider = new AlipayProvider(mContext, payInfo, new PayCallback() {
									@Override
									public void callback(int paycode) {
										// Code 0 drops the paid order from this list by position;
										// -1 shows a failure toast; other codes do nothing.
										if (paycode == 0) {
											ToastUtil.showToast(mContext, "支付成功", Toast.LENGTH_LONG);
											list.remove(position);
											notifyDataSetChanged();
										} else if (paycode == -1) {
											ToastUtil.showToast(mContext, "支付失败", Toast.LENGTH_SHORT);
										}
									}
								});
								provider.pay();
							} else if (payType== 2) {
								 // The WeChat branch has no callback here, so this list is not
								 // changed after a WeChat payment.
								 WXPayEntryActivity.type=Listtype;
								 WXProvider provider = new WXProvider(mContext,payInfo);
								 provider.pay();
							}

						}
					});
				}
			});
		} else if (status==30) {
			holder.myorder_type.setText("卖家已发货");
			holder.myorder_type.setTextColor(mContext.getResources().getColor(R.color.lu));
			holder.action_waitget.setVisibility(View.VISIBLE);

			holder.looklog_order.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					LogisticsActivity.active(mContext, order.getOrder_id());
				}
			});
			holder.commit_order.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Loading is started here and stopped in sendAction's callback, so each start
					// is paired with that one reply.
					if (mContext != null) {
						mContext.loading.start();
						sendAction(Constant.CLOSEDGOOD_URL, order);
					}
				}
			});

		} else if (status==40) {
			holder.myorder_type.setText("交易完成");
			holder.myorder_type.setTextColor(mContext.getResources().getColor(R.color.lu));
			holder.action_sussecc.setVisibility(View.VISIBLE);
			holder.delete_order.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mContext != null) {
						mContext.loading.start();
						sendAction(Constant.DELETORDER_URL, order);
					}
				}
			});

			// Evaluation status 0 shows the first review button, opening CommentOrderActivity in
			// mode 1; status 1 shows the second, in mode 2; any other value leaves both buttons as
			// they were.
			if (order.getEvaluation_status() == 0) {
				holder.evaluate_order.setVisibility(View.VISIBLE);
				holder.evaluate_order_two.setVisibility(View.GONE);
				holder.evaluate_order.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// order_id is a string and is parsed to an Integer for the review screen.
						CommentOrderActivity.active(mContext, Integer.valueOf(order.getOrder_id()), 1);
					}
				});

			} else if (order.getEvaluation_status() == 1) {
				holder.evaluate_order.setVisibility(View.GONE);
				holder.evaluate_order_two.setVisibility(View.VISIBLE);
				holder.evaluate_order_two.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						CommentOrderActivity.active(mContext, Integer.valueOf(order.getOrder_id()), 2);
					}
				});

			}

		} else if (status==20) {
			holder.myorder_type.setText("等待卖家发货");
			holder.myorder_type.setTextColor(mContext.getResources().getColor(R.color.lu));

		}

		return convertView;
	}

	/**
	 * 确认收货、删除订单：成功（state 为 1）后这一单从本列表移走
	 */
	private void sendAction(String url, final Order order) {
		// The order id is appended directly to the end of url, e.g. id 57 gives url followed by
		// 57.
		NewApiClient.getInstance().get(url + order.getOrder_id(), new NewApiCallback() {
			@Override
			public void onResulst(String result) {
				// Stopped first so the indicator clears on both success and failure.
				mContext.loading.stop();
				// Any reply for which JsonUtil.getOkJSONObject gives a non-null object counts as
				// success.
				boolean ok = JsonUtil.getOkJSONObject(result) != null;
				if (ok) {
					// Removed by object rather than position, so the right order goes even if the
					// list shifted while the request was out.
					list.remove(order);
					notifyDataSetChanged();
				} else {
					ToastUtil.showToast(mContext, "操作失败", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Row views looked up once and stored in the row's tag for reuse.
	 */
	class ViewHolder {
		public TextView myorder_id;
		public TextView myorder_type;
		public ListView myorder_listview;
		public LinearLayout action_waitpay;
		public LinearLayout action_sussecc;
		public LinearLayout action_waitget;
		public TextView delete_order;
		public TextView evaluate_order;
		public TextView evaluate_order_two;
		public TextView pay_order;
		public TextView looklog_order;
		public TextView commit_order;
		private TextView tv_call_maijia;
	}
}
