/*
 * When a dialog is cancelled while the registration request is in state 1, cancels that request,
 * sets registerState back to 0 and relabels the register button; in any other state, cancelling
 * changes nothing.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.R;

class RegisterCancelListener implements DialogInterface.OnCancelListener {
    final CommActRegisterActivity activity;
    RegisterCancelListener(CommActRegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.registerRequest.getState() == 1) {
            activity.registerRequest.cancel();
            activity.registerState = 0;
            activity.registerButton.setText(R.string.register_cancel);
        }
    }
}
