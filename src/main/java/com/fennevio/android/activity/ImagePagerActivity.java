/*
 * Shows an array of image URLs full screen in a swipeable pager, starting at a chosen index.
 * active packs the array and start index into the Intent, and onCreate reads them back into
 * mImages. The inner adapter uses mImages for both the page count and each page's image. Each page
 * is a new ImageView, created when the pager asks for it and removed when it is destroyed.
 */
package com.fennevio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennevio.android.R;
import com.fennevio.android.base.BaseActivity;
import com.fennevio.android.base.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图浏览：左右翻看 images，从 image_index 开始
 */
public class ImagePagerActivity extends BaseActivity {
	public static final String EXTRA_IMAGES = "images";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	/**
	 * Set once in onCreate before the adapter is attached, and read by the adapter with no null
	 * check, so the Intent must carry EXTRA_IMAGES.
	 */
	private String[] mImages;

	public static void active(Activity context, int index, String[] images) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra(EXTRA_IMAGES, images);
		intent.putExtra(EXTRA_IMAGE_INDEX, index);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_pager);
		mImages = getIntent().getStringArrayExtra(EXTRA_IMAGES);
		// Falls back to the first page when no index was passed.
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new ImagePagerAdapter());
		// Must come after setAdapter, because the pager needs a page count before it can move to
		// the index.
		pager.setCurrentItem(index);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its own ImageView, since instantiateItem returns the view
			// itself as the key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Loads asynchronously through the shared loader with the application's common cache
			// options, so the view fills in once the image arrives.
			ImageLoader.getInstance().displayImage(mImages[position], imageView, MyApplication.commOptionsCache);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// object is the ImageView that instantiateItem returned for this position.
			container.removeView((View) object);
		}
	}
}
