/*
 * Web chrome client for the new-user guide page; onReceivedTitle only calls super and does nothing
 * with the title itself.
 */
package com.quavivio.app.car.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Web标题变化回调。
  */
class TitleWebChromeClient2 extends WebChromeClient {
    final NewUserIndicationActivity activity;

    TitleWebChromeClient2(NewUserIndicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
