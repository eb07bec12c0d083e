/*
 * Dialog button handler on the login screen whose click does nothing except dismiss the clicked
 * dialog.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class LoginDismissListenerTwo implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginDismissListenerTwo(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
