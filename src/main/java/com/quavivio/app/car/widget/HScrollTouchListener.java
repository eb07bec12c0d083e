/*
 * Turns a finger lift on the touched view into a call to the owning view's onClick. Returning true
 * consumes every event, so the view's own touch handling never receives them.
 */
package com.quavivio.app.car.widget;

import android.view.MotionEvent;
import android.view.View;

class HScrollTouchListener implements View.OnTouchListener {
    final HScrollAndDropDownView scrollView;

    HScrollTouchListener(HScrollAndDropDownView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scrollView.onClick(v);
        }
        return true;
    }

}
