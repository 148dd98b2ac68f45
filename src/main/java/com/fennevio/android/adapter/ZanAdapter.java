/*
 * Binds a grid of avatar images, one per address string in its list. Each image is loaded through
 * the shared image loader with MyApplication's caching options, and rows are recycled through a
 * holder kept in the view's tag.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 拾趣详情里点赞用户的头像格子。ShiQuDetailActivity 只传 Context、不给数据，所以格子是空的
 */
public class ZanAdapter extends BaseAdapter {

	private Context mContext;
	/** 点赞用户的头像地址 */
	private List<String> list = new ArrayList<String>();

	public ZanAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// The count follows the list, so the grid has exactly one cell per address held.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zan, null);
			holder = new ViewHolder();
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list entry is passed to the loader as it is, so each string must be a full image
		// address. StoryListAdapter, by contrast, adds a site prefix.
		MyApplication.imageLoader.displayImage(list.get(position), holder.iv_avatar, MyApplication.commOptionsCache);
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_avatar;
	}
}
