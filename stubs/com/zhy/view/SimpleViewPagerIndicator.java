// Stands in for com.zhy.view.SimpleViewPagerIndicator (blog sample code kept in the app, missing from the
// checkout): a row of title tabs over a ViewPager with a line under the current tab that follows swipes.
package com.zhy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleViewPagerIndicator extends LinearLayout {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private float textSize = 14;
    private int colorSelect = 0xFF333333;
    private int colorUnselect = 0xFF999999;
    private float indicateSize;
    private int selected;
    private float scrollOffset;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(colorSelect);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Title text size in px, the two title colours, and the width of the line under the current title. */
    public void setParams(float textSize, int colorSelect, int colorUnselect, float indicateSize) {
        this.textSize = textSize;
        this.colorSelect = colorSelect;
        this.colorUnselect = colorUnselect;
        this.indicateSize = indicateSize;
        linePaint.setColor(colorSelect);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        changeTitleSelectedState(selected);
    }

    public void setTitles(String[] titles) {
        if (getChildCount() == titles.length) {
            for (int i = 0; i < titles.length; i++) {
                ((TextView) getChildAt(i)).setText(titles[i]);
            }
            return;
        }
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(titles[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        changeTitleSelectedState(selected);
    }

    public void changeTitleSelectedState(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? colorSelect : colorUnselect);
        }
        invalidate();
    }

    public void scroll(int position, float offset) {
        selected = position;
        scrollOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / count;
        float lineWidth = indicateSize > 0 ? indicateSize : tabWidth;
        float center = tabWidth * (selected + scrollOffset) + tabWidth / 2;
        float y = getHeight() - linePaint.getStrokeWidth() / 2;
        canvas.drawLine(center - lineWidth / 2, y, center + lineWidth / 2, y, linePaint);
    }
}
