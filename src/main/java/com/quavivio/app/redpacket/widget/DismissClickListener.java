/*
 * Closes the red-packet dialog when its root view is tapped, unless the dialog has cleared its
 * dismissable flag.
 */
package com.quavivio.app.redpacket.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final RedPacketDialog dialog;

    DismissClickListener(RedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.dismissable) {
            dialog.dismiss();
        }
    }
}
