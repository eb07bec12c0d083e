/*
 * Posted to the main thread when a picture upload fails. It uses the task's activity to close the
 * loading dialog and show the picture error.
 */
package com.quavivio.app.newbusiness.ui.community;

import com.quavivio.app.car.R;

/**
 * On the main thread: a picture of the sign-up could not be uploaded.
 */
class UploadFailedAction implements Runnable {
    final ImageUploadTask task;

    UploadFailedAction(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hideLoading();
        task.activity.showError(task.activity.getString(R.string.image_fail));
    }
}
