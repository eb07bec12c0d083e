/*
 * Holds only the owning service and, when run, hands everything to service.killQuietly().
 */
package com.quavivio.app.car.service;

/**
 * The screen went off: the app restarts with the patch.
 */
class ScreenRestartRunnable implements Runnable {
    final PatchResultService service;

    ScreenRestartRunnable(PatchResultService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.killQuietly();
    }
}
