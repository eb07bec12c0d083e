/*
 * Dismisses the dialog, then finishes the fragment's host activity; the fragment must still be
 * attached, since getActivity is dereferenced directly.
 */
package com.quavivio.app.newbusiness.ui.devTime;

import android.content.DialogInterface;

class FinishConfirmListener implements DialogInterface.OnClickListener {
    final DevTimeFragment fragment;

    FinishConfirmListener(DevTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
