/*
 * Runs the host's okListener, if set, with the clicked view, then dismisses the host whether or
 * not a listener ran.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class CancelDismissListener implements View.OnClickListener {

    final BindPhoneDialogUtil host;

    CancelDismissListener(BindPhoneDialogUtil host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.okListener != null) {
            host.okListener.onClick(view);
        }
        host.dismiss();
    }
}
