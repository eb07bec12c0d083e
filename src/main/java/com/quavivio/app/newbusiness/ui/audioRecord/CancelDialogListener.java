/*
 * Dialog button handler that closes the dialog and takes no other action, whatever button index is
 * passed.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.DialogInterface;

/** Dismisses the dialog without action. */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final AudioStartFragment fragment;

    CancelDialogListener(AudioStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
