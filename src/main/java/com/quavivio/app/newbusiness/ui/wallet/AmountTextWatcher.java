/*
 * Restricts a recharge amount field to at most eight digits before the point and two after it, and
 * keeps the activity's amount and button in step with the text. onTextChanged rereads the whole
 * field. When the text breaks a rule, it deletes the character just left of the cursor, which
 * undoes the keystroke. afterTextChanged then turns what remains into whole cents in
 * activity.amount and enables rechargeButton only for non-empty text.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavivio.app.framework.util.StringUtils;

class AmountTextWatcher implements TextWatcher {
    final RechargeActivity activity;

    AmountTextWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = activity.amountEdit.getText().toString();
        int cursorPos = activity.amountEdit.getSelectionStart();
        int length = input.length();
        if (input.indexOf(".") != input.lastIndexOf(".")) {
            // 有两个小数点
            activity.amountEdit.getText().delete(cursorPos-1, cursorPos);
        } else {
            // 只有一个小数点或者没有小数点
            int pointPos = input.indexOf(".");
            // A leading point is completed with a zero, so ".5" becomes "0.5".
            if (pointPos == 0) {
                // 首位是小数点
                activity.amountEdit.getText().insert(0, "0");
            } else if (pointPos > 0) {
                // Example with the cursor after the point: in "12.345" the point is at 2 and
                // typing the 5 leaves the cursor at 6. Since 6 - 2 = 4 fails the check, the 5 is
                // deleted. "12.34" with the cursor at 5 passes both checks and returns unchanged.
                if (cursorPos > pointPos) {
                    // 正在编辑小数点之后的数字
                    if (cursorPos - pointPos < 4) {
                        // 保留两位小数
                        if (length <= pointPos + 3) {
                            return;
                        }
                    }
                    // 超过两位小数，不允许输入
                    activity.amountEdit.getText().delete(cursorPos-1, cursorPos);
                } else {
                    // 正在编辑小数点之前的数字
                    if (pointPos > 8) {
                        activity.amountEdit.getText().delete(cursorPos-1, cursorPos);
                    }
                }
            } else if ((pointPos == -1) && (length > 8)) {
                // 没有小数点
                activity.amountEdit.getText().delete(cursorPos-1, cursorPos);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = activity.amountEdit.getText().toString();
        if (StringUtils.isEmpty(input)) {
            activity.amount = 0;
            activity.rechargeButton.setEnabled(false);
        } else {
            // Scales by 100 and truncates to a whole number of cents, e.g. "12.5" becomes 1250.
            activity.amount = (long) (Double.valueOf(input) * 100);
            activity.rechargeButton.setEnabled(true);
        }
    }
}
