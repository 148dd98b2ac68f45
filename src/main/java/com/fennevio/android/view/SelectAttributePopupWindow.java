/*
 * Runs a bottom-sheet popup for choosing a goods spec and a quantity. initData builds one
 * selectable TextView per GoodSpecs into an XCFlowLayout and tracks the chosen spec id, label and
 * stock text, while AddSubtractView reports the quantity through onCount. Confirm dismisses the
 * popup and passes count, spec id, label and stock text to the OnConfirmListener when the spec id
 * is above 0. The constructor order matters: init sets the content view and touch handling,
 * initView finds the views, and initData fills those views.
 */
package com.fennevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennevio.android.R;
import com.fennevio.android.bean.Good;
import com.fennevio.android.bean.GoodImage;
import com.fennevio.android.bean.GoodSpecs;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择属性
 * 
 */
public class SelectAttributePopupWindow extends PopupWindow implements
	AddSubtractView.CallBack, View.OnClickListener {

    private ImageView iv_product_img;
    private TextView tv_price;
    private TextView tv_kucun;
    private AddSubtractView add_subtract_view;
    private TextView tv_close;
    private XCFlowLayout flowlayout;
    private Button btnConfirm;

    private Context mContext;
    private OnConfirmListener confirmListener;
    private View mMenuView;
    private Good goods;

    /**
     * The quantity stays 1 until AddSubtractView calls onCount.
     */
    private int mCount = 1;

    private String kucun;
    /**
     * Stays 0 until a spec is selected; confirm treats a value of 0 or less as no selection.
     */
    private int spec_id;
    private String specs;
    private List<GoodSpecs> specList;

    public interface OnConfirmListener {
	/**
	 * Receives the quantity, the chosen spec id, the chip label and the stock text, for example
	 * "库存12件".
	 */
	public void onSuccess(int count, int specId, String specs, String kucun);
    }

    public SelectAttributePopupWindow(Activity context, Good goods,
	    OnConfirmListener confirmListener) {
	super(context);
	this.mContext = context;
	this.confirmListener = confirmListener;
	this.goods = goods;

	LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	mMenuView = inflater.inflate(R.layout.pop_select_attribute, null);

	init();
	initView();
	initData();
    }

    private void init() {
	// 设置popwindow布局
	this.setContentView(mMenuView);
	// 设置宽度
	this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	// 设置高度
	this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	this.setFocusable(true);
	// 设置popwindow出现和消失动画
	this.setAnimationStyle(R.style.AnimBottom);
	// 实例化ColorDrawable颜色为半透明
	ColorDrawable dw = new ColorDrawable(0xb0000000);
	// 设置SelectItemPopwindow的背景
	this.setBackgroundDrawable(dw);
	// mMenuView添加OnTouchListener监听事件
	mMenuView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		// Any ACTION_UP above the top of pop_layout dismisses; for example, with pop_layout's top
		// at 400, a release at y=250 closes the popup and y=500 does not. Returning true consumes
		// every touch on mMenuView.
		int height = mMenuView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    if (y < height) {
			dismiss();
		    }
		}
		return true;
	    }
	});
    }

    private void initView() {
	iv_product_img = (ImageView) mMenuView.findViewById(R.id.iv_product_img);
	tv_price = (TextView) mMenuView.findViewById(R.id.tv_price);
	tv_kucun = (TextView) mMenuView.findViewById(R.id.tv_kucun);
	add_subtract_view = (AddSubtractView) mMenuView
		.findViewById(R.id.add_subtract_view);
	tv_close = (TextView) mMenuView.findViewById(R.id.tv_close);
	flowlayout = (XCFlowLayout) mMenuView.findViewById(R.id.flowlayout);
	btnConfirm = (Button) mMenuView.findViewById(R.id.btnConfirm);

	add_subtract_view.setCallBack(this);

	tv_close.setOnClickListener(this);
	btnConfirm.setOnClickListener(this);
    }

    private void initData() {
	String goods_price = String.valueOf(goods.getPrice());
	tv_price.setText("¥ " + goods_price);

	// Starts with the total stock; once a chip's click runs, getSpecs replaces this with that
	// spec's stock text.
	tv_kucun.setText("库存" + goods.getAllnum());

	List<GoodImage> images = goods.getImages();
	if (images != null && images.size() > 0) {
	    String url = "http://www.shop.example/"
		    + images.get(0).getImage_url();
	    ImageLoader.getInstance().displayImage(url, iv_product_img);
	}

	ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
		ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
	// Each chip gets a 10 px margin on every side inside the flow layout.
	lp.leftMargin = 10;
	lp.rightMargin = 10;
	lp.topMargin = 10;
	lp.bottomMargin = 10;

	specList = goods.getSpecs();
	final List<TextView> textviewList = new ArrayList<TextView>();
	// specList must not be null, as size() is called on it without a check.
	for (int i = 0; i < specList.size(); i++) {
	    GoodSpecs goodSpecs = specList.get(i);

	    TextView textView = new TextView(mContext);
	    // The view id equals the index in specList; getSpecs and textviewList.get rely on this,
	    // so ids must stay 0..n-1.
	    textView.setId(i);
	    // The label joins spec_1 and spec_2 with no separator.
	    textView.setText(goodSpecs.getSpec_1() + goodSpecs.getSpec_2());

	    textviewList.add(textView);

	    // The first chip is set up as selected here, with its id, label and stock stored directly.
	    if (i == 0) {
		spec_id = goodSpecs.getSpec_id();
		specs = textView.getText().toString();
		kucun = formaString(goodSpecs.getStock());

		textView.setBackgroundDrawable(mContext.getResources()
			.getDrawable(R.drawable.selector_flow_click_textivew_bg));
		textView.setTextColor(mContext.getResources().getColor(
			android.R.color.white));
	    } else {
		textView.setBackgroundDrawable(mContext.getResources()
			.getDrawable(R.drawable.selector_flow_textivew_bg));
	    }

	    textView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    // Highlights only the clicked chip with the click background and white text; every
		    // other chip gets the plain background and dark gray text.
		    for (TextView textView : textviewList) {
			if (v.getId() == textView.getId()) {
			    textView.setBackgroundDrawable(mContext
				    .getResources()
				    .getDrawable(
					    R.drawable.selector_flow_click_textivew_bg));
			    textView.setTextColor(mContext.getResources()
				    .getColor(android.R.color.white));
			} else {
			    textView
				    .setBackgroundDrawable(mContext
					    .getResources()
					    .getDrawable(
						    R.drawable.selector_flow_textivew_bg));
			    textView.setTextColor(mContext.getResources()
				    .getColor(android.R.color.darker_gray));
			}
		    }
		    // Works because the chip's id is its index in textviewList as well as in specList.
		    getSpecs(textviewList.get(v.getId()));
		}

	    });
	    // Fires the listener now, while textviewList holds only chips 0..i, so chip i becomes
	    // selected and earlier ones are reset; with three specs, chip 2 ends selected and its
	    // stock is shown.
	    textView.performClick();

	    flowlayout.addView(textView, lp);
	}
    }

    /**
     * Reads the spec at the chip's id, stores its id, label and stock text, and shows the stock
     * text.
     */
    private void getSpecs(TextView textView) {
	specs = textView.getText().toString();

	int positon = textView.getId();
	GoodSpecs goodSpecs = specList.get(positon);
	spec_id = goodSpecs.getSpec_id();
	kucun = formaString(goodSpecs.getStock());

	tv_kucun.setText(kucun);
    }

    private String formaString(int stock) {
	// A stock of 12 gives "库存12件".
	return "库存" + stock + "件";
    }

    @Override
    public void onCount(int count) {
	mCount = count;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btnConfirm:
	    // With no listener, the confirm button does nothing and the popup stays open.
	    if (confirmListener != null) {
		// The popup closes before the spec check, so the missing-selection toast appears after the
		// popup is gone.
		dismiss();

		if (spec_id > 0) {
		    confirmListener.onSuccess(mCount, spec_id, specs, kucun);
		} else {
		    Toast.makeText(mContext, "请选择相关属性", Toast.LENGTH_SHORT)
			    .show();
		}
	    }
	    break;
	case R.id.tv_close:
	    dismiss();
	    break;
	default:
	    break;
	}
    }

}
