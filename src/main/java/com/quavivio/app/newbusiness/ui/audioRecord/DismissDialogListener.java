/*
 * Dialog button handler that closes the dialog for any button index and takes no further action.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.DialogInterface;

/** Dismisses the dialog. */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final AudioStartFragment fragment;

    DismissDialogListener(AudioStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
