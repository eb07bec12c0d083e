/*
 * Takes the phone and code entered in the verification dialog and passes them to the activity's
 * cut-command send, together with a callback adapter that points back to this listener.
 */
package com.quavivio.app.car.activity;

import com.quavivio.app.car.dialog.VerifyCodeDialog;

class CommandDialogListener implements VerifyCodeDialog.VerifyCodeListener {
    final DeviceCutActivity activity;

    CommandDialogListener(DeviceCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeEntered(String phone, String code) {
        activity.sendCutCommand(phone, code, new CommandSendCallbackAdapter(this));
    }
}
