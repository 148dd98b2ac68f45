/*
 * Turns a list of Coupon objects into list rows, inflating item_coupon_list only when no recycled
 * row is given and keeping the looked-up children in a ViewHolder stored as the view's tag, so
 * reused rows skip the lookups. Each bind picks the background and stamp image from the coupon's
 * valid code. The flag given to the three-argument constructor switches the heading text and the
 * free section. changeData swaps in a new list and triggers a rebind.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.Coupon;
import com.fennevio.android.util.CommUtil;

import java.util.List;

public class CouponsAdapter extends BaseAdapter{
	
	public 	Activity mContext;
	public List<Coupon> list;
	/**
	 * Stays false with the two-argument constructor; getView reads it on every bind to choose
	 * between the coupon name and "ID: " plus the serial number, and to show or hide free.
	 */
	public boolean flag;

	public CouponsAdapter(Activity context,List<Coupon> list){
		mContext = context;
		this.list = list;
	}
	
	public CouponsAdapter(Activity context,List<Coupon> list,boolean flag){
		mContext = context;
		this.list = list;
		this.flag = flag;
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
    /**
     * Keeps the passed list itself rather than a copy, then notifyDataSetChanged makes the list
     * view ask getCount and getView again.
     */
    public void changeData(List<Coupon> list) {
    	this.list = list;
    	notifyDataSetChanged();
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_list, null);
			holder = new ViewHolder();
			holder.item_coupon_root = (LinearLayout) convertView.findViewById(R.id.item_coupon_root);
			holder.item_coupon_coupon_sn = (TextView) convertView.findViewById(R.id.item_coupon_coupon_sn);
			holder.item_coupon_coupon_value = (TextView) convertView.findViewById(R.id.item_coupon_coupon_value);
			holder.item_coupon_coupon_data = (TextView) convertView.findViewById(R.id.item_coupon_coupon_data);
			holder.item_coupon_coupon_min_amount = (TextView) convertView.findViewById(R.id.item_coupon_coupon_min_amount);
			holder.free = (LinearLayout) convertView.findViewById(R.id.free);
			holder.item_coupon_yinz = (ImageView) convertView.findViewById(R.id.item_coupon_yinz);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Coupon c = list.get(position);
		// Every branch sets both the background and the stamp, so a recycled row never keeps the
		// previous coupon's look: valid 2 gives coupon_bg2 with yinz1, 0 gives coupon_bg2 with
		// yinz2, and any other value gives coupon_bg with the stamp gone.
		if(c.getValid()==2){
			holder.item_coupon_root.setBackgroundResource(R.drawable.coupon_bg2);
			holder.item_coupon_yinz.setVisibility(View.VISIBLE);
			holder.item_coupon_yinz.setImageResource(R.drawable.yinz1);
		}else if(c.getValid()==0){
			holder.item_coupon_root.setBackgroundResource(R.drawable.coupon_bg2);
			holder.item_coupon_yinz.setVisibility(View.VISIBLE);
			holder.item_coupon_yinz.setImageResource(R.drawable.yinz2);
		}else{
			holder.item_coupon_yinz.setVisibility(View.GONE);
			holder.item_coupon_root.setBackgroundResource(R.drawable.coupon_bg);
		}
		if(flag){
			holder.item_coupon_coupon_sn.setText(c.getCoupon_name());
		}else{
			holder.item_coupon_coupon_sn.setText("ID: "+c.getCoupon_sn());
		}
		holder.item_coupon_coupon_value.setText(c.getCoupon_value());
		// Both times go through CommUtil.toDate and are joined with a hyphen into a single range.
		holder.item_coupon_coupon_data.setText(CommUtil.toDate(c.getStart_time()) + "-" + CommUtil.toDate(c.getEnd_time()));
		holder.item_coupon_coupon_min_amount.setText("满"+c.getMin_amount()+"元使用");
		if(flag){
			holder.free.setVisibility(View.VISIBLE);
		}else{
			holder.free.setVisibility(View.GONE);
		}
		return convertView;
	}

	
	class ViewHolder {
		
		 public LinearLayout 	item_coupon_root;
		
		 public TextView   	item_coupon_coupon_sn;
		
		 public TextView   	item_coupon_coupon_value;
		
		 public TextView    item_coupon_coupon_data;
		
		 public TextView    item_coupon_coupon_min_amount;
		
		 public LinearLayout   	free;
		 
		 public ImageView item_coupon_yinz;
	}
}
