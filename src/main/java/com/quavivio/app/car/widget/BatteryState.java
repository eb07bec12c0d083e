/*
 * Draws a grey outline one pixel inside the view and a fill whose width follows percent, which is
 * set through setPercent.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the device's battery percentage (0..100).
 */
public class BatteryState extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public BatteryState(Context context) {
        super(context);
    }

    public BatteryState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(float percent) {
        // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0; invalidate schedules the redraw.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF666666);
        canvas.drawRect(1, 1, w - 1, h - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        // At 20 or below the fill is red; above 20 it is green.
        paint.setColor(percent <= 20 ? 0xFFE53935 : 0xFF43A047);
        // The fill sits 2 px inside every edge. For example, with w 104 at 50, the right edge is 2
        // + 100 * 50 / 100 = 52.
        canvas.drawRect(2, 2, 2 + (w - 4) * percent / 100f, h - 2, paint);
    }
}
