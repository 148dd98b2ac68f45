/*
 * Lists goods with picture, name and local price, reusing each row's views through a ViewHolder
 * stored in the view's tag.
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
import com.fennevio.android.entity.GoodDeatilEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PayGoodsAdapter extends BaseAdapter {

	/**
	 * Public, so callers can read or replace the list directly; getCount and getView read it on
	 * every call.
	 */
	public List<GoodDeatilEntity> mGoodIdList;
	/**
	 * When true, every bound row hides its next arrow; getView only ever hides it and never sets
	 * it visible.
	 */
	private boolean hideNext;
	public Activity mContext;

	public PayGoodsAdapter(Activity context, List<GoodDeatilEntity> list) {
		this.mContext = context;
		this.mGoodIdList = list;
	}

	@Override
	public int getCount() {
		return mGoodIdList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodIdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_confirmorder, null);
			holder=new ViewHolder();

			holder.iv_good=(ImageView)convertView.findViewById(R.id.iv_good);
			holder.tv_good_desc=(TextView)convertView.findViewById(R.id.tv_good_desc);
			holder.tv_price_and_count=(TextView)convertView.findViewById(R.id.tv_price_and_count);
			holder.next=(ImageView)convertView.findViewById(R.id.next);

			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		if(hideNext)
			holder.next.setVisibility(View.GONE);

		GoodDeatilEntity gde =mGoodIdList.get(position);
		// The picture path from getPic is appended to the server host.
		ImageLoader.getInstance().displayImage("http://www.shop.example" +gde.getPic(), holder.iv_good, MyApplication.commOptionsCache);
		String goodName=gde.getGoods_name();
		holder.tv_good_desc.setText(goodName);
		// The double is concatenated as Java prints it, so 12.5 shows as "¥ 12.5  " and 12 as "¥
		// 12.0  ", with two trailing spaces.
		double price=gde.getGoods_localprice();
		holder.tv_price_and_count.setText("¥ "+price+"  ");
		return convertView;
	}

	/**
	 * Row views found once for each inflated row.
	 */
	class ViewHolder{
		public ImageView iv_good;
		public TextView tv_good_desc;
		public TextView tv_price_and_count;
		public ImageView next;
	}
}
