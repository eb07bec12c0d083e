/*
 * Gives a view a pressed look while touched and calls onRepeat shortly after a press. A down event
 * inside the view swaps in the pressed background and schedules RepeatRunnable after the tap
 * timeout; that runnable ends the press and calls onRepeat only if the press is still active.
 * Moving outside the view or a cancel ends the press early and removes the pending callback, so
 * onRepeat is skipped.
 */
package com.quavivio.app.car.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class RepeatTouchListener implements View.OnTouchListener {

    final View view;
    private final Drawable normalBackground;
    private final Drawable pressedBackground;
    private final Handler handler = new Handler();
    com.google.android.gms.maps.model.g marker;

    private boolean pressed = false;
    private final Runnable repeatRunnable = new RepeatRunnable(this);

    public RepeatTouchListener(View view, Drawable normalBackground, Drawable pressedBackground) {
        this.view = view;
        this.normalBackground = normalBackground;
        this.pressedBackground = pressedBackground;
    }

    public void setMarker(com.google.android.gms.maps.model.g marker) {
        this.marker = marker;
    }

    /**
     * Coordinates are relative to v but are tested against the stored view's width and height.
     */
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (0.0F <= x && x <= (float) view.getWidth() && 0.0F <= y
                && y <= (float) view.getHeight()) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    setPressed();
                    handler.postDelayed(repeatRunnable, ViewConfiguration.getTapTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                    // An up event posts another delayed run; whichever run comes first ends the
                    // press and fires onRepeat, and later runs find pressed false and do nothing.
                    handler.postDelayed(repeatRunnable, ViewConfiguration.getTapTimeout());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelPress();
            }
        } else {
            cancelPress();
        }
        // Returning false leaves every touch event unconsumed.
        return false;
    }

    private void setPressed() {
        // The flag makes repeated down events change nothing, and any pending callback is removed
        // before the new one is posted.
        if (!pressed) {
            pressed = true;
            handler.removeCallbacks(repeatRunnable);

            view.setBackgroundDrawable(pressedBackground);
            if (marker != null) {
                marker.g();
            }
        }
    }

    /**
     * Returns true only when a press was active, which RepeatRunnable uses to decide whether to
     * fire onRepeat.
     */
    final boolean cancelPress() {
        boolean result = false;
        if (pressed) {
            pressed = false;
            handler.removeCallbacks(repeatRunnable);

            view.setBackgroundDrawable(normalBackground);
            if (marker != null) {
                marker.g();
            }
            result = true;
        }
        return result;
    }

    protected abstract void onRepeat(View target, com.google.android.gms.maps.model.g marker);
}
