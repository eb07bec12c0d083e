/*
 * Measures at full content height so that an enclosing list can size it, and sends taps that land
 * in the gaps to the blank-position listener instead of the grid.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The picture grid of a topic or a reply inside a list: it takes the full height of its rows
 * (no scrolling of its own), and a tap on the gaps between pictures goes to the blank-position
 * listener (the same as a tap on the text).
 */
public class CommunityGridView extends GridView {
    private OnClickListener blankListener;

    public CommunityGridView(Context context) {
        super(context);
    }

    public CommunityGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnClickBlankPositionListener(OnClickListener listener) {
        this.blankListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry. AT_MOST with that size lets the grid measure every row
        // instead of stopping at the height it was given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the lift is checked. A point outside every cell gives INVALID_POSITION, so the
        // listener fires and the event is consumed. A tap on a cell, or any tap while no listener
        // is set, gets normal handling.
        if (blankListener != null && ev.getAction() == MotionEvent.ACTION_UP
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == AdapterView.INVALID_POSITION) {
            blankListener.onClick(this);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
