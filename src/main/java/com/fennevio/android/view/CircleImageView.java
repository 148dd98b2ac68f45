package com.fennevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image inside the largest circle centred in the view (avatars).
 */
public class CircleImageView extends ImageView {

	private final Path mCircle = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle is rebuilt on every draw, so it follows size changes. Radius is half the
		// shorter side: 200×100 gives radius 50 at (100, 50).
		mCircle.reset();
		mCircle.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save/restore limits the clip to the image, so later drawing on this canvas is not cut.
		canvas.save();
		canvas.clipPath(mCircle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
