/*
 * Lists timed-sale goods, one row per good, with image, name, price, sales count and a countdown.
 * A good that has not started shows the ready panel counting down to its start. When that
 * countdown ends, the same row switches to the buying panel and counts down to the sale's end.
 * When the end countdown finishes, the good is removed from the shared list and the adapter
 * redraws, so the list shrinks as sales close.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Good;
import com.fennevio.android.util.CommUtil;
import com.fennevio.android.util.DateTimeUtils;
import com.fennevio.android.view.TimeTextView;

import java.util.List;

/**
 * The caller's List is held by reference, so the removals made when countdowns end also show in
 * the caller's list.
 */
public class LimitbuyAdapter extends BaseAdapter {
	public Activity mContext;
	public List<Good> list;
	/**
	 * Only the three-argument constructor sets this; the two-argument one leaves it false.
	 */
	public boolean flag;

	public LimitbuyAdapter(Activity context, List<Good> list,boolean flag) {
		this.mContext = context;
		this.list = list;
		this.flag = flag;
	}
	public LimitbuyAdapter(Activity context, List<Good> list) {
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
	public View getView(final  int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout once and caches its ten child views in a holder kept as
		// the row's tag. A reused row reads the holder back, so every view below must be set again
		// on each call.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_limitbuy_list, null);
			holder = new ViewHolder();
			holder.item_lb_img = (ImageView) convertView
					.findViewById(R.id.item_lb_img);
			holder.item_lb_name = (TextView) convertView
					.findViewById(R.id.item_lb_name);
			holder.tv_good_price_kill = (TextView) convertView
					.findViewById(R.id.tv_good_price_kill);
			holder.tv_good_price = (TextView) convertView
					.findViewById(R.id.tv_good_price);
			holder.item_lb_buynums = (TextView) convertView
					.findViewById(R.id.item_lb_buynums);
			holder.item_lb_timertextview = (TimeTextView) convertView
					.findViewById(R.id.item_lb_timertextview);
			holder.item_lb_ready_timertextview = (TimeTextView) convertView
					.findViewById(R.id.item_lb_ready_timertextview);
			holder.begin_layout = (LinearLayout) convertView
					.findViewById(R.id.begin_layout);
			holder.ready_layout = (LinearLayout) convertView
					.findViewById(R.id.ready_layout);
			holder.btn_limit_buy = (Button) convertView
					.findViewById(R.id.btn_limit_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Good g = list.get(position);

		// The image URL is the fixed host followed by the good's image path, loaded with the
		// no-cache display options.
		MyApplication.imageLoader.displayImage("http://www.shop-backend.example/"+ g.getDefault_image(),
				holder.item_lb_img, MyApplication.commOptionsNoCache);
		holder.item_lb_name.setText(g.getGoods_name());
		// A nonzero kill price means a sale price exists: it is shown, and the regular price is
		// greyed, shrunk and struck through. A zero kill price shows only the regular price, in the
		// layout's colour and size, so a recycled row drops the sale look.
		if(g.getPrice_kill()!=0){
			holder.tv_good_price_kill.setVisibility(View.VISIBLE);
			holder.tv_good_price_kill.setText("¥ "+g.getPrice_kill());
			holder.tv_good_price.setTextColor(mContext.getResources().getColor(R.color.color_999999));
			holder.tv_good_price.setTextSize(CommUtil.dip2px(mContext, 8));
			// ORing with the current flags adds strike-through and keeps the paint's other flags;
			// the else branch clears only that bit with AND NOT.
			holder.tv_good_price.getPaint().setFlags(holder.tv_good_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_good_price.setText("¥ "+ g.getPrice());
		}else{
			holder.tv_good_price_kill.setVisibility(View.GONE);
			holder.tv_good_price.setTextColor(mContext.getResources().getColor(R.color.color_EF6674));
			holder.tv_good_price.setTextSize(16);
			holder.tv_good_price.getPaint().setFlags(holder.tv_good_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_good_price.setText("¥ "+ g.getPrice());
		}
		// A null or empty sales string shows as 0, so "" gives "0" followed by the suffix.
		holder.item_lb_buynums.setText((TextUtils.isEmpty(g.getSales()) ? "0" : g.getSales()) + "人购买");
		// A getKilling of 0 picks the not-started branch; any other value, negative ones included,
		// picks the running branch.
		if (g.getKilling() == 0) {// 没有开始 ready时间
			holder.btn_limit_buy.setText("即将开始");
			holder.btn_limit_buy.setTextColor(Color.parseColor("#666666"));
			holder.btn_limit_buy.setBackgroundResource(R.drawable.selector_bg_ready_buy);
			holder.begin_layout.setVisibility(View.GONE);
			holder.ready_layout.setVisibility(View.VISIBLE);
			// getKill_pre is a number of seconds, turned by secToTime into the timer's value. It
			// is set on every bind, so a reused row restarts from this good's value.
			holder.item_lb_ready_timertextview.setTimes(DateTimeUtils.secToTime(g.getKill_pre()));
			// run is called only when the timer is not already running, so rebinding a row does
			// not start it a second time.
			if (!holder.item_lb_ready_timertextview.isRun()) {
				holder.item_lb_ready_timertextview.run();
			}
			// The row's own button, panels and end timer are passed in and come back as the end
			// callback's arguments. Setting the listener on each bind replaces the one a reused
			// row held for its previous good.
			holder.item_lb_ready_timertextview.setTimeEndListener(holder.btn_limit_buy,holder.ready_layout,holder.begin_layout,holder.item_lb_timertextview, new TimeTextView.TimeEndListener() {
				@Override
				public void end(Button btn,LinearLayout ready, LinearLayout begin,TimeTextView bigentime) {
					btn.setText("立即购买");
					btn.setTextColor(Color.parseColor("#ffffff"));
					btn.setBackgroundResource(R.drawable.selector_bg_red_solid_corners_rectangle);
					begin.setVisibility(View.VISIBLE);
					ready.setVisibility(View.GONE);
					// The end countdown runs from this row's own item, wherever it now stands in
					// the list.
					bigentime.setTimes(DateTimeUtils.secToTime(g.getKill_time()));
					if (!bigentime.isRun()) {
						bigentime.run();
					}
					// The end timer gets its callback through the single-argument form, and the
					// views passed to that callback are not used.
					bigentime.setTimeEndListener(new TimeTextView.TimeEndListener() {
						@Override
						public void end(Button btn, LinearLayout ready,LinearLayout begin, TimeTextView begintime) {
							// When the sale ends, this row's item is removed and the list is
							// redrawn, which shifts every later row up by one.
							list.remove(g);
							notifyDataSetChanged();
						}
					});
				}
			});
		} else {// 进行中
			holder.btn_limit_buy.setText("立即购买");
			holder.btn_limit_buy.setBackgroundResource(R.drawable.selector_bg_red_solid_corners_rectangle);
			holder.begin_layout.setVisibility(View.VISIBLE);
			holder.ready_layout.setVisibility(View.GONE);
			// This mirrors the ready branch but counts down getKill_time seconds to the sale's
			// end.
			holder.item_lb_timertextview.setTimes(DateTimeUtils.secToTime(g.getKill_time()));
			if (!holder.item_lb_timertextview.isRun()) {
				holder.item_lb_timertextview.run();
			}
			holder.item_lb_timertextview.setTimeEndListener(holder.btn_limit_buy,holder.ready_layout,holder.begin_layout,holder.item_lb_timertextview, new TimeTextView.TimeEndListener() {
				@Override
				public void end(Button btn,LinearLayout ready, LinearLayout begin,TimeTextView bigentime) {
					// When the running countdown ends, this row's item is removed.
					list.remove(g);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView item_lb_img;
		public TextView item_lb_name;
		public TextView tv_good_price_kill;
		public TextView tv_good_price;
		public TextView item_lb_buynums;
		public Button btn_limit_buy;
		public TimeTextView item_lb_timertextview;
		public TimeTextView item_lb_ready_timertextview;
		public LinearLayout begin_layout;
		public LinearLayout ready_layout;
	}
}
