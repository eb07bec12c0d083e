/*
 * Sends every touch on the view to the activity's gesture detector; returning its result marks the
 * touch consumed only when the detector handled it.
 */
package com.quavivio.app.car.activity;

import android.view.MotionEvent;
import android.view.View;

class ActListTouchListener implements View.OnTouchListener {
    final CommActListActivity activity;
    ActListTouchListener(CommActListActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
