/*
 * Callback given to the loading dialog that SearchWebViewClient opens at each page start; both
 * methods are empty, so cancel and timeout change nothing on the page or the web view.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.framework.widget.LoadingDialog;

class LoadingDialogListener implements LoadingDialog.DialogCallback {
    final WeiZhangSearchActivity.SearchWebViewClient client;

    LoadingDialogListener(WeiZhangSearchActivity.SearchWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onCancel(DialogInterface di) {}

    @Override
    public void onTimeout(DialogInterface di) {}
}
