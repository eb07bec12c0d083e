/*
 * Keeps http(s) navigation inside the WebView and rewrites each such address through
 * BaseApiClient.redirect before loading. Other schemes and null pass through untouched.
 */
package com.quavivio.app.car.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivio.app.framework.app.BaseApiClient;

/**
 * Web view client of the web pages: pages open inside the web view, and their http(s) addresses
 * go through {@link #modifyUrl(String)}.
 */
public class ReWebViewClient extends WebViewClient {

    /** the address to load for url: the server setting (BaseApiClient) applied to http(s) pages */
    public static String modifyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return BaseApiClient.redirect(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // Loading the rewritten address and returning true cancels the original navigation, so the
        // unrewritten address is not requested by this navigation.
        view.loadUrl(modifyUrl(url));
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
