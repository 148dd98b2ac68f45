/*
 * Binds the goods of an order under review to rows with an image, name, price, star rating and
 * text box. The adapter writes back into the data: a star change sets that item's evaluation
 * string, and typed text goes into map under its rec_id, which the caller reads through getMap.
 * Listeners are attached once per row and reach the current item through holder.good. Each bind
 * updates holder.good before setting the rating and text, so events fired during binding land on
 * the right item.
 */
package com.fennevio.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.GoodItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价订单的商品行：打星写入该商品的 evaluation（1 差评、2 中评、3 好评），输入的文字按 rec_id 存进 getMap()
 */
@SuppressLint("UseSparseArrays")
public class CommentOrderAdapter extends BaseAdapter {

	private Activity mContext;
	private List<GoodItems> list;
	/** rec_id -> 该商品的评价文字 */
	private Map<Integer, String> map = new HashMap<Integer, String>();

	public CommentOrderAdapter(Activity context, List<GoodItems> list) {
		this.mContext = context;
		this.list = list;
	}

	public Map<Integer, String> getMap() {
		return map;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_order, null);
			final ViewHolder h = new ViewHolder();
			h.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
			h.tv_good_desc = (TextView) convertView.findViewById(R.id.tv_good_desc);
			h.tv_price_and_count = (TextView) convertView.findViewById(R.id.tv_price_and_count);
			h.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			h.et_content = (EditText) convertView.findViewById(R.id.et_content);
			// 监听器只挂一次，写入的是这一行当前显示的商品（h.good 每次绑定时更新）
			h.ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					// Stars are cast to int, so 2.5 becomes "2"; the call to setRating during
					// binding also lands here and writes back the same value.
					h.good.setEvaluation(String.valueOf((int) rating));
				}
			});
			h.et_content.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// setText during binding also fires this, so any item that has been shown gets
					// an entry, an empty string if nothing was typed.
					map.put(h.good.getRec_id(), s.toString());
				}
			});
			holder = h;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GoodItems g = list.get(position);
		// Must come before setRating and setText below, because both fire listeners that write to
		// holder.good.
		holder.good = g;
		// The item's image path is joined to a fixed site prefix and loaded asynchronously by the
		// shared loader.
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + g.getGoods_image(), holder.iv_good, MyApplication.commOptionsCache);
		holder.tv_good_desc.setText(g.getGoods_name());
		holder.tv_price_and_count.setText("¥ " + g.getPrice());
		// 没打过星的商品默认好评
		if (g.getEvaluation() == null) {
			g.setEvaluation("3");
		}
		// The evaluation string is parsed as the star count, so "3" shows three stars; a
		// non-numeric string throws NumberFormatException.
		holder.ratingbar.setRating(Float.parseFloat(g.getEvaluation()));
		// With no saved text, map.get returns null and the box is shown empty.
		holder.et_content.setText(map.get(g.getRec_id()));
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_good;
		public TextView tv_good_desc;
		public TextView tv_price_and_count;
		public RatingBar ratingbar;
		public EditText et_content;
		public GoodItems good;
	}
}
