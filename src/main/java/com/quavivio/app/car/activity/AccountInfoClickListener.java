/*
 * Click handler that forwards every tap on its view to the account info screen's refresh method.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class AccountInfoClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    AccountInfoClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
