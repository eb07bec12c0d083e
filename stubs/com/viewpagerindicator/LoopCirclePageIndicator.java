// Stands in for the app's LoopCirclePageIndicator (an extension of ViewPagerIndicator, missing from the
// checkout): a CirclePageIndicator for a looping banner pager whose pages repeat the real views, so it
// shows a set number of dots and maps each pager position onto them.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class LoopCirclePageIndicator extends CirclePageIndicator {

    private int viewsCount;

    public LoopCirclePageIndicator(Context context) {
        super(context);
    }

    public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of real pages (dots). */
    public void setViewsCount(int viewsCount) {
        this.viewsCount = viewsCount;
        requestLayout();
        invalidate();
    }

    @Override
    protected int getCount() {
        return viewsCount > 0 ? viewsCount : super.getCount();
    }

    @Override
    protected int toIndicatorPosition(int pagerPosition) {
        int count = getCount();
        return count > 0 ? pagerPosition % count : pagerPosition;
    }
}
