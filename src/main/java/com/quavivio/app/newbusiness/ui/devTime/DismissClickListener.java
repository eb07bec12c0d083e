/*
 * Closes the dialog it is attached to when a button is tapped; the stored CustomFragment plays no
 * part in the click.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final CustomFragment fragment;

    DismissClickListener(CustomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
