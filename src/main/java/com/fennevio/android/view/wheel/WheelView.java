package com.fennevio.android.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennevio.android.view.wheel.adpter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: it shows VISIBLE_ITEMS items of its adapter with the current one in the
 * middle between two lines. Dragging moves the items; on release the wheel settles on the item
 * nearest the middle. Every change of the current item, by dragging or by setCurrentItem, is
 * reported to the changing listeners with the old and new index. A new adapter starts at its
 * first item, which is not reported as a change.
 */
public class WheelView extends View {

	/**
	 * An odd count puts one item exactly in the middle: index 2 of 0–4.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	/** How far the items are dragged from their rest position, in pixels (down is positive). */
	private int mScrollingOffset;
	private float mLastY;
	private int mItemHeight;
	/**
	 * One view per slot, handed back to the adapter as convertView on the next draw.
	 */
	private final View[] mItemViews = new View[VISIBLE_ITEMS];
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mLinePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		// Not reported to the listeners. The cached height and views are dropped because the new
		// adapter's items may differ.
		mCurrentItem = 0;
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			mItemViews[i] = null;
		}
		mItemHeight = 0;
		mScrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Moves to the item (clamped to the adapter's items) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		// Clamps to the items: 12 items and index 15 give 11. With no items, -1 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		// Listeners hear only real changes; the same index just redraws.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/** The height of one item: the first item's (or the empty item's) natural height. */
	private int getItemHeight() {
		// 0 means not measured yet; the value stays cached until the next adapter. Needs an
		// adapter.
		if (mItemHeight == 0) {
			View item = mAdapter.getItemsCount() > 0 ? mAdapter.getItem(0, null, null)
					: mAdapter.getEmptyItem(null, null);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// At least 1, so doScroll never divides by zero.
			mItemHeight = Math.max(item.getMeasuredHeight(), 1);
		}
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five item heights; resolveSize may give less.
		int height = mAdapter == null ? 0 : getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		int middle = VISIBLE_ITEMS / 2;
		// Centres the five slots: height 300 and item height 50 give top 25.
		int top = (getHeight() - itemHeight * VISIBLE_ITEMS) / 2;
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			// Slot i shows item current − 2 + i. Slots past either end stay blank.
			int index = mCurrentItem - middle + i;
			if (index < 0 || index >= mAdapter.getItemsCount()) {
				continue;
			}
			View item = mAdapter.getItem(index, mItemViews[i], null);
			mItemViews[i] = item;
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			// The drag offset moves all slots together; the lines below stay put.
			canvas.translate(0, top + i * itemHeight + mScrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		// The two lines frame the middle slot.
		float lineTop = top + middle * itemHeight;
		canvas.drawLine(0, lineTop, getWidth(), lineTop, mLinePaint);
		canvas.drawLine(0, lineTop + itemHeight, getWidth(), lineTop + itemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Stops a parent from taking the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll((int) (event.getY() - mLastY));
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Settles on the item nearest the middle.
			int halfItem = getItemHeight() / 2;
			int index = mCurrentItem;
			// doScroll keeps the offset within one item height. On release, more than half an item
			// steps once: item height 40 and offset 25 move to the previous item.
			if (mScrollingOffset > halfItem) {
				index--;
			} else if (mScrollingOffset < -halfItem) {
				index++;
			}
			mScrollingOffset = 0;
			// setCurrentItem clamps, so stepping past either end stays at the end.
			setCurrentItem(index);
			break;
		}
		return true;
	}

	/** Drags the items by delta pixels, moving the current item one step per item height. */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		mScrollingOffset += delta;
		// Dragging down (positive) moves to earlier items. Height 40 and offset 95 give 2 steps;
		// the offset left is 95 − 80 = 15.
		int steps = mScrollingOffset / itemHeight;
		int index = Math.max(0, Math.min(mCurrentItem - steps, mAdapter.getItemsCount() - 1));
		// Only the steps taken after clamping are removed. At the ends the rest of the offset
		// stays and is then capped below.
		mScrollingOffset -= (mCurrentItem - index) * itemHeight;
		// At either end the items are not dragged further than half an item.
		if (index == 0 && mScrollingOffset > itemHeight / 2) {
			mScrollingOffset = itemHeight / 2;
		} else if (index == mAdapter.getItemsCount() - 1 && mScrollingOffset < -itemHeight / 2) {
			mScrollingOffset = -itemHeight / 2;
		}
		// Listeners hear each step while dragging, not only on release.
		setCurrentItem(index);
	}
}
