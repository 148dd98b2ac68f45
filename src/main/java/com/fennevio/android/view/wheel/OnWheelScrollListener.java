/*
 * Callbacks for when a wheel starts and finishes scrolling.
 */
package com.fennevio.android.view.wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
