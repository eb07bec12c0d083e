/*
 * An expandable list that reports an estimated scroll offset and the start and end of each touch
 * to `ScrollViewCallbacks`. It installs its own `OnScrollListener`, which forwards every event to
 * the one a caller sets and then recomputes the offset from the first visible row. Touch down and
 * up are seen in `dispatchTouchEvent`. On release, the direction is reported by comparing the
 * current offset with the offset at touch down.
 */
package com.quavivio.app.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Expandable list that reports its scroll position and the start and end of each drag to a
 * {@link ScrollViewCallbacks}. An OnScrollListener set by the caller still gets every event.
 */
public class ObservableListView extends ExpandableListView {

    private ScrollViewCallbacks callbacks;
    /**
     * `setOnScrollListener` only stores the caller's listener here, so the internal listener stays
     * installed and still sees every event.
     */
    private OnScrollListener userScrollListener;
    private int scrollY;
    private int downScrollY;
    private boolean dragging;
    /**
     * This is true only until the first offset change reported after a touch down.
     */
    private boolean firstScroll;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            onListScrolled();
        }
    };

    public ObservableListView(Context context) {
        super(context);
        // `super` is needed because this class's own `setOnScrollListener` would only store the
        // listener instead of installing it.
        super.setOnScrollListener(scrollListener);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(scrollListener);
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watching events here, before interception and before the rows, also catches drags that
        // start on a clickable row.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onUpOrCancel();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onUpOrCancel() {
        dragging = false;
        firstScroll = false;
        if (callbacks != null) {
            ScrollState state = ScrollState.STOP;
            // A larger offset than at touch down means the list moved toward later rows and is
            // reported as `UP`. For example, 100 at down and 250 at release gives `UP`, and equal
            // offsets give `STOP`.
            if (scrollY > downScrollY) {
                state = ScrollState.UP;
            } else if (scrollY < downScrollY) {
                state = ScrollState.DOWN;
            }
            callbacks.onUpOrCancelMotionEvent(state);
        }
    }

    private void onDown() {
        dragging = true;
        firstScroll = true;
        downScrollY = scrollY;
        if (callbacks != null) {
            callbacks.onDownMotionEvent();
        }
    }

    /** Estimates the scroll offset from the first visible row, its top and the row height. */
    private void onListScrolled() {
        if (getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        // The estimate assumes every row has the first visible row's height. Row 3 at 50 px with
        // its top at -20 gives 3 * 50 + 20 = 170, so rows of differing heights make the value
        // approximate.
        int offset = getFirstVisiblePosition() * first.getHeight() - first.getTop();
        // Scroll events without an offset change, such as relayouts, are not reported.
        if (offset == scrollY) {
            return;
        }
        scrollY = offset;
        if (callbacks != null) {
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }
        // Clearing the flag after the first report marks only one report per touch as the first.
        firstScroll = false;
    }
}
