/*
 * Handles the lookup of the account's bound phone number for password recovery. Success stores the
 * details and shows the number masked. A missing phone, or a failed request, ends in a
 * non-cancelable dialog whose button finishes the activity.
 */
package com.quavivio.app.car.activity;

import android.app.AlertDialog;

import com.quavivio.app.car.bean.UnLoginDetail;
import com.quavivio.app.car.callback.ResultCallback;
import com.quavivio.app.car.patternlock.InputValidator;

/**
 * Async result callback for ForgetPwdActivity.
 */
class ForgetPwdResultCallback implements ResultCallback {
    final ForgetPwdActivity activity;

    ForgetPwdResultCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.hideProgressDialog();
        // The cast assumes the request delivers an UnLoginDetail; any other type throws
        // ClassCastException.
        activity.unLoginDetail = (UnLoginDetail) result;
        activity.phoneNumber = activity.unLoginDetail.getPhone();
        // Masking needs isPhoneNumber to pass only numbers long enough for substring(7). An
        // 11-digit "13812345678" becomes "138****5678".
        if (InputValidator.isPhoneNumber(activity.phoneNumber)) {
            // mask the middle four digits
            activity.tvPhoneNumber.setText(activity.phoneNumber.substring(0, 3) + "****" + activity.phoneNumber.substring(7));
        } else {
            // The dialog cannot be cancelled. Its listener gets this callback and finishes the
            // activity through owner.activity.
            new AlertDialog.Builder(activity).setTitle("提示")
                    .setMessage("检测到您的账号、IMEI号、车牌号未绑定手机号，无法通过验证码更新密码，请联系经销商重置密码")
                    .setCancelable(false)
                    .setPositiveButton("知道了", new ForgetPwdAlertOkListener(this))
                    .show();
        }
    }

    @Override
    public void onFailure(String msg) {
        activity.hideProgressDialog();
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("知道了", new ForgetPwdErrorOkListener(this))
                .show();
    }
}
