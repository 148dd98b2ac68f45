/*
 * Shows a list of stories, with an image and a title in each row. Images are loaded in the
 * background through MyApplication's static image loader, using the caching display options it
 * builds. MyApplication.onCreate must therefore have run before any row is bound.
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
import com.fennevio.android.bean.Story;

import java.util.List;

/**
 * 妈咪故事 / 活动列表：每行一张图和标题
 */
public class StoryListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Story> list;

	public StoryListAdapter(Context context, List<Story> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_story, null);
			holder = new ViewHolder();
			holder.iv_story = (ImageView) convertView.findViewById(R.id.iv_story);
			holder.tv_story_title = (TextView) convertView.findViewById(R.id.tv_story_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Story s = list.get(position);
		// The story's image field is appended to a fixed site prefix, so it must be a path
		// relative to that site. With commOptionsCache, a loaded picture is kept in memory and on
		// disk and reused on later displays.
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + s.getImage(), holder.iv_story, MyApplication.commOptionsCache);
		holder.tv_story_title.setText(s.getTitle());
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_story;
		public TextView tv_story_title;
	}
}
