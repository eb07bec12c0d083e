/*
 * Custom view that draws a 3x3 grid of points in the top-left square of its bounds and turns one
 * drag into an ordered, repeat-free list of point indexes. Touch events fill the selected list and
 * request redraws; onDraw reads that list to fill touched points, join them in order and trail a
 * line to the finger. savePattern and verify share one preference key and compare hashed strings.
 * A caller sets a listener, gets the index string on release, then saves or verifies it, and calls
 * reset to clear the grid.
 */
package com.quavivio.app.car.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavivio.app.framework.util.DeviceUtils;
import com.quavivio.app.framework.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 pattern-lock grid. The user drags over the points; on release the points touched, as a
 * string of their indexes 0-8, go to the PatternListener. The saved pattern is kept (as its MD5)
 * in the app preferences.
 */
public class LocusPassWordView extends View {

    /** Preference key of the saved pattern. */
    public static final String KEY_PATTERN = "pattern_lock_password";
    /** Fewer points than this are ignored. */
    private static final int MIN_POINTS = 4;

    public interface PatternListener {
        void onPatternComplete(String password);
    }

    /**
     * Indexes in the order the finger reached them. The order is the pattern, so "0125" and "5210"
     * differ.
     */
    private final List<Integer> selected = new ArrayList<>();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    /**
     * -1 means no finger position yet, which stops onDraw from drawing the trailing line.
     */
    private float touchX = -1, touchY = -1;

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint.setColor(Color.parseColor("#3F8FE6"));
        linePaint.setColor(Color.parseColor("#3F8FE6"));
        linePaint.setStrokeWidth(8);
        // PreferenceUtils is initialised here so savePattern and verify can run as soon as the
        // view exists.
        PreferenceUtils.init(context);
    }

    public void setPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void savePattern(String password) {
        // Only the hashed form from DeviceUtils.md5HexNullSafe is stored, under KEY_PATTERN,
        // replacing any earlier pattern.
        PreferenceUtils.putString(KEY_PATTERN, DeviceUtils.md5HexNullSafe(password));
    }

    public boolean verify(String password) {
        String saved = PreferenceUtils.getString(KEY_PATTERN, "");
        // An empty stored value, before any savePattern, makes every pattern fail rather than
        // match an empty hash.
        return saved.length() > 0 && saved.equals(DeviceUtils.md5HexNullSafe(password));
    }

    public void reset() {
        selected.clear();
        touchX = touchY = -1;
        invalidate();
    }

    private float cell() {
        // The grid is square, sized by the shorter side. Before layout, width and height are 0, so
        // the cell is 0.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        // Column is index % 3 and row is index / 3, each centred in its cell. With a 900 px square
        // the cell is 300, so point 5 sits at column 2, row 1, centre (750, 450).
        return (index % 3 + 0.5f) * cell();
    }

    private float centerY(int index) {
        return (index / 3 + 0.5f) * cell();
    }

    private int pointAt(float x, float y) {
        float c = cell();
        // A zero cell means the view has no size yet, so no point can be hit.
        if (c <= 0) {
            return -1;
        }
        for (int i = 0; i < 9; i++) {
            // The hit radius is a third of the cell, twice the drawn radius of c / 6. With a 300
            // px cell a touch within 100 px of a centre selects it, while the circle drawn is 50
            // px.
            if (Math.hypot(x - centerX(i), y - centerY(i)) < c / 3) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break: after clearing the old pattern, the down event falls through to the
                // move case, so the point under the first touch is already selected.
                reset();
            case MotionEvent.ACTION_MOVE:
                int p = pointAt(event.getX(), event.getY());
                // A point joins once only; passing over it again adds nothing.
                if (p >= 0 && !selected.contains(p)) {
                    selected.add(p);
                }
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                StringBuilder sb = new StringBuilder();
                for (int i : selected) {
                    sb.append(i);
                }
                // Fewer than four points clears the grid and notifies nobody. A valid pattern
                // stays drawn until the caller calls reset.
                if (selected.size() < MIN_POINTS) {
                    reset();
                } else if (listener != null) {
                    listener.onPatternComplete(sb.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float c = cell();
        for (int i = 0; i < 9; i++) {
            // Selected points are filled and the rest outlined, all in the same colour.
            pointPaint.setStyle(selected.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), c / 6, pointPaint);
        }
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        // The rubber-band line from the last point follows the finger only once a touch has
        // recorded a position.
        if (!selected.isEmpty() && touchX >= 0) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
