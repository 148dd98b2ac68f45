package com.fennevio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.fennevio.android.R;
import com.fennevio.android.view.wheel.OnWheelChangedListener;
import com.fennevio.android.view.wheel.WheelView;
import com.fennevio.android.view.wheel.adpter.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * Birthday picker: year, month and day wheels. The years run from START_YEAR to this year; the
 * day wheel always holds the days of the chosen month. "确定" hands the chosen date to the
 * listener as unpadded numbers ("2015", "3", "29"), then closes the dialog.
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener {

	private static final int START_YEAR = 1950;

	private final WheelView mYearWheel;
	private final WheelView mMonthWheel;
	private final WheelView mDayWheel;
	private OnBirthListener mBirthListener;

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}

	public ChangeBirthDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_change_birth);
		mYearWheel = (WheelView) findViewById(R.id.wheel_birth_year);
		mMonthWheel = (WheelView) findViewById(R.id.wheel_birth_month);
		mDayWheel = (WheelView) findViewById(R.id.wheel_birth_day);
		// The year is read once, so an open dialog keeps the year it was built in. Index 0 of the
		// year wheel is START_YEAR.
		int endYear = Calendar.getInstance().get(Calendar.YEAR);
		mYearWheel.setViewAdapter(new ArrayWheelAdapter(context, numbers(START_YEAR, endYear, "年")));
		mMonthWheel.setViewAdapter(new ArrayWheelAdapter(context, numbers(1, 12, "月")));
		// The day wheel is filled before the listeners exist. The month wheel's new adapter starts
		// at index 0 without reporting it.
		updateDays();
		OnWheelChangedListener daysListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Year and month changes both refill the day wheel, so it always holds that month's day
		// count.
		mYearWheel.addChangingListener(daysListener);
		mMonthWheel.addChangingListener(daysListener);
		findViewById(R.id.btn_birth_sure).setOnClickListener(this);
		findViewById(R.id.btn_birth_cancel).setOnClickListener(this);
	}

	/** Shows the date; month and day count from 1. */
	public void setDate(int year, int month, int day) {
		// Out-of-range values are clamped by setCurrentItem: a year before START_YEAR shows
		// START_YEAR. The day is set last because each year or month change refills the day wheel
		// first; day 29 would be cut to 28 if the old month were February of a common year.
		mYearWheel.setCurrentItem(year - START_YEAR);
		mMonthWheel.setCurrentItem(month - 1);
		mDayWheel.setCurrentItem(day - 1);
	}

	public void setBirthdayListener(OnBirthListener listener) {
		mBirthListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_birth_sure) {
			// A listener must be set before the sure button is tapped. Indexes turn back into
			// 1-based numbers: month index 2 gives "3".
			mBirthListener.onClick(String.valueOf(START_YEAR + mYearWheel.getCurrentItem()),
					String.valueOf(mMonthWheel.getCurrentItem() + 1),
					String.valueOf(mDayWheel.getCurrentItem() + 1));
		}
		// Both buttons close the dialog; only the sure button reports the date.
		dismiss();
	}

	/** Fills the day wheel with the days of the chosen year and month, keeping the day if it exists. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar months count from 0, so the month wheel's index is passed unchanged. clear()
		// drops the current time, so only this year, month and day 1 take part.
		calendar.set(START_YEAR + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The index is read before the new adapter resets it to 0.
		int day = mDayWheel.getCurrentItem();
		mDayWheel.setViewAdapter(new ArrayWheelAdapter(getContext(), numbers(1, days, "日")));
		// Clamped to the new length: index 30 (day 31) in a 30-day month becomes index 29.
		mDayWheel.setCurrentItem(day);
	}

	private static String[] numbers(int from, int to, String unit) {
		// Both ends are included: numbers(1, 12, "月") gives 12 items, "1月" to "12月".
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = (from + i) + unit;
		}
		return items;
	}
}
