/*
 * Ends the pull indicator on the UI thread when there was no message to anchor the load of older
 * ones.
 */
package com.quavivio.app.car.tabinfo;

class RefreshCompleteTask implements Runnable {
    final LoadOlderMessagesTask task;

    RefreshCompleteTask(LoadOlderMessagesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.refreshListView.onRefreshComplete();
    }
}
