/*
 * Shows the user's saved addresses with name, region plus street, and phone number. Tapping a row
 * hands that address back to the activity's caller and closes the activity. The first row gets its
 * own background, and one loading dialog, built with the adapter, is shared by every row's delete
 * button.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.activity.user.MyAddressActivity;
import com.fennevio.android.bean.Address;
import com.fennevio.android.view.MyProgressLoadingDialog;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter{
	public Activity mContext;
	public List<Address> list;
	public MyProgressLoadingDialog loading;
	public ListView listView;
	/**
	 * The list is held by reference and the ListView is stored. The loading dialog is created once
	 * here and reused by every delete click.
	 */
	public MyAddressAdapter(Activity context,List<Address> list,ListView listView) {
		this.mContext=context;
		this.list = list;
		this.listView = listView;
		System.out.println(list.size());
		this.loading = new MyProgressLoadingDialog(context);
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
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_myaddress_listview, null);
			
			holder=new ViewHolder();
			holder.content = (RelativeLayout) convertView.findViewById(R.id.content);
			holder.delete = (Button) convertView.findViewById(R.id.myaddress_listview_item_delet);
			holder.myaddress_listview_item_name=(TextView)convertView.findViewById(R.id.myaddress_listview_item_name);
			holder.myaddress_listview_item_address=(TextView)convertView.findViewById(R.id.myaddress_listview_item_address);
			holder.myaddress_listview_item_phone=(TextView)convertView.findViewById(R.id.myaddress_listview_item_phone);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final Address a=list.get(position);
		// Only position 0 gets the user_address_bg background. Every other position resets to the
		// plain shape, which a reused first row needs.
		if(position == 0){
			holder.content.setBackgroundResource(R.drawable.user_address_bg);
		}else{
			holder.content.setBackgroundResource(R.drawable.shape_myaddress_bg);
		}
		holder.myaddress_listview_item_name.setText(a.getConsignee());
		// The region name and the street address are joined with a single space.
		holder.myaddress_listview_item_address.setText(a.getRegion_name() + " " +a.getAddress());
		holder.myaddress_listview_item_phone.setText(a.getPhone_mob());

		holder.delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete only starts the shared loading dialog; the list is left unchanged.
				loading.start();
			}
		});
		
		holder.content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The address is read again at click time from the list at this position, so it
				// reflects any change to the list since the row was drawn.
				Address checked_address = list.get(position);
				// The result goes back on the activity's own launching intent under
				// "result_object" with MyAddressActivity.RESULT_CODE, and then the activity
				// finishes.
				Intent i = mContext.getIntent();
				i.putExtra("result_object", checked_address);
				mContext.setResult(MyAddressActivity.RESULT_CODE, i);
				mContext.finish();
			}
		});

		return convertView;
	}
	
	
	
	class ViewHolder{
		public Button delete;
		public RelativeLayout content;
		public TextView myaddress_listview_item_name;
		public TextView myaddress_listview_item_address;
		public TextView myaddress_listview_item_phone;
	}
}
