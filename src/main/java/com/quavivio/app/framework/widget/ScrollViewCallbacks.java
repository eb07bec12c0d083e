/*
 * Callback contract for a list view: onDownMotionEvent when a touch starts, onScrollChanged as
 * content moves, then onUpOrCancelMotionEvent with the drag's direction once the touch ends.
 */
package com.quavivio.app.framework.widget;

/**
 * Scroll and touch events of an {@link ObservableListView}.
 */
public interface ScrollViewCallbacks {

    /**
     * @param scrollY     how far the list content is scrolled, in pixels
     * @param firstScroll true for the first scroll event after the finger went down
     * @param dragging    true while the finger is on the list
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
