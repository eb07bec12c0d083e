/*
 * Keeps the disclaimer screen's action bar title matched to the page loaded in its web view. It
 * builds on ReWebChomeClient, which receives the file-chooser callback and the progress dialog.
 */
package com.quavivio.app.car.activity;

import android.webkit.WebView;

import com.quavivio.app.car.webview.ProgressDialogEx;
import com.quavivio.app.car.webview.ReWebChomeClient;

/**
 * Chrome client for DisclaimerActivity that shows the page title.
 */
class DisclaimerWebChromeClient extends ReWebChomeClient {
    final DisclaimerActivity activity;

    DisclaimerWebChromeClient(DisclaimerActivity activity, OpenFileChooserCallBack openCallback, ProgressDialogEx progressDialog) {
        super(openCallback, progressDialog);
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The action bar gets the title first, and the superclass then receives the same title.
        activity.actionBarTitle.setText(title);
        super.onReceivedTitle(view, title);
    }
}
