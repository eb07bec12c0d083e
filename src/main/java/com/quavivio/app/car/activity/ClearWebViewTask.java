/*
 * Destroys the community web view and clears the activity's reference to it.
 */
package com.quavivio.app.car.activity;

class ClearWebViewTask implements Runnable {
    final CommunityWebViewActivity activity;

    ClearWebViewTask(CommunityWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.webView != null) {
            // The field is set to null only after destroy succeeds. An exception is swallowed and
            // leaves the field set, and a later run does nothing once the field is null.
            try {
                this.activity.webView.destroy();
                this.activity.webView = null;
            } catch (Exception e) {
            }
        }
    }
}
