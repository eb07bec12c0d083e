/*
 * Dialog button handler that only dismisses the dialog; the DevTimeFragment it holds is not
 * touched on click.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DevTimeFragment fragment;

    DismissDialogListener(DevTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
