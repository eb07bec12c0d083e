/*
 * Routes every link navigation in the advert web view through the activity's UrlOverrideHandler.
 * When the handler declines, it falls back to a URL rewritten by the activity.
 */
package com.quavivio.app.car.activity;

import android.util.Log;
import android.webkit.WebView;

import com.quavivio.app.car.webview.ReWebViewClient;
import com.quavivio.app.util.UrlOverrideHandler;

class BusAdverWebViewClient extends ReWebViewClient {
    final BusAdverActivity activity;

    BusAdverWebViewClient(BusAdverActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Created lazily on the first navigation and then kept on the activity.
        if (this.activity.urlHandler == null) {
            this.activity.urlHandler = new UrlOverrideHandler();
        }
        if (!this.activity.urlHandler.handleUrl(this.activity, url)) {
            String tmpUrl = BusAdverActivity.access$3800(this.activity, url);
            if (tmpUrl != null) {
                Log.e(BusAdverActivity.TAG, "override url=" + tmpUrl);
                view.loadUrl(tmpUrl);
                this.activity.currentUrl = tmpUrl;
            }
        }
        // Returning true stops the WebView from loading the original URL itself. A URL the handler
        // takes, or one that rewrites to null, therefore loads nothing here.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
