/*
 * Fills home-page category tiles with each Classify's cate_name and portrait icon. Tapping a
 * tile's root opens ClassifyActivity through its static active method with that tile's cate_id.
 * Rows are reused through a ViewHolder kept in the view tag, and the divider view is switched on
 * or off for each position.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.activity.product.ClassifyActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Classify;

import java.util.List;

public class HorizontaHomePageClassifyAdapter extends BaseAdapter{

	public 	Activity mContext;
	public List<Classify> list;
	public AdapterCallBack back;

	public interface AdapterCallBack{
		public void callback(int position);
	}

	public HorizontaHomePageClassifyAdapter(Activity context, List<Classify> list){
		mContext = context;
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
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homepageclassify_horizonta, null);
			holder = new ViewHolder();
			holder.homepage_item_icon = (ImageView) convertView.findViewById(R.id.homepage_item_icon);
			holder.item_homepage_root =  (LinearLayout) convertView.findViewById(R.id.item_homepage_root);
			holder.homepage_item_text = (TextView) convertView.findViewById(R.id.homepage_item_text);
			holder.view_1 = convertView.findViewById(R.id.view_1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// no divider after the items at positions 3 and 7
		if(position==3||position==7){
			holder.view_1.setVisibility(View.GONE);
		}else{
			holder.view_1.setVisibility(View.VISIBLE);
		}
		final Classify c  = list.get(position);
		holder.homepage_item_text.setText(c.getCate_name());
		// Unlike the other adapters here, this goes through MyApplication.imageLoader with
		// commOptionsNoCache; the portrait path is appended to a fixed base address.
		MyApplication.imageLoader.displayImage("http://www.mall.example/" + c.getPortrait(), holder.homepage_item_icon, MyApplication.commOptionsNoCache);
		holder.item_homepage_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes cate_id, not the id field the other classify adapters report, together
				// with the Activity held as mContext.
				ClassifyActivity.active(mContext, c.getCate_id());
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView homepage_item_icon;
		public LinearLayout item_homepage_root;
		public TextView homepage_item_text;
		public View view_1;
	}

}
