/*
 * A ScrollView whose only child is a FlowLayout. setAdapter rebuilds the children from a
 * ViewProvider, gives each child a listener that reports its index, and scrolls to a chosen child
 * after layout. FlowLayout's onMeasure and onLayout run the same wrapping walk, so the laid-out
 * rows match the measured height.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.quavivio.app.car.adapter.ViewProvider;

/**
 * A vertically scrolling panel of tags (the boards to post in): the adapter's views laid out in
 * rows that wrap at the panel's width; a tap on a tag reports its position.
 */
public class CommunityVerticalScrollView extends ScrollView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final FlowLayout flow;
    private OnItemClickListener itemClickListener;

    public CommunityVerticalScrollView(Context context) {
        this(context, null);
    }

    public CommunityVerticalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityVerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        flow = new FlowLayout(context);
        // 8 dp in pixels, for example 24 px at density 3.0. It serves as both the gap between tags
        // and the padding on every side.
        int spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
        flow.spacing = spacing;
        flow.setPadding(spacing, spacing, spacing, spacing);
        // A ScrollView holds exactly one direct child, so every tag goes into flow.
        addView(flow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Shows the adapter's views and scrolls the one at position into sight. */
    public void setAdapter(ViewProvider adapter, int position) {
        // Old children are removed first, so a null adapter leaves the panel empty.
        flow.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, flow);
            // index is a final copy of i, so each listener reports its own position.
            // itemClickListener is read at click time, so a listener set after setAdapter still
            // receives clicks.
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, index);
                    }
                }
            });
            flow.addView(view);
        }
        if (position >= 0 && position < flow.getChildCount()) {
            final View target = flow.getChildAt(position);
            // The scroll is posted so that it runs after the new children are laid out; before
            // layout, a new child's top is still 0. Out-of-range positions such as -1 cause no
            // scroll.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, target.getTop());
                }
            });
        }
    }

    /** children left to right, wrapping to a new row when one would pass the width */
    static class FlowLayout extends ViewGroup {
        int spacing;

        FlowLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The given width is used whatever its mode; the height is whatever the rows need.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int maxRight = width - getPaddingRight();
            int x = getPaddingLeft();
            int y = getPaddingTop();
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // Wraps only when the child would pass maxRight and the row already holds a child,
                // so an over-wide child gets a row to itself. Example: width 300 with padding 8
                // gives maxRight 292; for 120-wide tags x goes 8, 136, 264, and 264 + 120 > 292
                // sends the third tag to a new row.
                if (x + child.getMeasuredWidth() > maxRight && x > getPaddingLeft()) {
                    x = getPaddingLeft();
                    y += rowHeight + spacing;
                    rowHeight = 0;
                }
                x += child.getMeasuredWidth() + spacing;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            // The height is the last row's bottom plus the bottom padding; with no children it is
            // just the two paddings.
            setMeasuredDimension(width, y + rowHeight + getPaddingBottom());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Repeats the measuring walk with the measured sizes and the laid-out width r - l, so
            // the rows break at the same children as in onMeasure.
            int maxRight = r - l - getPaddingRight();
            int x = getPaddingLeft();
            int y = getPaddingTop();
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                if (x + w > maxRight && x > getPaddingLeft()) {
                    x = getPaddingLeft();
                    y += rowHeight + spacing;
                    rowHeight = 0;
                }
                child.layout(x, y, x + w, y + h);
                x += w + spacing;
                rowHeight = Math.max(rowHeight, h);
            }
        }
    }
}
