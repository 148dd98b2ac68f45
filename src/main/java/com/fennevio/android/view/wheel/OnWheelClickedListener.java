/*
 * Callback receiving a wheel and the index of a clicked item.
 */
package com.fennevio.android.view.wheel;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
