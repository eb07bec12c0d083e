/*
 * Handles the result of the password reset request. Success sends the user to login, and failure
 * only reports the message.
 */
package com.quavivio.app.car.activity;

import android.content.Intent;

import com.quavivio.app.car.callback.ResultCallback;
import com.quavivio.app.util.ToastUtil;

/**
 * Reset password callback for ForgetPwdActivity.
 */
class ForgetPwdResetCallback implements ResultCallback {
    final ForgetPwdActivity activity;

    ForgetPwdResetCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ToastUtil.getInstance().show(activity, "密码修改成功");
        Intent intent = new Intent(activity, LoginActivity.class);
        // The boolean extra marks the login intent as coming from this flow. finish() stops Back
        // from returning to this screen.
        intent.putExtra("from_forget_pwd", true);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(String msg) {
        // Failure leaves this screen open, so the user can try again.
        ToastUtil.getInstance().show(activity, msg);
    }
}
