/*
 * Lays out one goods row inside this RelativeLayout and fills it from a GoodItems. The image comes
 * from a fixed host prefix plus the item's image path through Universal Image Loader with cached
 * options, and the name and a ¥-prefixed price fill the two texts.
 */
package com.fennevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.GoodItems;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GoodInfoItemView extends RelativeLayout{

	private ImageView iv_good;
	private TextView tv_good_desc, tv_price_and_count;
	
	public GoodInfoItemView(Context context) {
		// Delegates with null attributes so both constructors inflate through createView.
		this(context, null);
	}
	
	public GoodInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView();
	}

	private void createView() {
		// attachToRoot is true, so the layout's children become children of this view and
		// findViewById on this finds them.
		LayoutInflater.from(getContext()).inflate(R.layout.comm_item_good_info, this, true);
		iv_good = (ImageView) findViewById(R.id.iv_good);
		tv_good_desc = (TextView) findViewById(R.id.tv_good_desc);
		tv_price_and_count = (TextView) findViewById(R.id.tv_price_and_count);
	}

	public void setData(GoodItems good) {
		System.out.println(good.getGoods_image());
		ImageLoader.getInstance().displayImage("http://www.shop.example/" + good.getGoods_image(), iv_good, MyApplication.commOptionsCache);
		tv_good_desc.setText(good.getGoods_name());
		tv_price_and_count.setText("¥ " + good.getPrice());
	}
}
