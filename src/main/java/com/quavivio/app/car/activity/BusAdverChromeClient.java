/*
 * Feeds page titles from the web view into BusAdverActivity: after the base client handles a
 * received title, the title is saved in the activity's title field and shown in its titleView.
 */
package com.quavivio.app.car.activity;

import android.webkit.WebView;

import com.quavivio.app.car.webview.ProgressDialogEx;
import com.quavivio.app.car.webview.ReWebChomeClient;

class BusAdverChromeClient extends ReWebChomeClient {
    final BusAdverActivity activity;

    BusAdverChromeClient(BusAdverActivity activity, OpenFileChooserCallBack callBack, ProgressDialogEx progressDialog) {
        super(callBack, progressDialog);
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // TitleUpdateTask writes these same two fields from webView.getTitle().
        this.activity.title = title;
        this.activity.titleView.setText(title);
    }
}
