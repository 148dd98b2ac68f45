/*
 * Quantity stepper that inflates add_subtract_view into itself, shows count in a TextView, and
 * changes it by one per tap on the add or subtract image, reporting each tap-driven change to an
 * optional CallBack.
 */
package com.fennevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevio.android.R;

public class AddSubtractView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Starts at 1, matching the text set in init.
	 */
	private int count = 1;
	private ImageView iv_add;
	private ImageView iv_subtract;
	private TextView countTv;
	private CallBack mCallBack;
	private TextView tv_tips;

	public AddSubtractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AddSubtractView(Context context) {
		this(context, null);
	}

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.add_subtract_view,
				this);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_subtract = (ImageView) findViewById(R.id.iv_subtract);
		countTv = (TextView) findViewById(R.id.tv_count);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		countTv.setText(String.valueOf(count));
		iv_add.setOnClickListener(this);
		iv_subtract.setOnClickListener(this);
	}

	/**
	 * Updates the count without invoking the callback, so set values are not reported as user
	 * changes.
	 */
	public void setData(int quantity) {
		countTv.setText(String.valueOf(quantity));
		count=quantity;
	}

	@Override
	public void onClick(View v) {
		if (v == iv_subtract) {
			// At 1 the subtract tap is ignored and no callback fires; add has no upper bound.
			if (count != 1) {
				count--;
				countTv.setText(String.valueOf(count));
				if (mCallBack != null)
					mCallBack.onCount(count);
			}
		} else if (v == iv_add) {
			count++;
			countTv.setText(String.valueOf(count));
			if (mCallBack != null)
				mCallBack.onCount(count);
		}
	}

	public interface CallBack {
		public void onCount(int currentCount);
	}

}
