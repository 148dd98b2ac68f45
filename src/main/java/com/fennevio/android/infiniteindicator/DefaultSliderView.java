package com.fennevio.android.infiniteindicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fennevio.android.R;

/**
 * A slide that is just its image, loaded with Universal Image Loader.
 */
public class DefaultSliderView extends BaseSliderView {

	public DefaultSliderView(Context context, String url) {
		super(context, url);
	}

	@Override
	public View getView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.infinite_slider_default, null);
		bindView(view, (ImageView) view.findViewById(R.id.infinite_slider_image));
		return view;
	}
}
