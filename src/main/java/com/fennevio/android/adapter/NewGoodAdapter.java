/*
 * Shows goods in a grid with image, name, price and sales count, and opens each good's product
 * page in the in-app browser on tap. Setters toggle a buy button and its label, alternating side
 * margins, a border background and the distance label. getView reads these settings, so changing
 * them after the list is shown takes effect only as rows are redrawn, for example after
 * notifyDataSetChanged.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.activity.webview.BrowserActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.entity.HomeFooterGoodEntity;
import com.fennevio.android.entity.HomeFooterGoodEntity.HomeGood;
import com.fennevio.android.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewGoodAdapter extends BaseAdapter {
	private List<HomeFooterGoodEntity.HomeGood> list;
	private Context mContext;
	private boolean  mIsShow;  //是否显示购买买按钮
	private String showButtonText;
	/**
	 * The defaults are no side margins, border on and distance label hidden.
	 */
	private boolean isPadding = false;
	private boolean isBorder = true;
	private boolean isShowAddress = false;
	public NewGoodAdapter(Activity context,List<HomeFooterGoodEntity.HomeGood> list) {
		this.list = list;
		this.mContext = context;
	}
	public void isShowButton(boolean isShow){
		this.mIsShow = isShow;
	}
	public void setShowButtonText(String showButtonText) {
		this.showButtonText = showButtonText;
	}
	public boolean isPadding() {
		return isPadding;
	}
	public void setPadding(boolean isPadding) {
		this.isPadding = isPadding;
	}
	public boolean isBorder() {
		return isBorder;
	}
	public void setBorder(boolean isBorder) {
		this.isBorder = isBorder;
	}
	public boolean isShowAddress() {
		return isShowAddress;
	}
	public void setShowAddress(boolean isShowAddress) {
		this.isShowAddress = isShowAddress;
	}
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so getView is never called for it.
		return list!=null && list.size()>0?list.size():0;
	}
	@Override
	public HomeGood getItem(int positon) {
		return list.get(positon);
	}
	@Override
	public long getItemId(int positon) {
		return positon;
	}
	@Override
	public View getView(final int positon, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_good_gridview, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.iv_good);
			viewHolder.nameTv = (TextView)convertView.findViewById(R.id.tv_good_name);
			viewHolder.priceTv = (TextView)convertView.findViewById(R.id.tv_good_price);
			viewHolder.tv_shopping_count = (TextView)convertView.findViewById(R.id.tv_shopping_count);
			viewHolder.button = (Button) convertView.findViewById(R.id.btn_limit_buy);
			viewHolder.tv_juli_km=(TextView) convertView.findViewById(R.id.tv_juli_km);
			viewHolder.linearMain =  (LinearLayout) convertView.findViewById(R.id.linearMain);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The button is only made visible, never hidden. A null or empty label keeps the layout's
		// text.
		if(mIsShow){
			viewHolder.button.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(showButtonText)){
				viewHolder.button.setText(showButtonText);
			}
		}
		// Even positions get a 10dp left margin and no right margin, and odd positions the
		// reverse; for example, position 2 gets 10dp on the left and position 5 gets 10dp on the
		// right. New params replace the row's own on every bind.
		if(isPadding){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if(positon % 2 == 0 ){
				params.leftMargin = CommonUtils.getDipVlaue(mContext, 10);
				params.rightMargin = 0;
			}else{
				params.rightMargin = CommonUtils.getDipVlaue(mContext, 10);
				params.leftMargin = 0;
			}
			viewHolder.linearMain.setLayoutParams(params);
		}
		// Both branches set the background, so a reused row follows the current flag: the border
		// drawable when on, plain white when off.
		if(isBorder){
			viewHolder.linearMain.setBackgroundResource(R.drawable.common_view_border);
		}else{
			viewHolder.linearMain.setBackgroundColor(Color.WHITE);
		}
		final HomeGood newGood = getItem(positon);
		// The image URL is the host followed by the good's picture path, loaded with the caching
		// options.
		ImageLoader.getInstance().displayImage("http://www.shop-backend.example" + newGood.getPicurl(), viewHolder.imageView,MyApplication.commOptionsCache);
		viewHolder.nameTv.setText(newGood.getGoods_name());
		viewHolder.linearMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The product URL is the fixed product path followed by the good's id, and the
				// good's name becomes the browser title.
				String id = newGood.getId();
				String url = "http://www.shop-backend.example/Home/product/"+id;
				BrowserActivity.active(mContext, url, newGood.getGoods_name());
			}
		});
		// The distance label is hidden when isShowAddress is false; nothing here sets its text or
		// shows it again.
		if(!isShowAddress){
			viewHolder.tv_juli_km.setVisibility(View.GONE);
		}
		viewHolder.priceTv.setText("¥ "+ newGood.getGoods_localprice());
		// A null or empty sold count shows as 0.
		viewHolder.tv_shopping_count.setText((TextUtils.isEmpty(newGood.getSaled()) ? "0" : newGood.getSaled()) + "人购买");
		return convertView;
	} 
	
	class ViewHolder{
		private ImageView imageView;
		private TextView nameTv;
		private TextView priceTv;
		private TextView tv_shopping_count;
		private Button button;
		private TextView tv_juli_km;
		private LinearLayout linearMain;
	}
}
