/*
 * Receives text confirmed in an InputDialog and routes it by pickType into one of
 * UploadInfoActivity's inputs: 0 to imeiInput, 1 to plateInput, 3 to optionInput; any other value,
 * including 2, is ignored.
 */
package com.quavivio.app.car.activity;

import android.text.TextUtils;
import android.view.View;

import com.quavivio.app.car.dialog.InputDialog;

class UploadPickCallback implements InputDialog.InputDialogListener {
    final UploadInfoActivity activity;
    final int pickType;

    UploadPickCallback(UploadInfoActivity activity, int pickType) {
        this.activity = activity;
        this.pickType = pickType;
    }

    @Override
    public void onConfirm(String value) {
        if (pickType == 0) {
            activity.imeiInput.setText(value);
        } else if (pickType == 1) {
            // Typing a plate clears and hides the plate photo, even when the typed text is then
            // rejected.
            activity.plateImageView.setImageDrawable(null);
            activity.plateImageView.setVisibility(View.GONE);

            // Empty text is accepted, which clears the field; non-empty text has to pass
            // isValidPlate or only a toast is shown.
            if (TextUtils.isEmpty(value) || activity.isValidPlate(value)) {
                activity.plateInput.setText(value);
            } else {
                activity.showToast("输入的车牌号有误，请重新输入！");
            }
        } else if (pickType == 3) {
            activity.optionInput.setText(value);
        }
    }
}
