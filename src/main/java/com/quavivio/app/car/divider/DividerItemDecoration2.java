/*
 * RecyclerView decoration that reserves a gap after each item and paints a divider into it. The
 * divider is either a drawable resource or a filled one-color rectangle, depending on which
 * constructor built the decoration. getItemOffsets makes the gap and onDraw fills it, choosing a
 * drawing method by orientation. offset shortens each line at one end, and drawLastDivider decides
 * whether the last adapter item gets a divider.
 */
package com.quavivio.app.car.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Set only by the size-and-color constructors and null on the drawable path; the draw methods
     * check the drawable first.
     */
    private Paint dividerPaint;
    /**
     * Pixels cut from the start of horizontal lines (left side) or the end of vertical lines
     * (bottom).
     */
    private int offset;
    private int orientation;
    /**
     * Thickness of both the reserved gap and the divider: the drawable's intrinsic height, or the
     * size argument.
     */
    private int dividerSize;
    private Drawable dividerDrawable;
    private boolean drawLastDivider;

    /**
     * The shorter constructors default to VERTICAL orientation and drawLastDivider true.
     */
    public DividerItemDecoration2(Context context, int dividerRes, int offset) {
        this(context, LinearLayoutManager.VERTICAL, dividerRes, offset);
    }

    public DividerItemDecoration2(Context context, int orientation, int dividerRes, int offset) {
        this(context, orientation, dividerRes, offset, true);
    }

    public DividerItemDecoration2(Context context, int orientation, int dividerRes, int offset, boolean drawLastDivider) {
        this.orientation = orientation;
        dividerDrawable = ContextCompat.getDrawable(context, dividerRes);
        // The drawable's height is used in both orientations, so in a HORIZONTAL list that height
        // becomes the divider's width.
        dividerSize = dividerDrawable.getIntrinsicHeight();
        this.offset = offset;
        this.drawLastDivider = drawLastDivider;
    }

    public DividerItemDecoration2(int size, int color, int offset) {
        this(LinearLayoutManager.VERTICAL, size, color, offset);
    }

    public DividerItemDecoration2(int orientation, int size, int color, int offset) {
        this(orientation, size, color, offset, true);
    }

    public DividerItemDecoration2(int orientation, int size, int color, int offset, boolean drawLastDivider) {
        this.orientation = orientation;
        dividerSize = size;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
        this.offset = offset;
        this.drawLastDivider = drawLastDivider;
    }

    /**
     * Reserves dividerSize below each item (VERTICAL) or to its right (HORIZONTAL), the last item
     * included, whatever drawLastDivider is. Any other orientation value keeps what super set.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        switch (orientation) {
            case LinearLayoutManager.VERTICAL:
                outRect.set(0, 0, 0, dividerSize);
                break;
            case LinearLayoutManager.HORIZONTAL:
                outRect.set(0, 0, dividerSize, 0);
                break;
        }
    }

    /**
     * A VERTICAL list stacks its items, so its separators are horizontal lines, and the reverse
     * holds for HORIZONTAL. Painting happens beneath the item views.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        switch (orientation) {
            case LinearLayoutManager.VERTICAL:
                drawHorizontalDivider(c, parent);
                break;
            case LinearLayoutManager.HORIZONTAL:
                drawVerticalDivider(c, parent);
                break;
        }
    }

    private void drawVerticalDivider(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        // Example: measured height 500, padding 10 at top and bottom and offset 20 give top 10 and
        // bottom 470.
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom()-offset;

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();

        int childCount = parent.getChildCount();
        // Returning when itemCount is 0 also keeps itemCount - 1 at 0 or above, so a child at
        // NO_POSITION (-1) is never taken for the last item.
        if (childCount == 0 || itemCount == 0) {
            return;
        }

        for (int childPosition = 0; childPosition < childCount; childPosition++) {
            View child = parent.getChildAt(childPosition);
            int viewAdapterPosition = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just past the child's right margin and is dividerSize wide, filling
            // the gap getItemOffsets reserved.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerSize;

            if (dividerDrawable != null) {
                //drawLastDivider为false时最后一个Item不画分割线
                if (viewAdapterPosition == itemCount - 1 && !drawLastDivider) {
                    continue;
                }
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(canvas);
            } else if (dividerPaint != null) {
                // On the paint path the last item's line reaches the full bottom; in the example
                // above, bottom goes from 470 to 490.
                if (viewAdapterPosition == itemCount - 1) {
                    if (!drawLastDivider) {
                        continue;
                    }
                    //最后一个Item的分割线不留间距
                    bottom += offset;
                }
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    private void drawHorizontalDivider(Canvas canvas, RecyclerView parent) {
        // Example: left padding 0, offset 16 and width 360 give lines from x = 16 to x = 360.
        int left = parent.getPaddingLeft()+offset;
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();

        int childCount = parent.getChildCount();
        if (childCount == 0 || itemCount == 0) {
            return;
        }

        for (int childPosition = 0; childPosition < childCount; childPosition++) {
            View child = parent.getChildAt(childPosition);
            int viewAdapterPosition = parent.getChildAdapterPosition(child);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerSize;

            // On the drawable path the last item's line starts at the padding edge; in the
            // example, left goes from 16 to 0.
            if (dividerDrawable != null) {
                //drawLastDivider为false时最后一个Item不画分割线
                if (viewAdapterPosition == itemCount - 1 ) {
                    if(!drawLastDivider){
                        continue;
                    }
                    //最后一个Item的分割线不留间距
                    left -= offset;
                }
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(canvas);
            } else if (dividerPaint != null && !(viewAdapterPosition == itemCount - 1 && !drawLastDivider)) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

}
