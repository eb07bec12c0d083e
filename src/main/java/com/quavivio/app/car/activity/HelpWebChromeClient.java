/*
 * Copies each title the help web view receives into the activity's titleText, after the platform
 * default has run.
 */
package com.quavivio.app.car.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpWebChromeClient extends WebChromeClient {

    final HelpActivity activity;

    HelpWebChromeClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleText.setText(title);
    }
}
