/*
 * Dialog button handler that closes the dialog and then starts recording on the
 * AudioStartFragment, for any button index.
 */
package com.quavivio.app.newbusiness.ui.audioRecord;

import android.content.DialogInterface;

/** Dismisses the dialog and starts recording. */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final AudioStartFragment fragment;

    ConfirmDialogListener(AudioStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.startRecording();
    }
}
