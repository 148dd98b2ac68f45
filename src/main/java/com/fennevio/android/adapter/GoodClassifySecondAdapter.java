/*
 * Shows second-level categories as a single-choice list and reports the picked category to the
 * AdapterCallBack passed at construction. The checked map, keyed by position as a string, decides
 * which row shows its check mark. A click marks that row, clears every other entry, asks for a
 * redraw and then calls back with the category id. Rows are reused through a ViewHolder kept in
 * the view tag.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.bean.Classify;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodClassifySecondAdapter extends BaseAdapter{
	
	public 	Activity mContext;
	public List<Classify> list;
	public AdapterCallBack back;
	public Map<String,Boolean> checked;
	public int temp = 0;
	public GoodClassifySecondAdapter(Activity context,List<Classify> list,AdapterCallBack back){
		mContext = context;
		this.list = list;
		this.back = back;
		checked = new HashMap<String,Boolean>();
		// One false entry per position, keyed by the position as a string, for example "0" to "4"
		// for five items, so no row starts checked.
		for(int i = 0;i<list.size();i++){
			checked.put(String.valueOf(i), false);
		}
	}
	public interface AdapterCallBack{
		public void callback(int classify_id);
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
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodclassify_classify_second, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.list_item_name);
			holder.check = convertView.findViewById(R.id.lis_item_check);
			holder.content = (LinearLayout) convertView.findViewById(R.id.classify_second_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Classify c  = list.get(position);
		// Visibility is set in both branches, so a recycled row shows the mark only when this
		// position is checked.
		if(checked.get(String.valueOf(position))){
			holder.check.setVisibility(View.VISIBLE);
		}else{
			holder.check.setVisibility(View.GONE);
			
		}
		holder.name.setText(c.getValue());
		// The listener is replaced on each bind, so the captured position and c always belong to
		// the row currently shown.
		holder.content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// select only the clicked item
				checked.put(String.valueOf(position),true);
				Set<String> keys = checked.keySet();
				for(String key:keys){
					if(!String.valueOf(position).equals(key)){
						checked.put(key, false);
					}
				}
				// The redraw is requested before the callback, and the callback receives the
				// category id from getId, not the position.
				notifyDataSetChanged();
				back.callback(c.getId());
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		 public TextView name;
		 public View     check;
		 public LinearLayout content;
	}

}
