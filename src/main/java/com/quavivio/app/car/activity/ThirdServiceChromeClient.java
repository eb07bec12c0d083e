/*
 * WebChromeClient for the third-party service page; title updates go only to the base class, and
 * nothing in the activity changes.
 */
package com.quavivio.app.car.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ThirdServiceChromeClient extends WebChromeClient {

    final ThirdServiceActivity activity;

    ThirdServiceChromeClient(ThirdServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
