/*
 * Chrome client for WeiZhangSearchActivity's web view; its only override defers to the base class,
 * so received page titles are not shown by this code.
 */
package com.quavivio.app.car.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WeiZhangChromeClient extends WebChromeClient {
    final WeiZhangSearchActivity activity;

    WeiZhangChromeClient(WeiZhangSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
