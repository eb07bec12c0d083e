/*
 * Watches RechargeActivity's amount field. onTextChanged undoes an input that breaks the format by
 * deleting the character before the cursor, or puts 0 in front of a leading dot. afterTextChanged
 * turns the text into amount in hundredths and enables the recharge button only when the text is
 * not empty.
 */
package com.quavivio.app.car.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavivio.app.newbusiness.ui.wallet.RechargeActivity;
import com.quavivio.app.util.AppUtils;

/**
 * Limits the amount to at most 8 integer digits and 2 decimals, and keeps amount in step
 * with the text.
 */
class RechargeAmountWatcher implements TextWatcher {

    final RechargeActivity activity;

    RechargeAmountWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = activity.amountEdit.getText().toString();
        int et_length = activity.amountEdit.getSelectionStart();
        int textlength = str.length();
        // A second dot is removed at the cursor: typing a dot after "1.5" gives "1.5.", and the
        // new dot is deleted.
        if (str.indexOf(".") != str.lastIndexOf(".")) {
            activity.amountEdit.getText().delete(et_length - 1, et_length);
            return;
        }
        int end = str.indexOf(".");
        // A leading dot becomes "0.", so ".5" turns into "0.5"; the insert fires this watcher
        // again.
        if (end == 0) {
            activity.amountEdit.getText().insert(0, "0");
            return;
        }
        if (end > 0) {
            // With the cursor in the integer part, the typed digit is dropped once the integer
            // part passes 8 digits.
            if (et_length <= end) {
                if (end > 8) {
                    activity.amountEdit.getText().delete(et_length - 1, et_length);
                }
            } else {
                // With the cursor in the decimal part, "12.345" has end 2 and length 6 > 5, so the
                // third decimal is deleted.
                if (et_length - end >= 4 || textlength > (end + 3)) {
                    activity.amountEdit.getText().delete(et_length - 1, et_length);
                }
            }
        } else if (end == -1) {
            // Without a dot, a ninth digit triggers deletion of the character before the cursor,
            // so typing "9" after "12345678" leaves "12345678".
            if (textlength > 8) {
                activity.amountEdit.getText().delete(et_length - 1, et_length);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = activity.amountEdit.getText().toString();
        if (!AppUtils.isEmpty(str)) {
            // The value is in hundredths and truncated toward zero: "12.5" gives 1250.
            activity.amount = (long) (Double.valueOf(str) * 100);
            activity.rechargeButton.setEnabled(true);
        } else {
            activity.amount = 0;
            activity.rechargeButton.setEnabled(false);
        }
    }
}
