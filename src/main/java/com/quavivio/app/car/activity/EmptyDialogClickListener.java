/*
 * Dialog button handler for PoiSearchActivity that does nothing on click, so any effect comes from
 * the dialog itself.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final PoiSearchActivity activity;

    EmptyDialogClickListener(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
