/*
 * Ends the whole process with System.exit(0). LogoutClickListener posts it 500 ms after its logout
 * cleanup.
 */
package com.quavivio.app.car.activity;

class LogoutExitTask implements Runnable {

    final LogoutClickListener parent;

    LogoutExitTask(LogoutClickListener logoutClickListener) {
        this.parent = logoutClickListener;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
