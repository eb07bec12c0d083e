/*
 * Posted by CheckUpdateTask to UpdateManager.handler; it reports the info to
 * UpdateManager.callback, mapping info.update true to 0 and false to 1.
 */
package com.quavivio.app.car.update;

class UpdateResultTask implements Runnable {

    UpdateResultTask(final CheckUpdateTask task, final GarroriaUpdateInfo info) {
        this.task = task;
        this.info = info;
    }

    final CheckUpdateTask task;
    final GarroriaUpdateInfo info;

    @Override
    public void run() {
        UpdateManager.callback.onUpdate(info.update ? 0 : 1,
                info);
    }
}
