/*
 * Gives each string of the array one single-line, centred black TextView. WheelView sizes every
 * row from the natural height of the first view, so the text size plus the vertical padding decide
 * the row height.
 */
package com.fennevio.android.view.wheel.adpter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each string of an array as a centred line of text on a wheel.
 */
public class ArrayWheelAdapter implements WheelViewAdapter {

	private final Context mContext;
	private final String[] mItems;
	private final DataSetObservable mObservable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, String[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Reuses or builds the styled view and then sets the string; the index must lie within the
		// array.
		TextView view = (TextView) getEmptyItem(convertView, parent);
		view.setText(mItems[index]);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			view.setMaxLines(1);
			view.setTextColor(Color.BLACK);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// 8 dp above and below, converted to pixels with the screen density; e.g. density 2
			// gives 16 px.
			int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			view.setPadding(0, padding, 0, padding);
		}
		// Clearing the text keeps the empty item blank and stops a reused view from showing its
		// old string.
		view.setText("");
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}
}
