/*
 * Ends the whole process with exit status 0 when run; the pattern activity it holds plays no part.
 */
package com.quavivio.app.car.activity;

class ExitAppRunnable implements Runnable {

    final ShowPatternPswdActivity activity;

    ExitAppRunnable(ShowPatternPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
