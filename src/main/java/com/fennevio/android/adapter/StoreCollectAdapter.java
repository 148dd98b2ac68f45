/*
 * Binds a list of stores to rows showing each store's logo, name, message count and collect count.
 * Row views are reused through a static ViewHolder kept in the view tag. changeData replaces the
 * list reference and triggers a redraw, after which getCount and getItem read the new list.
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
import com.fennevio.android.bean.Store;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreCollectAdapter extends BaseAdapter {

	private Context mContext;
	private List<Store> mList;

	public StoreCollectAdapter(Context context, List<Store> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Store getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list rather than appending to it; the old list is no longer read.
	 */
	public void changeData(List<Store> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		if (converView == null) {
			converView = LayoutInflater.from(mContext).inflate(
					R.layout.item_store_collect_list, null);
			holder = new ViewHolder();
			holder.iv_store_logo = (ImageView) converView
					.findViewById(R.id.iv_store_logo);
			holder.tv_store_name = (TextView) converView
					.findViewById(R.id.tv_store_name);
			holder.tv_message_count = (TextView) converView
					.findViewById(R.id.tv_message_count);
			holder.tv_collect_count = (TextView) converView
					.findViewById(R.id.tv_collect_count);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// Goes through getItem, so the row reads from whichever list changeData set last.
		Store store = getItem(position);
		// The logo path is appended to a fixed base address. The collect count gets a text suffix,
		// while the message count is shown as a bare number.
		ImageLoader.getInstance().displayImage("http://www.shop.example/" + store.getStore_logo(), holder.iv_store_logo, MyApplication.commOptionsCache);
		holder.tv_store_name.setText(store.getStore_name());
		holder.tv_collect_count.setText(store.getCollect()+" 收藏");
		holder.tv_message_count.setText(String.valueOf(store.getMessage()));
		return converView;
	}

	static class ViewHolder {
		private ImageView iv_store_logo;
		private TextView tv_store_name;
		private TextView tv_message_count;
		private TextView tv_collect_count;

	}
}
