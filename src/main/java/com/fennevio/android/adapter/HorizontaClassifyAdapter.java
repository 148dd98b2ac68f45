/*
 * Shows a list of Classify entries by their value text and hands the tapped entry's id to the
 * AdapterCallBack passed at construction. It keeps no selection state, and each row is reused
 * through a ViewHolder stored in the view tag, so what a tap does is left entirely to the caller.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.Classify;

import java.util.List;

public class HorizontaClassifyAdapter extends BaseAdapter{
	
	public 	Activity mContext;
	public List<Classify> list;
	public AdapterCallBack back;
	
	/**
	 * Implemented by the caller to react to a tapped category id.
	 */
	public interface AdapterCallBack{
		public void callback(int classify_id);
	}
	
	public HorizontaClassifyAdapter(Activity context,List<Classify> list,AdapterCallBack back){
		mContext = context;
		this.list = list;
		this.back = back;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodclassify_horizonta, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.itemgoodclassify_name);
			holder.item_goodclassify_content =  (RelativeLayout) convertView.findViewById(R.id.item_goodclassify_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Classify c  = list.get(position);
		holder.name.setText(c.getValue());
		// A new listener is attached on every bind so the captured c matches the row now shown;
		// the callback gets c.getId(), not the position.
		holder.item_goodclassify_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				back.callback(c.getId());
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		 public TextView name;
		 public RelativeLayout item_goodclassify_content;
	}

}
