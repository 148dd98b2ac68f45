// Stand-in for the PullToRefresh library (small working replacement): a vertical LinearLayout that
// holds a real list or grid (getRefreshableView()) between a header and a footer text. A touch
// drag down while the list shows its first row, or up while it shows its last row (as the mode
// allows), shows the pull text; released past 80dp it shows the refreshing text and calls the
// listener's onPullDownToRefresh / onPullUpToRefresh, until onRefreshComplete(). The mode comes
// from the XML attribute ptr:ptrMode (res/values/pulltorefresh.xml) or setMode; by default only
// the pull down (PULL_FROM_START) refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennevio.android.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public enum Mode {
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3);

		final int value;

		Mode(int value) {
			this.value = value;
		}

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}

		static Mode of(int value) {
			for (Mode mode : values()) {
				if (mode.value == value) {
					return mode;
				}
			}
			return PULL_FROM_START;
		}
	}

	public interface OnRefreshListener2<V extends AbsListView> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float RELEASE_DISTANCE_DP = 80;

	private final T refreshableView;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final int touchSlop;
	private final float releaseDistance;
	private Mode mode;
	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing;
	private float initialY;
	/** The header or footer while a pull is on, else null. */
	private LoadingLayout pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mode = Mode.of(a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.value));
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = RELEASE_DISTANCE_DP * getResources().getDisplayMetrics().density;
		header = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
		footer = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(android.R.id.list);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.onRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
	}

	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
		if (includeStart) {
			layouts.add(header);
		}
		if (includeEnd) {
			layouts.add(footer);
		}
		return new ILoadingLayout() {

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				for (LoadingLayout layout : layouts) {
					layout.setPullLabel(pullLabel);
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				for (LoadingLayout layout : layouts) {
					layout.setRefreshingLabel(refreshingLabel);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				for (LoadingLayout layout : layouts) {
					layout.setReleaseLabel(releaseLabel);
				}
			}
		};
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		refreshableView.setOnScrollListener(listener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == null) {
				startPull(event.getY() - initialY);
			}
			break;
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dy = event.getY() - initialY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			pulling = null;
			return mode != Mode.DISABLED && !refreshing;
		case MotionEvent.ACTION_MOVE:
			if (pulling == null) {
				startPull(dy);
			} else {
				pulling.showPull(Math.abs(dy) >= releaseDistance);
			}
			return pulling != null;
		case MotionEvent.ACTION_UP:
			if (pulling != null) {
				release(Math.abs(dy) >= releaseDistance);
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (pulling != null) {
				release(false);
				return true;
			}
			break;
		}
		return false;
	}

	private void startPull(float dy) {
		if (refreshing) {
			return;
		}
		if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
			pulling = header;
		} else if (dy < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
			pulling = footer;
		}
		if (pulling != null) {
			pulling.showPull(Math.abs(dy) >= releaseDistance);
		}
	}

	private void release(boolean farEnough) {
		LoadingLayout layout = pulling;
		pulling = null;
		if (!farEnough) {
			layout.setVisibility(View.GONE);
			return;
		}
		refreshing = true;
		layout.showRefreshing();
		if (onRefreshListener != null) {
			if (layout == header) {
				onRefreshListener.onPullDownToRefresh(this);
			} else {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private boolean isReadyForPullStart() {
		ListAdapter adapter = refreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (refreshableView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = refreshableView.getChildAt(0);
		return first != null && first.getTop() >= refreshableView.getPaddingTop();
	}

	private boolean isReadyForPullEnd() {
		ListAdapter adapter = refreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (refreshableView.getLastVisiblePosition() < adapter.getCount() - 1) {
			return false;
		}
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		return last != null
				&& last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}

	/** The text shown at one end while it is pulled or refreshing. */
	private static class LoadingLayout extends TextView implements ILoadingLayout {

		private CharSequence pullLabel;
		private CharSequence releaseLabel;
		private CharSequence refreshingLabel;

		LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel,
				CharSequence refreshingLabel) {
			super(context);
			this.pullLabel = pullLabel;
			this.releaseLabel = releaseLabel;
			this.refreshingLabel = refreshingLabel;
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			setPadding(padding, padding, padding, padding);
			setGravity(Gravity.CENTER);
			setVisibility(View.GONE);
		}

		void showPull(boolean farEnough) {
			setText(farEnough ? releaseLabel : pullLabel);
			setVisibility(View.VISIBLE);
		}

		void showRefreshing() {
			setText(refreshingLabel);
			setVisibility(View.VISIBLE);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			this.pullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			this.refreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			this.releaseLabel = releaseLabel;
		}
	}
}
