/*
 * Home-page category grid in which each entry shows its name and an icon chosen by its position.
 * Tapping an entry opens its URL in the in-app browser, with the entry's name as the title. The
 * icon table has eight entries, so the list can hold at most eight items; a ninth position would
 * index past the array.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.activity.webview.BrowserActivity;
import com.fennevio.android.entity.HomeCategoryEntity;

import java.util.List;

public class NewCategoryAdapter extends BaseAdapter {
	// 回调
	public HorizontaHomePageClassifyAdapter.AdapterCallBack back;
	/**
	 * Icons follow position, not entry, in this order: position 0 takes item_1, position 1 item_3,
	 * position 4 item_2, and so on.
	 */
	private int mIconIds[]={R.drawable.btn_home_item_1,R.drawable.btn_home_item_3,R.drawable.btn_home_item_5,
							R.drawable.btn_home_item_7,R.drawable.btn_home_item_2,R.drawable.btn_home_item_4
							,R.drawable.btn_home_item_6,R.drawable.btn_home_item_8};
	public Activity mContext;
	public List<HomeCategoryEntity> list;

	public NewCategoryAdapter(Activity context, List<HomeCategoryEntity> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_homepageclassify_horizonta, null);
			holder = new ViewHolder();
			holder.homepage_item_icon=(ImageView)convertView.findViewById(R.id.homepage_item_icon);
			holder.item_homepage_root= (LinearLayout) convertView.findViewById(R.id.item_homepage_root);
			holder.homepage_item_text= (TextView) convertView.findViewById(R.id.homepage_item_text);
			holder.view_1= convertView.findViewById(R.id.view_1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// view_1 is hidden at positions 3 and 7, the fourth and eighth items, and shown everywhere
		// else. The else branch restores it on reused rows.
		if (position == 3 || position== 7){
			holder.view_1.setVisibility(View.GONE);
		}else{
			holder.view_1.setVisibility(View.VISIBLE);
		}
		final HomeCategoryEntity c=list.get(position);
		holder.homepage_item_text.setText(c.getName());
		holder.homepage_item_icon.setImageResource(mIconIds[position]);
		// The listener captures this row's entry, so each bind replaces a reused row's click
		// target with the current entry.
		holder.item_homepage_root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BrowserActivity.active(mContext, c.getUrl(), c.getName());
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		public LinearLayout item_homepage_root;
		public ImageView homepage_item_icon;
		public TextView homepage_item_text;
		public View view_1;
	}
}
