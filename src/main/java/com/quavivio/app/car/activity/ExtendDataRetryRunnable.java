/*
 * UI-thread task posted when the loaded data is empty. Its only job is to show the extended
 * registration screen's load error.
 */
package com.quavivio.app.car.activity;

class ExtendDataRetryRunnable implements Runnable {
    final ExtendDataLoadRunnable parent;

    ExtendDataRetryRunnable(ExtendDataLoadRunnable extendImDataLoadRunnable) {
        this.parent = extendImDataLoadRunnable;
    }

    @Override
    public void run() {
        this.parent.activity.showLoadError();
    }
}
