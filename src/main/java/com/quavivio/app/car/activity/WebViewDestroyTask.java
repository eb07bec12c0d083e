/*
 * Destroys the web view activity's WebView and clears the field, so a later run finds null and
 * skips. Any exception from destroy is only printed.
 */
package com.quavivio.app.car.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class WebViewDestroyTask implements Runnable {
    final CommunityWebViewActivity activity;

    WebViewDestroyTask(CommunityWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.webView != null) {
            try {
                activity.webView.destroy();
                // If destroy throws, this line is skipped and the field keeps the old view.
                activity.webView = null;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
