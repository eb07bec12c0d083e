/*
 * UI task that turns an upload error code into a toast on the extended registration screen. -1
 * shows the image upload failure, -2 shows the act_signed_fail message, and other codes show
 * nothing.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.R;

class ExtendUploadErrorRunnable implements Runnable {
    final ActRegisterExtendActivity activity;
    final int code;

    ExtendUploadErrorRunnable(ActRegisterExtendActivity actRegisterExtendActivity, int i) {
        this.activity = actRegisterExtendActivity;
        this.code = i;
    }

    @Override
    public void run() {
        // For example, a code of 1 or -5 falls to default and returns quietly.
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
