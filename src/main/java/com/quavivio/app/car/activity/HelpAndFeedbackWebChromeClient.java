/*
 * WebChromeClient held by one HelpAndFeedbackActivity. Its title callback keeps only the
 * platform's default handling.
 */
package com.quavivio.app.car.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpAndFeedbackWebChromeClient extends WebChromeClient {

    final HelpAndFeedbackActivity activity;

    HelpAndFeedbackWebChromeClient(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
