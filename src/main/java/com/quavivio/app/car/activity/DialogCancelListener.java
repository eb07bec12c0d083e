/*
 * Cancel listener for the web view activity's progress dialog. Both manual and automatic cancel
 * are handled with no action, so cancelling changes nothing in the activity.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.webview.ProgressDialogEx;

class DialogCancelListener implements ProgressDialogEx.OnCancelListener2 {
    final CommunityWebViewActivity activity;

    DialogCancelListener(CommunityWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onAutoCancel(DialogInterface dialog) {
    }

}
