/*
 * Adds one switch to the support ViewPager that both touch hooks read on every event, so swiping
 * can be turned off or on again at any time.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the working-time tabs; with setNoScroll(true) its pages change only through the
 * tabs, not by swiping.
 */
public class DevViewPager extends ViewPager {
    private boolean noScroll;

    public DevViewPager(Context context) {
        super(context);
    }

    public DevViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This short-circuits: while noScroll is true the superclass never sees the event, so no
        // drag starts and the pages keep their touches.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
