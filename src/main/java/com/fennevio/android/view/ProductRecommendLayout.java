/*
 * Displays one Recommend item as a clickable card. setData fills the image, discount and name, and
 * a click anywhere on the card opens BrowserActivity with the URL from setUrl, using the shown
 * name as the title. The URL is set separately from the data, so a card whose URL was never set
 * ignores clicks.
 */
package com.fennevio.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevio.android.R;
import com.fennevio.android.activity.webview.BrowserActivity;
import com.fennevio.android.base.MyApplication;
import com.fennevio.android.bean.Recommend;

/**
 * 推荐产品布局管理
 */
public class ProductRecommendLayout extends LinearLayout implements View.OnClickListener {
	
	private ImageView imageView;
	private TextView discountTv;
	private TextView nameTv;
	private int recomId;//新手推荐对应该item的id
	private String url;


	public ProductRecommendLayout(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// Inflating with this as the root attaches the layout's views as children of this
		// LinearLayout.
		LayoutInflater.from(getContext()).inflate(R.layout.product_recommend_view, this);
		
		imageView = (ImageView) findViewById(R.id.iv_recommend);
		discountTv  = (TextView) findViewById(R.id.tv_discount);
		nameTv = (TextView) findViewById(R.id.tv_name);

		// The listener is on the whole card, not on a single child view.
		setOnClickListener(this);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	
	public void setData(Recommend recommend){
		Log.d("admin", "recommend=="+recommend.getRecom_id());
		recomId = recommend.getRecom_id();
		// Uses the non-cache display options, unlike the goods row, which uses the cached ones.
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + recommend.getPortrait(), imageView, MyApplication.commOptionsNoCache);
		// A discount of 8 shows as "8 折", and 0 shows as "0 折".
		discountTv.setText((recommend.getDiscount()==0?"0":String.valueOf(recommend.getDiscount())) + " 折");
		nameTv.setText(recommend.getRecom_name() );
		
	}

	@Override
	public void onClick(View view) {
		// A null or empty URL makes the click a no-op.
		if(!TextUtils.isEmpty(url)){
                BrowserActivity.active(getContext(),url,nameTv.getText().toString());
		}
	}
}
