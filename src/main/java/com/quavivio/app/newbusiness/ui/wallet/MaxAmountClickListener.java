/*
 * On click, fills the withdraw amount field with AppUtils.formatDecimal of the total balance using
 * precision 2. It then puts the cursor at the end so further typing appends.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.view.View;

import com.quavivio.app.util.AppUtils;

class MaxAmountClickListener implements View.OnClickListener {
    final WithdrawActivity activity;

    MaxAmountClickListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String amountString = AppUtils.formatDecimal(activity.totalBalance, 2);
        activity.amountInput.setText(amountString);
        activity.amountInput.setSelection(amountString.length());
    }
}
