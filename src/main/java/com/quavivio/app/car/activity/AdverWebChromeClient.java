/*
 * Web chrome client for the ad screen. It keeps the base class's file-chooser and progress-dialog
 * handling, and it copies each page title it receives into the screen's title view.
 */
package com.quavivio.app.car.activity;

import android.webkit.WebView;

import com.quavivio.app.car.webview.ProgressDialogEx;
import com.quavivio.app.car.webview.ReWebChomeClient;

class AdverWebChromeClient extends ReWebChomeClient {
    final AdverActivity activity;

    AdverWebChromeClient(AdverActivity adverActivity, OpenFileChooserCallBack openFileChooserCallBack, ProgressDialogEx progressDialogEx) {
        super(openFileChooserCallBack, progressDialogEx);
        this.activity = adverActivity;
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        // The base class handles the title first, and then the screen's text view is set to the
        // same string.
        super.onReceivedTitle(webView, str);
        this.activity.titleView.setText(str);
    }
}
