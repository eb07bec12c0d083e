/*
 * Refreshes the owning red-packet view with refresh(true) when a red-packet dialog closes. It does
 * so only if that dialog was closed through its detail link.
 */
package com.quavivio.app.redpacket.widget;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

        final RedPacketBaseView view;
        final RedPacketDialog dialog;

        DialogDismissListener(RedPacketBaseView view, RedPacketDialog dialog) {
            this.view = view;
            this.dialog = dialog;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (this.dialog.isDetailRequested()) {
                view.refresh(true);
            }
        }

    }
