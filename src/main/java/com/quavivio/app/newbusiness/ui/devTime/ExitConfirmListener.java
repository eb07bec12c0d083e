/*
 * Dialog button handler that dismisses the dialog and then finishes the activity hosting the
 * DevTimeFragment, leaving the screen.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final DevTimeFragment fragment;

    ExitConfirmListener(DevTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
