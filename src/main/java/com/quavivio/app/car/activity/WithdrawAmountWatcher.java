/*
 * Text watcher on the withdraw amount field. onTextChanged removes the character before the cursor
 * whenever the text breaks the amount format. afterTextChanged then reads the final text, stores
 * the amount in cents, and sets the error tip and the withdraw button by comparing that amount
 * with the minimum and the total balance.
 */
package com.quavivio.app.car.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quavivio.app.car.R;

class WithdrawAmountWatcher implements TextWatcher {
    final WithdrawDepositActivity activity;

    WithdrawAmountWatcher(WithdrawDepositActivity withdrawDepositActivity) {
        this.activity = withdrawDepositActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Allows a single decimal point, at most 8 integer digits and 2 decimal places
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String amount = activity.amountEdit.getText().toString();
        int index = activity.amountEdit.getSelectionStart();
        int len = amount.length();
        // When the text has two dots, the character before the cursor (the dot just typed) is
        // removed. For example, "12.5." becomes "12.5" again.
        if (amount.indexOf(".") != amount.lastIndexOf(".")) {
            activity.amountEdit.getText().delete(index - 1, index);
        } else {
            int indexPoint = amount.indexOf(".");
            // A leading dot gets a zero in front of it, so ".5" becomes "0.5".
            if (indexPoint == 0)
                activity.amountEdit.getText().insert(0, "0");
            else if (indexPoint > 0) {
                // With the cursor in the integer part, a ninth digit is removed. For example,
                // typing 9 into "12345678.5" moves the dot to index 9, which is past 8, so the 9
                // is deleted.
                if (index <= indexPoint) {
                    if (indexPoint > 8) {
                        activity.amountEdit.getText().delete(index - 1, index);
                    }
                } else {
                    // With the cursor after the dot, a third decimal is removed. For example,
                    // "3.456" has the dot at 1 and length 5, which is greater than 4, so it goes
                    // back to "3.45".
                    if (index - indexPoint >= 4 || len > indexPoint + 3)
                        activity.amountEdit.getText().delete(index - 1, index);
                }
            } else if (indexPoint == -1 && len > 8)
                activity.amountEdit.getText().delete(index - 1, index);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String amount = activity.amountEdit.getText().toString();
        if (amount.length() > 0) {
            activity.withdrawErrorTip.setVisibility(View.GONE);
            activity.withdrawButton.setEnabled(true);
            // amount in cents
            activity.withdrawAmount = (long) (Double.valueOf(amount) * 100);
            // Falling below the minimum only disables the button, with no tip shown.
            if (activity.withdrawAmount < activity.minWithdrawAmount) {
                activity.withdrawButton.setEnabled(false);
            }
            // Exceeding the balance both shows the tip and disables the button.
            if (activity.withdrawAmount > activity.totalBalance) {
                activity.withdrawErrorTip.setVisibility(View.VISIBLE);
                activity.withdrawErrorTip.setText(R.string.withdraw_deposit_more_than_total_amount);
                activity.withdrawButton.setEnabled(false);
            }
        } else {
            // An empty field resets the amount to 0, hides the tip and disables the button.
            activity.withdrawAmount = 0;
            activity.withdrawErrorTip.setVisibility(View.GONE);
            activity.withdrawButton.setEnabled(false);
        }
    }
}
