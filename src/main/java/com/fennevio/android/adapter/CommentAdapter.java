/*
 * Binds product reviews to rows showing buyer name, review date and review text. Rows are reused
 * through a ViewHolder stored in the row's tag, and the date is the review's evaluation time
 * formatted by CommUtil.toDate.
 */
package com.fennevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.Comment;
import com.fennevio.android.util.CommUtil;

import java.util.List;

/**
 * 商品评价列表：买家、评价日期、评价内容
 */
public class CommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<Comment> list;

	/**
	 * Holds the caller's list itself; the row count follows its size.
	 */
	public CommentAdapter(Context context, List<Comment> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.tv_buyer_name = (TextView) convertView.findViewById(R.id.tv_buyer_name);
			holder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its holder in the tag, so its three views are not looked up
			// again.
			holder = (ViewHolder) convertView.getTag();
		}
		Comment c = list.get(position);
		holder.tv_buyer_name.setText(c.getBuyer_name());
		// evaluation_time 是秒级 unix 时间
		holder.tv_comment_time.setText(CommUtil.toDate(c.getEvaluation_time()));
		// The review text is shown as it is.
		holder.tv_comment_content.setText(c.getComment());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_buyer_name;
		public TextView tv_comment_time;
		public TextView tv_comment_content;
	}
}
