/*
 * Button handler for the invalid-account dialog: it closes the dialog, then has the tab activity
 * switch account.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class InvalidAccountDialogListener implements DialogInterface.OnClickListener {

    final TabActionInvalidAccountRunnable owner;

    InvalidAccountDialogListener(TabActionInvalidAccountRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog is gone before the account switch replaces the screen.
        dialog.dismiss();
        owner.activity.switchAccount();
    }
}
