package com.quavivio.app.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.quavivio.app.car.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Pull-to-refresh wrapper around a sticky-header list, vertical only. The edge checks read the
 * inner wrapped ListView, because its children are the rows.
 */
public class PullToRefreshStickyHeaderList extends PullToRefreshBase<StickyListHeadersListView> {

	@Override
	protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
		return this.createStickyListView(context, attrs);
	}

	public PullToRefreshStickyHeaderList(Context context) {
		super(context);
	}

	public PullToRefreshStickyHeaderList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshStickyHeaderList(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshStickyHeaderList(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	protected StickyListHeadersListView createStickyListView(Context context, AttributeSet attrs) {
		StickyListHeadersListView stickyListView = new StickyListHeadersListView(context, attrs);
		// A fixed id lets the platform save and restore the list's view state.
		stickyListView.setId(R.id.ptr_sticky_header);
		return stickyListView;
	}

	@Override
	protected boolean isReadyForPullEnd() {

		StickyListHeadersListView stickyListHeadersListView = this.getRefreshableView();

		if (stickyListHeadersListView.getWrappedList().getChildCount() == 0) {
			// Nothing to show, so we can assume we're at the bottom and pull
			// end
			return true;
		}

		ListView wl = stickyListHeadersListView.getWrappedList();
		boolean result = false;
		View lastChild = wl.getChildAt(wl.getChildCount() - 1);
		int mLastVisibleItem = stickyListHeadersListView.getLastVisiblePosition();
		// An adapter must be set by now. An empty list was already handled above.
		int count = stickyListHeadersListView.getAdapter().getCount();

		if (lastChild != null) {
			// the last child must be fully visible and be the last item
			if (lastChild.getBottom() <= stickyListHeadersListView.getHeight() && mLastVisibleItem + 1 == count) {
				return true;
			}
			return result;
		}

		return false;
	}

	@Override
	protected boolean isReadyForPullStart() {

		StickyListHeadersListView stickyListHeadersListView = this.getRefreshableView();

		// The first position must be visible and its top aligned with the edge. Any pixel
		// scrolled away returns false.
		if (stickyListHeadersListView.getWrappedList().getChildCount() == 0) {
			// Nothing to show, so we can assume we're at the top and pull
			// start
			return true;
		}
		else if (stickyListHeadersListView.getWrappedList().getFirstVisiblePosition() == 0
				&& stickyListHeadersListView.getWrappedList().getChildAt(0).getTop() == 0) {
			// Check if the first item is fully visible with top == 0
			return true;
		} else {
			return false;
		}
	}
}
