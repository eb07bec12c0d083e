/*
 * Runs the host's cancelListener, if set, with the clicked view, then dismisses the host whether
 * or not a listener ran.
 */
package com.quavivio.app.car.dialog;

import android.view.View;

class OkDismissListener implements View.OnClickListener {

    final BindPhoneDialogUtil host;

    OkDismissListener(BindPhoneDialogUtil host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.cancelListener != null) {
            host.cancelListener.onClick(view);
        }
        host.dismiss();
    }
}
