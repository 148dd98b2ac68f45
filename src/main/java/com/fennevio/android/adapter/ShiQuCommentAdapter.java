/*
 * Binds a list of comment entries to list rows, reusing each row's views through an Item holder
 * kept in the view tag. Each row shows the commenter's nickname, text and creation time. Its like
 * and reply buttons forward presses to the ICommentListtener given through setCommentListtener.
 * update swaps in a new list and asks the list view to redraw, so getCount and getView read
 * whichever list was given last.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.ShiQuComment;
import com.fennevio.android.entity.SqCommentEntity;
import com.fennevio.android.view.XCFlowLayout;

import java.util.List;

/**
 * 适配器
 */
public class ShiQuCommentAdapter extends BaseAdapter {
	private static final String TAG = ShiQuCommentAdapter.class.getSimpleName();
	private List<SqCommentEntity.Content> shiquCommentList;
	private Activity mContext;
	private LayoutInflater inflater;
	private int imageWidth = 0;
	private RelativeLayout.LayoutParams params;
	private View.OnClickListener onClickListener;
	private ICommentListtener commentListtener;

	public ShiQuCommentAdapter(Activity context,
			List<SqCommentEntity.Content> shiquCommentList,
			View.OnClickListener onClickListener) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		// Image cells are a quarter of the screen width less 20 pixels, with 5-pixel margins: a
		// 1080-pixel screen gives 270 - 20 = 250-pixel squares.
		imageWidth = MyApplication.getInstance().getScreenWidth() / 4;
		imageWidth = imageWidth - 20;
		params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
		params.setMargins(5, 5, 5, 5);
		this.shiquCommentList = shiquCommentList;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return shiquCommentList.size();
	}

	@Override
	public Object getItem(int position) {
		return shiquCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = null;
		final SqCommentEntity.Content bean = shiquCommentList.get(position);
		// Only a fresh row is inflated and searched for its views; a recycled row brings its Item
		// back from the tag, so each lookup happens once per view.
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.act_shiqu_detail_comment,
					null);
			item.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_header);
			item.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			item.tvTime = (TextView) convertView.findViewById(R.id.tv_createtime);
			item.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			item.tvZan = (TextView) convertView.findViewById(R.id.tv_zan);
			item.tvPinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
			item.xcFlowLayout = (XCFlowLayout) convertView.findViewById(R.id.ll_images);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// Clears any images the flow layout kept from the entry this recycled row showed before.
		item.xcFlowLayout.removeAllViews();
		
		item.tvName.setText(bean.getUser_nickname());
		item.tvContent.setText(bean.getContent());
		item.tvTime.setText("创建于" + bean.getCreate_time());
		// New listeners replace the ones from the row's previous entry on each bind. The callback
		// field is read at press time, so setCommentListtener may be called after binding. Both
		// buttons pass null, not the row's entry.
		item.tvZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentListtener.clickZan(null);
			}
		});
		item.tvPinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentListtener.clickPingLun(null);
			}
		});
		return convertView;
	}

	class Item {
		ImageView ivAvatar;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
		TextView tvZan;
		TextView tvPinglun;
		XCFlowLayout xcFlowLayout;

	}

	public void setCommentListtener(ICommentListtener commentListtener) {
		this.commentListtener = commentListtener;
	}

	public interface ICommentListtener {
		public void clickZan(ShiQuComment sqComment);

		public void clickPingLun(ShiQuComment sqComment);

	}

	/**
	 * Takes a raw list that replaces the current one by reference; its elements must be
	 * SqCommentEntity.Content, because getView reads them as that type.
	 */
	public void update(List list) {
		this.shiquCommentList = list;
		this.notifyDataSetChanged();
	}

}
