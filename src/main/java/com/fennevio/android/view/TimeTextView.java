/*
 * A text view that counts down an hour/minute/second time once per second and shows each part in
 * red HTML. At zero it notifies a listener, passing back the views stored with it. Callers call
 * setTimes first, then start the loop by running or posting this view as its Runnable. run reposts
 * itself every 1000 ms until stop is set.
 */
package com.fennevio.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevio.android.R;

public class TimeTextView extends TextView implements Runnable {

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		a.recycle();
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.TimeTextView);

		a.recycle();
	}

	// called back when the timer ends
	public interface TimeEndListener {
		public void end(Button btn, LinearLayout ready, LinearLayout begin,
				TimeTextView begintime);

	}

	private TimeEndListener listener;

	public TimeTextView(Context context) {
		super(context);
	}

	private boolean stop;
	// views handed to the listener when the timer ends
	private LinearLayout begin, ready;

	private TimeTextView begintime;
	private Button btn;

	// set the listening
	public void setTimeEndListener(TimeEndListener listener) {
		this.listener = listener;
	}

	/**
	 * The button, layouts and view stored here are not used by the countdown itself; they are only
	 * handed back through TimeEndListener.end.
	 */
	public void setTimeEndListener(Button btn, LinearLayout ready,
			LinearLayout begin, TimeTextView begintime, TimeEndListener listener) {
		this.listener = listener;
		this.ready = ready;
		this.begin = begin;
		this.begintime = begintime;
		this.btn = btn;

	}

	Paint mPaint;

	// the time of the timer as {hour, minute, second}
	private int[] times;
	// store the times
	private int mhour;
	private int mmin;
	private int msecond;

	public int[] getTimes() {
		return times;
	}

	// set the time and store the info in fields
	public void setTimes(int[] times) {
		// The array needs at least three entries. The countdown changes only the three counters,
		// so getTimes keeps returning the values first set. stop is not reset here.
		this.times = times;
		this.mhour = times[0];
		this.mmin = times[1];
		this.msecond = times[2];
	}

	private boolean run = false;

	/**
	 * Decrements one second and borrows from minutes and hours. For example, 1:00:00 becomes
	 * seconds -1→59, minutes -1→59, hours 0, giving 0:59:59. From 0:00:01 it reaches 0:00:00, sets
	 * stop and fires the listener. At 0:00:00 every counter is clamped back to 0.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			if (mmin == 0 && mhour == 0) {
				msecond = 0;
			} else {
				msecond = 59;
			}

			mmin--;
			if (mmin < 0) {
				if (mhour == 0) {
					mmin = 0;
				} else {
					mmin = 59;
				}

				mhour--;
				if (mhour < 0) {
					mhour = 0;
				}
			}

		}
		if (msecond == 0 && mmin == 0 && mhour == 0) {
			stop = true;
			if (listener != null)
				listener.end(btn, ready, begin, begintime);
		}

	}

	public boolean isRun() {
		return run;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	@Override
	public void run() {
		// The tick happens before drawing, so the first text shown is one second below the set
		// time. The final 0:00:00 is still drawn, because stop is checked before the tick. The run
		// flag only records that ticking began; setRun does not start or stop the loop.
		if (!stop) {
			run = true;
			ComputeTime();
			String strTime = "<html><body><font color=\"#FF0000\">" + mhour
					+ "</font>时" + "  " + "<font color=\"#FF0000\">" + mmin
					+ "</font>分" + "  " + "<font color=\"#FF0000\">"
					+ msecond + "</font>秒" + "</body></html>";

			this.setText(Html.fromHtml(strTime));
			postDelayed(this, 1000);
		}
	}

}
