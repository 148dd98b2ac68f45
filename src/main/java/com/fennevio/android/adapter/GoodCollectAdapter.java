/*
 * Binds collected Good items to list rows showing the image, name, price, collect count and sales
 * count. Inflated rows are reused through a static ViewHolder stored in the view tag, and
 * changeData replaces the backing list and asks the list view to rebind.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Good;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodCollectAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Good> mList;

	public GoodCollectAdapter(Context context, List<Good> list){
		mContext = context;
		mList = list;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Good getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Stores the given list reference and notifies the view, so every visible row is bound again
	 * from the new data.
	 */
	public void changeData(List<Good> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		if(converView == null){
			converView = LayoutInflater.from(mContext).inflate(R.layout.item_good_collect_list, null);
			holder = new ViewHolder();
			holder.iv_good = (ImageView) converView.findViewById(R.id.iv_good);
			holder.tv_good_desc = (TextView) converView.findViewById(R.id.tv_good_desc);
			holder.tv_price_and_count = (TextView) converView.findViewById(R.id.tv_price_and_count);
			holder.tv_collect_count = (TextView) converView.findViewById(R.id.tv_collect_count);
			holder.tv_buy_count = (TextView) converView.findViewById(R.id.tv_buy_count);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder) converView.getTag();
		}
		Good good = getItem(position);
		// The good's default_image path is appended to a fixed base address and loaded through the
		// shared ImageLoader with MyApplication.commOptionsCache.
		ImageLoader.getInstance().displayImage("http://www.mall.example/" +good.getDefault_image(),holder.iv_good,MyApplication.commOptionsCache);
		holder.tv_good_desc.setText(good.getGoods_name());
		// Collect count, price and sales are each concatenated with fixed label text and printed
		// as the Good getters return them.
		holder.tv_collect_count.setText(good.getCollect()+ " 收藏");
		holder.tv_price_and_count.setText("¥ "+good.getPrice());
		holder.tv_buy_count.setText(good.getSales()+ " 人购买");
		return converView;
	}
	/**
	 * Static, so a holder keeps no reference to the adapter; one is created per inflated row and
	 * found again through the view tag.
	 */
	static class ViewHolder {
		 private ImageView iv_good;
		 private TextView tv_good_desc;
		 private TextView tv_price_and_count;
		 private TextView tv_collect_count;
		 private TextView tv_buy_count;
	}

}
