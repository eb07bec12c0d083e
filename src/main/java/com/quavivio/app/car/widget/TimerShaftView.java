/*
 * Draws one node of a vertical timeline: a white circle at the top holding either two centered
 * lines of text or one larger line, a dot below it, and a white line down to a second dot at the
 * bottom edge. setText stores the strings and asks for a new layout and draw. On every call,
 * onDraw rebuilds the colors, sizes and paints from the screen density, then derives every
 * position from the view's width and height.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quavivio.app.car.R;
import com.quavivio.app.util.DensityUtil;

public class TimerShaftView extends View {
    private Paint linePaint;
    private Paint primaryPaint;
    private Paint secondaryPaint;
    private int primaryColor;
    private int secondaryColor;
    private Context context;
    private float primaryTextWidth;
    private float secondaryTextWidth;
    private float padding;
    private int textBaseY;

    private float primaryTextSize;
    private float secondaryTextSize;
    private Paint circlePaint;
    private float iconTextSize;
    private int dotRadius;
    private int viewWidth;
    private int viewHeight;
    private int strokeWidth;
    private float circleRadius;
    private int centerX;
    private String primaryText;
    private String secondaryText = "";
    private int halfHeight;

    public TimerShaftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Adds up the per-character widths from getTextWidths; null or empty text measures 0.
     */
    public static float measureTextWidth(Paint paint, String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int size = str.length();
        float[] widths = new float[size];
        paint.getTextWidths(str, widths);
        float textWidth = 0;
        for (int index = 0; index < size; index++) {
            textWidth += widths[index];
        }
        return textWidth;
    }

    private void initPaints() {
        primaryPaint = new Paint();
        primaryPaint.setColor(primaryColor);
        primaryPaint.setTextSize(primaryTextSize);
        primaryPaint.setFakeBoldText(false);
        primaryPaint.setAntiAlias(true);

        secondaryPaint = new Paint();
        secondaryPaint.setColor(secondaryColor);
        secondaryPaint.setTextSize(secondaryTextSize);
        secondaryPaint.setFakeBoldText(false);
        secondaryPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setFakeBoldText(true);

        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setTextSize(secondaryTextSize);
    }

    private void initDimens(Context context) {
        // DensityUtil is initialized here when it has not yet reported a positive density, because
        // every size below is scaled by it.
        if (DensityUtil.getDensity() <= 0) {
            DensityUtil.init(this.context);
        }
        primaryColor = context.getResources().getColor(R.color.color_text_h);
        secondaryColor = context.getResources().getColor(R.color.color_main);
        float density = DensityUtil.getDensity();
        padding = 5 * density;
        dotRadius = (int) (2 * density);
        // Sizes are truncated to whole pixels before being stored as floats.
        primaryTextSize = (int) (10 * density);
        secondaryTextSize = (int) (15 * density);
        iconTextSize = (int) (14 * density);
        strokeWidth = (int) (4 * density);

        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints are recreated on each draw, so a text size changed inside onDraw does not carry
        // over to the next draw.
        initDimens(getContext());

        viewWidth = getWidth();
        viewHeight = getHeight();
        halfHeight = viewHeight / 2;
        centerX = viewWidth / 2;
        // The circle is tall enough for both text lines plus padding above and below: at density
        // 2, (20 + 30 + 20) / 2 = 35, and its center is 35 px down, so it touches the top edge.
        circleRadius = (primaryTextSize + secondaryTextSize + padding * 2) / 2;
        canvas.drawCircle(centerX, circleRadius, circleRadius, circlePaint);
        // Without primary text, the secondary text is drawn alone at 14 density pixels, with its
        // baseline half that size below the circle center.
        if (TextUtils.isEmpty(primaryText)) {
            secondaryPaint.setTextSize(iconTextSize);
            secondaryTextWidth = measureTextWidth(secondaryPaint, secondaryText);
            canvas.drawText(secondaryText, (viewWidth - secondaryTextWidth) / 2,
                    circleRadius + iconTextSize / 2, secondaryPaint);
        } else {
            // The baselines stack from the top: padding plus the small size, then that plus the
            // large size, which gives 30 and 60 in the density 2 example.
            textBaseY = (int) (padding + primaryTextSize);
            primaryTextWidth = measureTextWidth(primaryPaint, primaryText);
            canvas.drawText(primaryText, (viewWidth - primaryTextWidth) / 2, textBaseY,
                    primaryPaint);

            textBaseY = (int) (textBaseY + secondaryTextSize);
            secondaryPaint.setTextSize(secondaryTextSize);
            secondaryTextWidth = measureTextWidth(secondaryPaint, secondaryText);
            canvas.drawText(secondaryText, (viewWidth - secondaryTextWidth) / 2, textBaseY,
                    secondaryPaint);
        }
        // The first dot sits one dot radius plus padding below the circle: 70 + 4 + 10 = 84 at
        // density 2.
        textBaseY = (int) (circleRadius * 2 + dotRadius + padding);
        canvas.drawCircle(centerX, textBaseY, dotRadius, linePaint);
        textBaseY = textBaseY + dotRadius / 2;
        // The line runs from half a dot radius below the first dot to the center of the bottom
        // dot. That dot's center is one radius above the bottom edge, so the dot just touches that
        // edge.
        canvas.drawLine(centerX, textBaseY, centerX, viewHeight - dotRadius, linePaint);
        canvas.drawCircle(centerX, viewHeight - dotRadius, dotRadius, linePaint);
    }

    public void setText(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        // invalidate schedules onDraw, which reads the new strings.
        requestLayout();
        invalidate();
    }
}
