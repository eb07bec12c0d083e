/*
 * RecyclerView decoration that paints a solid bar after each laid-out child, drawn over the items.
 * A vertical list gets a bar under every child and a horizontal list a bar to the right of every
 * child. Each bar is dividerSize pixels thick and uses the colour given to setColor. Until
 * setDividerSize is called the size is 0, so the rectangles are empty and nothing shows.
 */
package com.quavivio.app.newbusiness.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    private Paint paint;
    private int orientation;
    private int dividerSize;
    private int color;

    public ListDividerDecoration() {
        this(VERTICAL_LIST);
    }
    public ListDividerDecoration(int orientation) {
        this.orientation = orientation;
        paint = new Paint();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Items stacked top to bottom need horizontal bars between them. Any orientation other
        // than VERTICAL_LIST, not only HORIZONTAL_LIST, takes the vertical-bar path.
        if (orientation == VERTICAL_LIST) {
            drawHorizontalDivider(c, parent);
        } else {
            drawVerticalDivider(c, parent);
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setDividerSize(int size) {
        this.dividerSize = size;
    }

    protected void drawVerticalDivider(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just past the child's right margin and spans the parent's height
            // inside its top and bottom padding. A child ending at 200 with margin 8 and
            // dividerSize 2 gets a bar from x 208 to 210.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    protected void drawHorizontalDivider(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just below the child's bottom margin and spans the parent's width
            // inside its left and right padding. A child ending at 300 with margin 0 and
            // dividerSize 1 gets a bar from y 300 to 301.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
