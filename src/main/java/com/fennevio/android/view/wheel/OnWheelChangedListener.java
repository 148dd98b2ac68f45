/*
 * Callback receiving a wheel along with its old and new integer values.
 */
package com.fennevio.android.view.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
