package com.quavivio.app.car.activity;

import android.content.DialogInterface;

/**
 * OK listener for the "no phone" alert dialog in ForgetPwdActivity.
 */
class ForgetPwdAlertOkListener implements DialogInterface.OnClickListener {
    final ForgetPwdResultCallback owner;

    ForgetPwdAlertOkListener(ForgetPwdResultCallback owner) {
        this.owner = owner;
    }

    /**
     * Closes the forgot-password screen, since no code reset can proceed without a bound phone.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.finish();
    }
}
