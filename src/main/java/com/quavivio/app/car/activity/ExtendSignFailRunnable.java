/*
 * UI task that turns a failure code into a toast on the extended registration screen. -1 shows the
 * image upload failure, -2 shows the act_signed_fail message, and any other code shows nothing.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;

class ExtendSignFailRunnable implements Runnable {
    final ActRegisterExtendActivity activity;
    final int code;

    ExtendSignFailRunnable(ActRegisterExtendActivity actRegisterExtendActivity, int i) {
        this.activity = actRegisterExtendActivity;
        this.code = i;
    }

    @Override
    public void run() {
        // For example, a code of 0 or -3 reaches default and returns without a message.
        switch (this.code) {
            case -1:
                this.activity.showToast(this.activity.getString(R.string.image_upload_fail));
                return;
            case -2:
                this.activity.showToast(this.activity.getString(R.string.act_signed_fail));
                return;
            default:
                return;
        }
    }
}
