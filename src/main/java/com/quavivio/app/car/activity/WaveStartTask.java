/*
 * Delayed task that starts the second wave image's animation on the cut activity.
 */
package com.quavivio.app.car.activity;

/**
 * Wave 开始
 */
class WaveStartTask implements Runnable {
    final WaveAnimationListener listener;

    WaveStartTask(WaveAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.ivWave2.startAnimation(listener.activity.waveAnimation2);
    }
}
