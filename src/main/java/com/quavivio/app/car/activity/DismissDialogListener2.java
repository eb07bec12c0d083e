/*
 * Dialog button handler for PoiSearchActivity that only closes the dialog, leaving
 * selectedMapIndex and all other activity state untouched.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final PoiSearchActivity activity;

    DismissDialogListener2(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭dialog
        dialog.dismiss();
    }
}
