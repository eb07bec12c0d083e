/*
 * Dialog button that opens ModifyPwdActivity marked as coming from login. The result comes back to
 * LoginActivity under request code 10001, and the dialog is dismissed after the launch.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LoginModifyPwdListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginModifyPwdListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent it = new Intent(activity, ModifyPwdActivity.class);
        it.putExtra("fromLogin", true);
        activity.startActivityForResult(it, 10001);
        dialog.dismiss();
    }
}
