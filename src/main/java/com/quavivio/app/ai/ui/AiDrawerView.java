/*
 * Detects a rightward horizontal drag that starts anywhere over this layout, takes the gesture
 * away from its children, and reports the drag distance to a listener. onInterceptTouchEvent
 * records where the touch started and decides when a drag has begun. After that, onTouchEvent
 * sends move updates and a final end value. Both methods share the start coordinates and the
 * swiping flag.
 */
package com.quavivio.app.ai.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class AiDrawerView extends LinearLayout {

    public interface OnSwipeListener {
        void onSwipeMove(float offsetX);
        void onSwipeEnd(float offsetX);
    }

    /**
     * These hold the start point of the current gesture. swiping becomes true once this view has
     * claimed the drag.
     */
    private float downX, downY;
    private boolean swiping;
    private final int touchSlop;
    private OnSwipeListener swipeListener;

    public AiDrawerView(Context context) { this(context, null); }
    public AiDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the minimum movement in pixels before a move counts as a drag, scaled for the
        // device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears any earlier claim.
                downX = ev.getX(); downY = ev.getY(); swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Claims the gesture only when the drag moves right past the slop and more
                // sideways than up or down. With a slop of 8, dx 20 and dy -15 claims it, while dx
                // 20 and dy 25 does not.
                if (dx > touchSlop && dx > Math.abs(dy)) { swiping = true; return true; }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping) {
                    // The offset is clamped at 0, so dragging back to the left of the start point
                    // reports 0 and never a negative value.
                    if (swipeListener != null) swipeListener.onSwipeMove(Math.max(0, ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // Cleared before the callback, so the next gesture starts unclaimed even if
                    // the listener throws.
                    swiping = false;
                    if (swipeListener != null) swipeListener.onSwipeEnd(Math.max(0, ev.getX() - downX));
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Passing null is allowed, because each callback checks for null first.
     */
    public void setOnSwipeListener(OnSwipeListener l) { this.swipeListener = l; }
}
