/*
 * Dismisses the dialog whose button was pressed, and does nothing else with the account activity
 * it is given.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class AccountInfoDismissListener implements DialogInterface.OnClickListener {

    final AccountCustomerInfoActivity activity;

    AccountInfoDismissListener(AccountCustomerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
