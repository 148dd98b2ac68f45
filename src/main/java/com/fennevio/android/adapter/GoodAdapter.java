/*
 * Fills grid cells for a list of Good items, reusing each inflated cell through a ViewHolder kept
 * in its tag. Display options are fields set through setters: style picks the price line and the
 * second line, isShowButton and setShowButtonText control the buy button, setPadding adds
 * alternating side margins, setBorder chooses a border drawable or plain white, and setShowAddress
 * adds region and distance. getView reads these fields on every bind, so a change made after the
 * grid is shown appears only when cells are bound again. Images load through the ImageLoader
 * singleton with shared options from MyApplication.
 */
package com.fennevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Good;
import com.fennevio.android.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodAdapter extends BaseAdapter{

	private int style; //0: price and sales, 1: new price, 2: kill price; 1 and 2 show the struck-through original price
	private List<Good> list;
	private Context context;
	/**
	 * Set through isShowButton; only a true value touches the button, making it visible and
	 * applying showButtonText when that text is non-empty.
	 */
	private  boolean mIsShow;
	private String showButtonText;
	private boolean isPadding = false;
	private boolean isBorder = true;
	private boolean isShowAddress = false;
	/**
	 * Style starts at 0, the price-and-sales layout; the Activity is kept as a Context for the
	 * margin value lookups.
	 */
	public GoodAdapter(Activity context,List<Good> list){
		this.list = list;
		this.context = context;
		style = 0;
	}
	public void setStyle(int style){
		this.style = style;
	}
	public void isShowButton(boolean isShow){
		mIsShow = isShow;
	}
	public void setShowButtonText(String showButtonText){
		this.showButtonText=showButtonText;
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
		// Returns 0 for a null or empty list, so the grid can be attached before data arrives
		// without getItem being called.
		return list!=null&&list.size()>0?list.size():0;
	}

	@Override
	public Good getItem(int positon) {
		return list.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;

		if(convertView==null){
			// Inflates from the parent's context rather than the stored one.
			convertView=LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_new_good_gridview, null);
			viewHolder=new ViewHolder();
			viewHolder.imageView=(ImageView) convertView.findViewById(R.id.iv_good);
			viewHolder.nameTv=(TextView) convertView.findViewById(R.id.tv_good_name);
			viewHolder.priceTv=(TextView) convertView.findViewById(R.id.tv_good_price);
			viewHolder.tv_shopping_count=(TextView) convertView.findViewById(R.id.tv_shopping_count);
			viewHolder.button=(Button) convertView.findViewById(R.id.btn_limit_buy);
			viewHolder.tv_juli_km=(TextView) convertView.findViewById(R.id.tv_juli_km);
			viewHolder.linearMain= (LinearLayout) convertView.findViewById(R.id.linearMain);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}

		if (mIsShow) {
			viewHolder.button.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(showButtonText)) {
				viewHolder.button.setText(showButtonText);
			}
		}
		if (isPadding) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Alternates side margins by position parity: position 4 gets
			// CommonUtils.getDipVlaue(context, 10) as its left margin and 0 on the right, position
			// 5 the reverse. Both margins are assigned in each branch on a fresh LayoutParams.
			if (positon % 2 == 0) {
				params.leftMargin = CommonUtils.getDipVlaue(context, 10);
				params.rightMargin = 0;
			} else {
				params.rightMargin = CommonUtils.getDipVlaue(context, 10);
				params.leftMargin = 0;
			}
			viewHolder.linearMain.setLayoutParams(params);
		}
		// Both branches set the background, so a reused cell follows the current isBorder value.
		if (isBorder) {
			viewHolder.linearMain.setBackgroundResource(R.drawable.common_view_border);
		}else {
			viewHolder.linearMain.setBackgroundColor(Color.WHITE);
		}

		Good newGood = getItem(positon);

		// The good's default_image path is appended to a fixed base address, and
		// MyApplication.commOptionsCache supplies the shared display options.
		ImageLoader.getInstance().
				displayImage("http://www.mall.example/"+newGood.getDefault_image(), viewHolder.imageView, MyApplication.commOptionsCache);
		viewHolder.nameTv.setText( newGood.getGoods_name());
		String region="";
		if (isShowAddress) {
			if (!TextUtils.isEmpty(newGood.getRegion_name())){
				// the last tab-separated part of the region name is shown before the distance
				String[] parts = newGood.getRegion_name().split("\\t");
				if (parts!=null&&parts.length!=0)
					region = parts[parts.length - 1];
			}
			// Distance is hidden when lng is empty. Otherwise lng and lat are parsed as doubles
			// for CommonUtils.getDistancePoor, and the text becomes region, result and " km", so
			// with no region name only the distance and unit appear.
			if (TextUtils.isEmpty(newGood.getLng()))
				viewHolder.tv_juli_km.setVisibility(View.GONE);
			else {
				viewHolder.tv_juli_km.setVisibility(View.VISIBLE);
				viewHolder.tv_juli_km.setText(region + CommonUtils.getDistancePoor(Double.parseDouble(newGood.getLng()),Double.parseDouble(newGood.getLat())) + " km");
			}
		}else 	viewHolder.tv_juli_km.setVisibility(View.GONE);

        switch (style) {
        case 0:
        	// Empty sales text is shown as "0", so the count line never reads blank.
        	viewHolder.priceTv.setText("¥ "+String.valueOf(newGood.getPrice()));
        	viewHolder.tv_shopping_count.setText(""+(TextUtils.isEmpty(newGood.getSales())?"0":newGood.getSales())+"人购买");
            break;
		case 1:
			viewHolder.priceTv.setText("¥ "+String.valueOf(newGood.getNewprice()));
			SpannableString spanString = new  SpannableString("原价¥ "+newGood.getPrice());
			StrikethroughSpan span = new  StrikethroughSpan();
			// The span runs from index 0 to the full length, striking through the label and the
			// original price together.
			spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			viewHolder.tv_shopping_count.setText(spanString);
			break;
		case 2:
			viewHolder.priceTv.setText("¥ "+String.valueOf(newGood.getPrice_kill()));
			SpannableString spanStringZK = new  SpannableString("原价¥ "+newGood.getPrice());
			StrikethroughSpan spanZK = new  StrikethroughSpan();
			spanStringZK.setSpan(spanZK, 0, spanStringZK.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			viewHolder.tv_shopping_count.setText(spanStringZK);
			break;
		default:
			break;
		}

		return convertView;
	}


	class ViewHolder{
		private TextView priceTv,nameTv,tv_shopping_count,tv_juli_km;
		private ImageView imageView;
		private Button button;
		private LinearLayout linearMain;
	}

}
