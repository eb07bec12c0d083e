/*
 * Shows the outcome of a log upload on the owning task's activity.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.app.Result;

/**
 * 日志上传结果处理任务，显示上传结果提示；
  */
class UploadLogResultRunnable implements Runnable {
    final LogUploadTask owner;
    final Result result;

    UploadLogResultRunnable(LogUploadTask owner, Result result) {
        this.owner = owner;
        this.result = result;
    }


    @Override
    public void run() {
        try {
            // Status 1 shows the success text and -1 the failure text; any other code shows the
            // result's errorMessage as it is.
            if (result.statusCode == 1) {
                owner.activity.showMessage(owner.activity.getApplicationContext().getString(R.string.upload_log_success));
            } else if (result.statusCode == -1) {
                owner.activity.showMessage(owner.activity.getApplicationContext().getString(R.string.upload_log_fail));
            } else {
                owner.activity.showMessage(result.errorMessage);
            }
        } catch (Exception e) {
            // Any exception while showing the message is printed and swallowed.
            e.printStackTrace();
        }
    }
}
