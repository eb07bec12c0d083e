/*
 * LoadingDialog callback for PoiSearchActivity. Both cancel and timeout are no-ops, so neither
 * starts anything further here.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.framework.widget.LoadingDialog;

class DialogCancelListener3 implements LoadingDialog.DialogCallback {

    final PoiSearchActivity activity;

    DialogCancelListener3(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onTimeout(DialogInterface dialog) {

    }
}
