package com.fennevio.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items. Each header fills one whole row: the adapter
 * given to setAdapter is wrapped so that a header row is the header (stretched to the grid's
 * width) followed by empty cells for the other columns. Headers must be added before setAdapter.
 * The position handed to the item click listener does not count the header cells, so position 0
 * is the adapter's first item; taps on header cells reach no item listener.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<HeaderFrame> mHeaders = new ArrayList<HeaderFrame>();

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The header only shows through the wrapper made in setAdapter. The click offset counts it at
	 * once, so headers must come before setAdapter.
	 */
	public void addHeaderView(View v) {
		HeaderFrame frame = new HeaderFrame(getContext());
		frame.addView(v);
		mHeaders.add(frame);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Without headers the adapter is used as is, and the click offset is 0.
		super.setAdapter(mHeaders.isEmpty() ? adapter : new HeaderAdapter(adapter));
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With 3 columns and one header, positions 0–2 are the header row and are dropped;
				// position 3 becomes item 0. The count is taken at click time.
				int itemPosition = position - getHeaderCellCount();
				if (itemPosition >= 0) {
					listener.onItemClick(parent, view, itemPosition, id);
				}
			}
		});
	}

	/** Cells taken by the headers: one full row each. */
	private int getHeaderCellCount() {
		// Before layout the grid can report fewer than 1 column; that counts as one column.
		return mHeaders.size() * Math.max(getNumColumns(), 1);
	}

	/** Holds one header and measures it across the grid's whole inner width. */
	private class HeaderFrame extends FrameLayout {

		HeaderFrame(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			// The grid would give this cell one column's width. EXACTLY with the grid's inner
			// width makes the header span the whole row.
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** Fills the rest of a header row, as high as its header. */
	private static class HeaderCell extends View {

		private final View mHeader;

		HeaderCell(Context context, View header) {
			super(context);
			mHeader = header;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The header sits in column 0, so it is measured first in its row. The filler copies
			// its height so the row is as tall as the header.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
		}
	}

	/** The header rows first, then the wrapped adapter's items. */
	private class HeaderAdapter extends BaseAdapter {

		private final ListAdapter mAdapter;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public int getCount() {
			return getHeaderCellCount() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			int item = position - getHeaderCellCount();
			return item < 0 ? null : mAdapter.getItem(item);
		}

		@Override
		public long getItemId(int position) {
			int item = position - getHeaderCellCount();
			return item < 0 ? -1 : mAdapter.getItemId(item);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header cells are disabled, so not all items are enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int item = position - getHeaderCellCount();
			// Header cells can be neither selected nor clicked.
			return item >= 0 && mAdapter.isEnabled(item);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int item = position - getHeaderCellCount();
			// IGNORE keeps header views out of the recycler, so they are never handed to the
			// wrapped adapter as convertView. The type count stays the wrapped one's.
			return item < 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : mAdapter.getItemViewType(item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headerCells = getHeaderCellCount();
			if (position < headerCells) {
				// headerCells is always a multiple of the header count, so this gives the columns.
				// With 2 headers and 3 columns, position 4 is header 1, column 1, a filler cell.
				int columns = headerCells / mHeaders.size();
				HeaderFrame header = mHeaders.get(position / columns);
				// Column 0 always returns the same HeaderFrame instance; the other columns get a
				// new filler each time.
				return position % columns == 0 ? header : new HeaderCell(getContext(), header);
			}
			return mAdapter.getView(position - headerCells, convertView, parent);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the wrapped adapter, so its data changes refresh the grid.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
