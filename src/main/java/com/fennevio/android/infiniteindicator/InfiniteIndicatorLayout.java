package com.fennevio.android.infiniteindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennevio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of slides in a ViewPager with one dot per slide marking the slide shown. While auto
 * scroll is on it moves to the next slide every INTERVAL ms, from the last back to the first.
 */
public class InfiniteIndicatorLayout extends FrameLayout {

	private static final long INTERVAL = 3000;

	public enum IndicatorPosition {
		Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		final int gravity;

		IndicatorPosition(int gravity) {
			this.gravity = gravity;
		}
	}

	/** True while the slides move by themselves. */
	public boolean isAutoScroll;

	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;
	private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mScrollNext = new Runnable() {
		@Override
		public void run() {
			if (mSliders.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mSliders.size(), true);
			}
			mHandler.postDelayed(this, INTERVAL);
		}
	};
	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mSliders.get(position).getView();
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.infinite_indicator_layout, this);
		mViewPager = (ViewPager) findViewById(R.id.infinite_viewpager);
		mIndicator = (LinearLayout) findViewById(R.id.infinite_indicator);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
		mAdapter.notifyDataSetChanged();
		ImageView dot = new ImageView(getContext());
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, 0, margin, 0);
		mIndicator.addView(dot, lp);
		showIndicator(mViewPager.getCurrentItem());
	}

	public void setIndicatorPosition(IndicatorPosition position) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
		lp.gravity = position.gravity;
		mIndicator.setLayoutParams(lp);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		mHandler.removeCallbacks(mScrollNext);
		mHandler.postDelayed(mScrollNext, INTERVAL);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		mHandler.removeCallbacks(mScrollNext);
	}

	private void showIndicator(int position) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			((ImageView) mIndicator.getChildAt(i)).setImageResource(
					i == position ? R.drawable.infinite_dot_selected : R.drawable.infinite_dot_normal);
		}
	}
}
