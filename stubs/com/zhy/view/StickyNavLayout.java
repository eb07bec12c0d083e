// Stands in for com.zhy.view.StickyNavLayout (blog sample code kept in the app, missing from the checkout):
// a vertical layout of a top view, a sticky indicator and the content. Dragging up scrolls the top view
// away until the indicator sticks at the top; dragging down with the content at its top brings the top
// view back, and pulling further down asks the listener to refresh. The title bar fades in as the top
// view scrolls away.
package com.zhy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class StickyNavLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onRefreshCompleted();
    }

    private final int touchSlop;
    private final float refreshDistance;
    private View titleBar;
    private TextView titleText;
    private View innerScrollView;
    private OnRefreshListener refreshListener;
    private float lastY;
    private boolean dragging;
    private float pullDistance;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setTitleView(View titleBar, TextView titleText) {
        this.titleBar = titleBar;
        this.titleText = titleText;
        updateTitle();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** The scrolling content under the indicator; a pull-to-refresh wrapper stands for its inner view. */
    public void setInnerScrollView(View view) {
        this.innerScrollView = view instanceof PullToRefreshBase
                ? ((PullToRefreshBase<?>) view).getRefreshableView() : view;
    }

    private int getTopHeight() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        // The content fills what the sticky views leave once the top view has scrolled away.
        int sticky = 0;
        for (int i = 1; i < count - 1; i++) {
            sticky += getChildAt(i).getMeasuredHeight();
        }
        View content = getChildAt(count - 1);
        int height = Math.max(0, getMeasuredHeight() - sticky);
        content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private boolean innerAtTop() {
        return innerScrollView == null || !innerScrollView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pullDistance = 0;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop
                        && ((dy < 0 && getScrollY() < getTopHeight()) || (dy > 0 && innerAtTop()))) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pullDistance = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (dy > 0 && getScrollY() == 0) {
                    pullDistance += dy;
                } else {
                    scrollBy(0, (int) -dy);
                }
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && pullDistance > refreshDistance && refreshListener != null) {
                    refreshListener.onRefresh();
                }
                dragging = false;
                pullDistance = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, getTopHeight())));
        updateTitle();
    }

    private void updateTitle() {
        int top = getTopHeight();
        float fraction = top == 0 ? 0f : (float) getScrollY() / top;
        if (titleText != null) {
            titleText.setAlpha(fraction);
        }
        if (titleBar != null) {
            Drawable background = titleBar.getBackground();
            if (background != null) {
                background.mutate().setAlpha((int) (255 * fraction));
            }
        }
    }
}
