/*
 * Progress dialog listener for the community web view whose two hooks do nothing. Neither a user
 * cancel nor an automatic cancel affects the page or the activity.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

import com.quavivio.app.car.webview.ProgressDialogEx;

class WebViewDialogCancelListener implements ProgressDialogEx.OnCancelListener2 {
    final CommunityWebViewActivity activity;

    WebViewDialogCancelListener(CommunityWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onAutoCancel(DialogInterface dialog) {
    }
}
