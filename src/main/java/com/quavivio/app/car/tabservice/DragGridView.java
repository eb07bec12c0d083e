/*
 * Lets the user long-press a cell and drag a floating picture of it over the other cells. Every
 * ACTION_DOWN installs a DragItemLongClickListener that holds that event. Once a picture and a
 * valid dragPosition exist, onTouchEvent takes every event: the picture follows the raw finger
 * position in a WindowManager overlay, and passing over another cell slides that cell toward the
 * lifted cell's place. Up or cancel removes the overlay, and onDrop clears the adapter's selection
 * and the drag state. A new slide starts only while isMoving is false, and onDrop clears that
 * flag.
 */
package com.quavivio.app.car.tabservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The service grid: a long press on a cell (not the last, fixed one) shows the delete badges and
 * lifts the cell (DragItemLongClickListener); dragging it over another cell moves it there
 * (DragAnimationListener moves the adapter's item when the slide ends).
 */
public class DragGridView extends GridView {
    int dragStartPosition = AdapterView.INVALID_POSITION;
    /**
     * Anything other than INVALID_POSITION, together with a picture, puts onTouchEvent in drag
     * mode; onDrop resets it.
     */
    int dragPosition = AdapterView.INVALID_POSITION;
    /**
     * Set by onMove to the cell last passed over.
     */
    int dropPosition = AdapterView.INVALID_POSITION;
    boolean firstLongPress = true;
    boolean isMoving = false;
    /**
     * Set to the newest slide animation's toString each time onMove starts a slide.
     */
    String lastAnimationTag = "";
    /** the cells shown and all the cells (the adapter's list when none was set) */
    List<GridViewItem> itemList = new ArrayList<>();
    List<GridViewItem> fullItemList = new ArrayList<>();
    int itemHeight;
    int itemWidth;
    int itemTotalCount;
    int rowCount;
    /**
     * setNumColumns keeps this equal to the grid's columns; it is 4 until that is called.
     */
    int columnCount = 4;
    int lastRowItemCount;
    /**
     * Subtracted from the raw finger position to place the picture, so the picture keeps the same
     * offset from the finger for the whole drag.
     */
    int dragPointX;
    int dragPointY;
    int dragOffsetX;
    int dragOffsetY;
    int downX;
    int downY;
    View dragItemView;
    Vibrator vibrator;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ImageView dragImageView;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setItemLists(List<GridViewItem> shown, List<GridViewItem> full) {
        this.itemList = shown;
        this.fullItemList = full;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columnCount = numColumns;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // A new listener is made for each press, so a following long press knows the event it
            // started from.
            setOnItemLongClickListener(new DragItemLongClickListener(this, ev));
        }
        // Interception is left to GridView; this method only records the press.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without both a picture and a lifted position the grid scrolls and clicks as usual.
        if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The picture follows raw screen coordinates, while onMove hit-tests in view
                    // coordinates.
                    onDrag((int) ev.getRawX(), (int) ev.getRawY());
                    if (!isMoving) {
                        onMove(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    onDrop();
                    // Lets the parents intercept touches again once the drag ends.
                    requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            // Every event of a drag is consumed, so GridView neither scrolls nor fires clicks.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** lifts a picture of the pressed cell above the grid at raw (x, y) */
    void startDrag(Bitmap bm, int x, int y) {
        // A picture left from an earlier drag is removed first, so at most one overlay exists.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x - dragPointX;
        windowParams.y = y - dragPointY;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE lets touches pass through the picture to the grid beneath, which keeps
        // receiving the move events.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        try {
            windowManager.addView(iv, windowParams);
            dragImageView = iv;
        } catch (RuntimeException e) {
            // The picture is kept even when addView fails, so the drag still runs; onDrag and
            // stopDrag check getParent() and skip a view that was never added.
            dragImageView = iv;
        }
    }

    /** the drag has begun: the adapter blanks the lifted cell */
    void onDragStarted() {
        ((ServiceGridAdapter) getAdapter()).setSelectedPosition(dragPosition);
    }

    private void onDrag(int rawX, int rawY) {
        // Only a picture attached to the window is moved.
        if (dragImageView != null && windowParams != null && dragImageView.getParent() != null) {
            windowParams.x = rawX - dragPointX;
            windowParams.y = rawY - dragPointY;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
    }

    /** over another movable cell: slide the lifted cell's place there */
    private void onMove(int x, int y) {
        int position = pointToPosition(x, y);
        int last = getCount() - 1;
        // The last cell is the fixed one and never a target: with 9 cells, position 8 and beyond
        // are ignored.
        if (position == AdapterView.INVALID_POSITION || position == dragPosition || position >= last) {
            return;
        }
        dropPosition = position;
        // getChildAt counts only visible children, so positions are shifted by the first visible
        // one; a cell scrolled out of view gives null and no slide.
        View target = getChildAt(position - getFirstVisiblePosition());
        View from = getChildAt(dragPosition - getFirstVisiblePosition());
        if (target == null || from == null) {
            return;
        }
        // The target slides from its own place to the lifted cell's place: target at (300, 200)
        // and lifted cell at (100, 200) gives a move of -200 by 0. fillAfter false puts it back
        // when the slide ends.
        Animation animation = new TranslateAnimation(0, from.getLeft() - target.getLeft(), 0, from.getTop() - target.getTop());
        animation.setDuration(150);
        animation.setFillAfter(false);
        lastAnimationTag = animation.toString();
        animation.setAnimationListener(new DragAnimationListener(this));
        target.startAnimation(animation);
    }

    private void onDrop() {
        ServiceGridAdapter adapter = (ServiceGridAdapter) getAdapter();
        // -1 tells the adapter that no cell is blanked any more.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        if (dragItemView != null) {
            dragItemView.setVisibility(View.VISIBLE);
        }
        // Clearing dragPosition ends drag mode in onTouchEvent.
        dragPosition = AdapterView.INVALID_POSITION;
        isMoving = false;
    }

    private void stopDrag() {
        if (dragImageView != null) {
            if (dragImageView.getParent() != null) {
                windowManager.removeView(dragImageView);
            }
            dragImageView = null;
        }
    }
}
