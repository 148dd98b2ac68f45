package com.fennevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height is its width times the ratio; a ratio of 0 leaves the normal
 * measuring.
 */
public class RatioFrameLayout extends FrameLayout {

	private float mRatio;

	public RatioFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRatio(float ratio) {
		mRatio = ratio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mRatio > 0) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Height is width × ratio, truncated: width 300 and ratio 0.75 give exactly 225. A
			// ratio of 0 or below keeps the normal measuring.
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width * mRatio),
					View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
