/*
 * Dialog button handler whose only effect is to dismiss the dialog it belongs to; it stores the
 * login activity without using it here.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class LoginCancelDialogListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginCancelDialogListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
