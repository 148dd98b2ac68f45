package com.fennevio.android.infiniteindicator;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One slide of an InfiniteIndicatorLayout: an image url, how the image is scaled, and the index
 * its click listener reads back from the slide.
 */
public abstract class BaseSliderView {

	public enum ScaleType {
		CenterInside(ImageView.ScaleType.CENTER_INSIDE);

		final ImageView.ScaleType imageScaleType;

		ScaleType(ImageView.ScaleType imageScaleType) {
			this.imageScaleType = imageScaleType;
		}
	}

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	protected final Context mContext;
	private final String mUrl;
	private ScaleType mScaleType = ScaleType.CenterInside;
	private int mIndex;
	private OnSliderClickListener mOnSliderClickListener;

	protected BaseSliderView(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	/** The slide's view, made each time the banner shows the slide. */
	public abstract View getView();

	public void setScaleType(ScaleType scaleType) {
		mScaleType = scaleType;
	}

	public void setTag(Object tag) {
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setOnSliderClickListener(OnSliderClickListener listener) {
		mOnSliderClickListener = listener;
	}

	/** Loads the url into target with the scale type, and makes a tap on view call the listener. */
	protected void bindView(View view, ImageView target) {
		target.setScaleType(mScaleType.imageScaleType);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
		ImageLoader.getInstance().displayImage(mUrl, target);
	}
}
