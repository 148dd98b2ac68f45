/*
 * Binds messages to rows showing title, date and content, reusing rows through a ViewHolder stored
 * in the row's tag. The date is each message's add_time formatted by CommUtil.toDate.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.MyMessage;
import com.fennevio.android.util.CommUtil;

import java.util.List;

/**
 * 我的消息列表：标题、日期、内容
 */
public class MessageListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyMessage> list;

	/**
	 * Holds the caller's list itself, so changes show after notifyDataSetChanged.
	 */
	public MessageListAdapter(Context context, List<MyMessage> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
			holder = new ViewHolder();
			holder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
			holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its holder in the tag, so its three views are not looked up
			// again.
			holder = (ViewHolder) convertView.getTag();
		}
		MyMessage m = list.get(position);
		holder.tv_message_title.setText(m.getTitle());
		// add_time 是秒级 unix 时间
		holder.tv_message_time.setText(CommUtil.toDate(m.getAdd_time()));
		// The content is shown as it is.
		holder.tv_message_content.setText(m.getContent());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_message_title;
		public TextView tv_message_time;
		public TextView tv_message_content;
	}
}
