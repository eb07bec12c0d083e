package com.quavivio.app.car.activity;

import android.content.DialogInterface;

/**
 * OK listener for the error alert dialog in ForgetPwdActivity.
 */
class ForgetPwdErrorOkListener implements DialogInterface.OnClickListener {
    final ForgetPwdResultCallback owner;

    ForgetPwdErrorOkListener(ForgetPwdResultCallback owner) {
        this.owner = owner;
    }

    /**
     * Closes the forgot-password screen once the lookup failure message is acknowledged.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.finish();
    }
}
