/*
 * Delayed callback for RepeatTouchListener: when a press is still active it ends that press and
 * then calls onRepeat once.
 */
package com.quavivio.app.car.activity;

class RepeatRunnable implements Runnable {

    private final RepeatTouchListener listener;

    RepeatRunnable(RepeatTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.cancelPress()) {
            listener.onRepeat(listener.view, listener.marker);
        }
    }
}
