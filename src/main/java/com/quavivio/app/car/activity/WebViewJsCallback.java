/*
 * Methods exposed to page JavaScript through the JavascriptInterface annotation. One starts
 * DeviceCutActivity with the activity's current device, and the other finishes the activity.
 */
package com.quavivio.app.car.activity;

import android.webkit.JavascriptInterface;

import com.quavivio.app.car.callback.IWebViewClickCallback;

class WebViewJsCallback implements IWebViewClickCallback {
    final CommandListWebActivity activity;

    WebViewJsCallback(CommandListWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    @Override
    public void clickAndroid() {
        // With no device set on the activity, a call from the page is ignored.
        if (activity.device != null) {
            DeviceCutActivity.start(activity, activity.device);
        }
    }

    @JavascriptInterface
    @Override
    public void rebackApp() {
        activity.finish();
    }
}
