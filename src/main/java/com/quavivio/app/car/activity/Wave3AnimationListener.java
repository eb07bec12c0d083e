/*
 * Animation listener that, when an animation starts, schedules StartWave3Runnable 1000 ms later to
 * start waveAnimation3 on ivWave3. End and repeat events do nothing.
 */
package com.quavivio.app.car.activity;

import android.os.Handler;
import android.view.animation.Animation;

class Wave3AnimationListener implements Animation.AnimationListener {
    final DeviceCutActivity activity;

        Wave3AnimationListener(DeviceCutActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // new Handler() binds to the looper of the thread calling onAnimationStart, so the
            // delayed start runs on that same thread.
            Handler handler = new Handler();
            Runnable r = new StartWave3Runnable(this);
            handler.postDelayed(r, 1000);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
