/*
 * Copies the advert web view's current title and URL into the activity and shows the title.
 */
package com.quavivio.app.car.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class TitleUpdateTask implements Runnable {
    final BusAdverActivity activity;

    TitleUpdateTask(BusAdverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null webView or any other failure is caught and printed; fields set before the failure
        // keep their new values.
        try {
            this.activity.title = this.activity.webView.getTitle();
            this.activity.titleView.setText(this.activity.title);
            this.activity.currentUrl = this.activity.webView.getUrl();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
