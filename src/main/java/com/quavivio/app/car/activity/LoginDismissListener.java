/*
 * Dialog button handler that just dismisses its dialog. The held LoginActivity reference plays no
 * part in the click.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginDismissListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
