/*
 * When the first wave animation starts, posts a task that starts the second wave animation one
 * second later, so the two waves run out of step. End and repeat events are ignored.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.view.animation.Animation;

class WaveAnimationListener implements Animation.AnimationListener {
    final DeviceCutActivity activity;

    WaveAnimationListener(DeviceCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The no-argument Handler binds to the looper of the thread running this animation
        // callback, so the task runs on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new WaveStartTask(this), 1000);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
