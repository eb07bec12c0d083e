/*
 * Handles the end of the loading dialog shown while an account switch waits on a device request.
 * On cancel or timeout it removes the pending account entry recorded under the fragment's
 * spareIndex and resets spareIndex to -1.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.widget.LoadingDialog;

class AccountSwitchDialogListener implements LoadingDialog.DialogCallback {
    final AccountSwitchListener parent;

    AccountSwitchDialogListener(AccountSwitchListener accountSwitchListener) {
        this.parent = accountSwitchListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.parent.fragment.pendingInfoAccounts.remove(Integer.valueOf(this.parent.fragment.spareIndex));
        this.parent.fragment.spareIndex = -1;
    }

    @Override
    public void onTimeout(DialogInterface dialog) {
        this.parent.fragment.pendingInfoAccounts.remove(Integer.valueOf(this.parent.fragment.spareIndex));
        this.parent.fragment.spareIndex = -1;
        // Only a timeout tells the user, with the request_fail toast; a user cancel is silent.
        Toast.makeText(this.parent.fragment.getActivity(), this.parent.fragment.getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
    }
}
