/*
 * Click listener that closes the AccountInfoActivity it was built with by calling finish on it,
 * whatever view was tapped.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class AccountInfoCloseListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    AccountInfoCloseListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
