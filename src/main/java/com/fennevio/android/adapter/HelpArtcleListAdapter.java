/*
 * Binds articles to one-line rows showing each title, reusing rows through a ViewHolder stored in
 * the row's tag.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.Article;

import java.util.List;

/**
 * 帮助中心某一分类下的文章标题列表
 */
public class HelpArtcleListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Article> list;

	/**
	 * Holds the caller's list itself, so changes show after notifyDataSetChanged.
	 */
	public HelpArtcleListAdapter(Context context, List<Article> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_help_article, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its holder in the tag, so the title view is not looked up
			// again.
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the title is shown; the item id is the position.
		holder.tv_title.setText(list.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_title;
	}
}
